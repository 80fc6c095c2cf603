package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * One day column of a vacation comparison: the day and the colours that fill its cell.
 */
public class ComparativeDay implements Serializable {

    /**
     * Built locally rather than parsed. Every field stays null until its setter is called.
     */
    private String day;
    private String primaryColor;
    private String secondaryColor;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
