package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * One choice of a vote dialog: the value sent to the server, its label and icon, and whether the
 * vote is cast anonymously (then the stored counter value stands in for the user id).
 */
public class Vote implements Serializable {

    private String value;
    private String label;
    private String image;
    /**
     * Has no setter: only the four-argument constructor sets it, so a Vote made with the empty
     * constructor is never anonymous.
     */
    private boolean annonymous;

    /**
     * Leaves every field null and annonymous false; the setters fill in all but the last.
     */
    public Vote() {
    }

    public Vote(String value, String label, String image, boolean annonymous) {
        this.value = value;
        this.label = label;
        this.image = image;
        this.annonymous = annonymous;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAnnonymous() {
        return annonymous;
    }
}
