/*
 * Holds contact details as eight strings with plain getters and setters and no checks, so any
 * field is null until it is set. Because it is Serializable, an instance can be put whole into an
 * Intent extra or a Bundle.
 */
package adapter;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private String displayName;
    private String email;
    private String extraNote;
    private String label;
    private String phoneNumber;
    /**
     * photoUri and thumbUri store addresses as plain text; nothing here parses or checks them.
     */
    private String photoUri;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String status;
    private String thumbUri;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhotoUri() {
        return this.photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtraNote() {
        return this.extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getThumbUri() {
        return this.thumbUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }
}
