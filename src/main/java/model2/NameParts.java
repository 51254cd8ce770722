/*
 * A plain bean of four strings, each null until its setter runs and returned unchanged by its
 * getter.
 */
package model2;

/**
 * One birthday wish: picture address, comment date and text, and name.
 */
public class NameParts {
    private String profilePicUrl;
    /**
     * Kept as text, so any sorting or formatting of wishes by date has to parse it outside this
     * class.
     */
    private String commentDate;
    private String commentDesc;
    private String name;

    public String getProfilePicUrl() {
        return this.profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getCommentDate() {
        return this.commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getCommentDesc() {
        return this.commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
