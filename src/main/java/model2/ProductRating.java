package model2;

/**
 * A project choice: id (rating) and name (note).
 */
public class ProductRating {
    private int rating;
    private String note;

    public int getRating() {
        return this.rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
