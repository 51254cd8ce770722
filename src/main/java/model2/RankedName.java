package model2;

/**
 * A filter choice: id (rank) and name.
 */
public class RankedName {
    private int rank;
    private String name;

    public RankedName(int rank, String name) {
        this.rank = rank;
        this.name = name;
    }

    public int getRank() {
        return this.rank;
    }

    public String getName() {
        return this.name;
    }
}
