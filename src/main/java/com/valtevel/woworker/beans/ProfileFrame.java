package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A frame the user may put around the profile picture; the empty frame stands for "no frame".
 */
public class ProfileFrame implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * Set through setEmptyFrame for the entry that stands for "no frame". Frames read from JSON
     * leave it false unless the JSON has an emptyFrame key.
     */
    private boolean emptyFrame;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEmptyFrame() {
        return emptyFrame;
    }

    public void setEmptyFrame(boolean emptyFrame) {
        this.emptyFrame = emptyFrame;
    }
}
