/*
 * Represents one contact whose id, name, number and photo are fixed by the constructor, plus a
 * selected flag that is the only value setSelected can change.
 */
package model2;

/**
 * One phone-book contact. The number is also read as getPhoneNumber().
 */
public class Contact {
    private String id;
    private String name;
    private String number;
    /**
     * Starts at whatever the constructor is given and changes only through setSelected.
     */
    private boolean selected;
    private String photoUri;

    public Contact(String id, String name, String number, boolean selected, String photoUri) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.selected = selected;
        this.photoUri = photoUri;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Returns the same number field as getNumber(), so both calls always agree.
     */
    public String getPhoneNumber() {
        return this.number;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPhotoUri() {
        return this.photoUri;
    }
}
