package model2;

/**
 * One leaderboard user. Read back as title = name, footer = company, total = points, note =
 * picture address and subtitle = bar colour.
 */
public class Summary {
    private String name;
    private String company;
    private int points;
    private int rank;
    private String imageUrl;
    private String color;
    private String bullet;
    private int denseRank;
    private int rowNumber;

    public String getTitle() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFooter() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getTotal() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getNote() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBullet(String bullet) {
        this.bullet = bullet;
    }

    public void setDenseRank(int denseRank) {
        this.denseRank = denseRank;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }
}
