package model2;

import java.io.Serializable;

/**
 * An approver: name (key) and e-mail (value). Its list travels in a Bundle, so it is Serializable.
 */
public class KeyValue implements Serializable {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
