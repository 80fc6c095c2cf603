package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A countdown shown on the wall: days left until an event on a date, with an optional image.
 */
public class DaysCounter implements Serializable {

    @SerializedName("event")
    private String event;

    @SerializedName("date")
    private String date;

    /**
     * Days left arrives as text; nothing here works it out again from the date.
     */
    @SerializedName("days")
    private String days;

    /**
     * Null when the counter has no image.
     */
    @SerializedName("image")
    private String image;

    public String getEvent() {
        return event;
    }

    public String getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getImage() {
        return image;
    }
}
