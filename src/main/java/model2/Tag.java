package model2;

/**
 * One employee-in-project row: hint = ProjectId, alias = ProjectName, title = EmployeeName,
 * label = Duration.
 */
public class Tag {
    private String hint;
    private String alias;
    private String title;
    private String label;

    public void acceptHint(String hint) {
        this.hint = hint;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
