/*
 * Holds one grade's employee count. gradeId and serialNo can be set but have no getters here, so
 * only count and grade can be read back.
 */
package model2;

/**
 * Employee count of one grade.
 */
public class Review {
    private int count;
    private String grade;
    private int gradeId;
    private int serialNo;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGrade() {
        return this.grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }
}
