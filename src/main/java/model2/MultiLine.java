package model2;

/**
 * One timesheet row, five lines of text.
 */
public class MultiLine {
    private String line1;
    private String line2;
    private String line3;
    private String line4;
    private String line5;

    public String getLine1() {
        return this.line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return this.line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return this.line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine4() {
        return this.line4;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public String getLine5() {
        return this.line5;
    }

    public void setLine5(String line5) {
        this.line5 = line5;
    }
}
