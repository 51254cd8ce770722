package model2;

import java.io.Serializable;

/**
 * An e-learning node: description (name), node id (quantity) and title (unit). Its list travels
 * in an Intent, so it is Serializable.
 */
public class Quantity implements Serializable {
    private String name;
    private int quantity;
    private String unit;

    public Quantity(String name, int quantity, String unit) {
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
    }

    public String getName() {
        return this.name;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getUnit() {
        return this.unit;
    }
}
