/*
 * A banner that is either parsed from JSON or assembled in code through its setters. type and
 * isCustomBanner carry no @SerializedName and are set with setType and setCustomBanner. Unlike
 * most beans here, it is not Serializable.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class Banner {

    /**
     * Both built-in banner types are negative, so they never equal the default type of 0.
     */
    public static final int BANNER_TYPE_UPDATE = -1;

    public static final int BANNER_TYPE_WHITELIST = -2;

    @SerializedName("id")
    private String id = StringDecoder.decode(-164011750347372L);

    @SerializedName("image_small")
    private String imageSmall = StringDecoder.decode(-164016045314668L);

    @SerializedName("image_big")
    private String imageBig = StringDecoder.decode(-164003160412780L);

    @SerializedName("text")
    private String text = StringDecoder.decode(-164007455380076L);

    @SerializedName("color")
    private String color = StringDecoder.decode(-164028930216556L);

    @SerializedName("url")
    private String url = StringDecoder.decode(-164033225183852L);

    /**
     * Raw int. isDismissable turns it into a boolean through AppUtils.isFirstType, and
     * setDismissable takes the raw int, not a boolean.
     */
    @SerializedName("dismissable")
    private int dismissable = 0;

    /**
     * Defaults to false, so a banner read from JSON counts as custom only after
     * setCustomBanner(true).
     */
    private boolean isCustomBanner = false;

    private int type = 0;

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getImageBig() {
        return imageBig;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCustomBanner() {
        return isCustomBanner;
    }

    public boolean isDismissable() {
        return AppUtils.isFirstType(dismissable);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCustomBanner(boolean customBanner) {
        isCustomBanner = customBanner;
    }

    public void setDismissable(int dismissable) {
        this.dismissable = dismissable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
