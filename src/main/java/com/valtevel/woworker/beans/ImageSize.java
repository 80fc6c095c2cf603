/*
 * Holds an image address with its width and height, either read by Gson from the url, width and
 * height keys or built through the constructor. When Gson parses it, a missing width or height
 * leaves that int at 0.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image's address and its size in pixels.
 */
public class ImageSize implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public ImageSize(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
