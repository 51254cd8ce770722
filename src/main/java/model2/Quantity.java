package model2;

import java.io.Serializable;

/**
 * An e-learning node: its description, node id and name (the title). Its list travels in an
 * Intent, so it is Serializable.
 */
public class Quantity implements Serializable {
    private String description;
    private int nodeId;
    private String nodeName;

    public Quantity(String description, int nodeId, String nodeName) {
        this.description = description;
        this.nodeId = nodeId;
        this.nodeName = nodeName;
    }

    public String getDescription() {
        return this.description;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public String getNodeName() {
        return this.nodeName;
    }
}
