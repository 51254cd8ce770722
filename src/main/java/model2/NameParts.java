package model2;

/**
 * One birthday wish. Read back as suffix = picture address, nickname = name, first name =
 * comment date and last name = comment text.
 */
public class NameParts {
    private String profilePicUrl;
    private String commentDate;
    private String commentDesc;
    private String name;

    public String getSuffix() {
        return this.profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getFirstName() {
        return this.commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getLastName() {
        return this.commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getNickname() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
