/*
 * Wraps one image address read by Gson from the "url" key; it has no setter.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Image attached to a ticket.
 */
public class ImageTicket implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
