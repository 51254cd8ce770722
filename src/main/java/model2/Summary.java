/*
 * Holds one leaderboard entry filled through setters. Name, company, points, rank, picture address
 * and colour each have a getter and a setter, while bullet, denseRank and rowNumber can only be
 * written. Rank is stored as given, not computed from points, so ordering and ties are decided by
 * whoever fills it.
 */
package model2;

/**
 * One leaderboard user: name, company, points, rank, picture address and bar colour.
 */
public class Summary {
    private String name;
    private String company;
    private int points;
    private int rank;
    private String imageUrl;
    /**
     * Colour is kept as text, so its format is whatever the setter was given.
     */
    private String color;
    private String bullet;
    private int denseRank;
    private int rowNumber;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getPoints() {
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

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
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
