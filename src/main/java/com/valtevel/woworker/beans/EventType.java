/*
 * Read-only event kind filled by Gson from the id, title, color and icon_url keys; the colour and
 * icon address stay the strings the server sent, with no parsing here.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of calendar event: its title, colour and icon.
 */
public class EventType implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("color")
    private String color;

    @SerializedName("icon_url")
    private String iconUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
