package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card shown on the working hours screen: a text and an image.
 */
public class WorkingHourCard implements Serializable {

    @SerializedName("text")
    private String text;

    /**
     * The image comes as an address; the text and the image are each null when missing.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
