package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * A period a person asked for, as a comparison row shows it: its dates, what it is and its colour.
 */
public class ComparativeRequest implements Serializable {

    /**
     * Both dates are kept as text in the form the row shows them; nothing here parses them or
     * checks that start comes before end.
     */
    private String startRequestDate;
    private String endRequestDate;
    private String info;
    private String color;

    public String getStartRequestDate() {
        return startRequestDate;
    }

    public void setStartRequestDate(String startRequestDate) {
        this.startRequestDate = startRequestDate;
    }

    public String getEndRequestDate() {
        return endRequestDate;
    }

    public void setEndRequestDate(String endRequestDate) {
        this.endRequestDate = endRequestDate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
