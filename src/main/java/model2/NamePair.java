package model2;

/**
 * A project choice: id (first) and name (second).
 */
public class NamePair {
    private String first;
    private String second;

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
