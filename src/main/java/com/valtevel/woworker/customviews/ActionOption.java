package com.valtevel.woworker.customviews;

import java.io.Serializable;

/**
 * One entry of an action list: the label shown and the id or type the listener switches on.
 */
public class ActionOption implements Serializable {

    /**
     * id and type default to 0, so a listener cannot tell an unset option from one set to 0.
     */
    private int id;
    private int type;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
