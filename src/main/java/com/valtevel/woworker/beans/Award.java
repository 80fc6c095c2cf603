/*
 * An award as sent in JSON, with id, image, date, title, an integer value, an expiration date and
 * a nested AwardType, read through getters only.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class Award implements Serializable {

    /**
     * Static constant decoded once when the class is loaded and shared by all instances.
     */
    public static final String KEY = StringDecoder.decode(-175359053943404L);

    @SerializedName("id")
    private String id = StringDecoder.decode(-175354758976108L);

    @SerializedName("image")
    private String image = StringDecoder.decode(-175341874074220L);

    @SerializedName("date")
    private String date = StringDecoder.decode(-175346169041516L);

    @SerializedName("title")
    private String title = StringDecoder.decode(-175367643877996L);

    @SerializedName("value")
    private int value = 0;

    @SerializedName("expiration_date")
    private String expirationDate = StringDecoder.decode(-175371938845292L);

    /**
     * Has no initial value, so it stays null when the JSON has no award_type, and callers must
     * check it before using its getters.
     */
    @SerializedName("award_type")
    private AwardType awardType;

    public AwardType getAwardType() {
        return awardType;
    }

    public String getDate() {
        return date;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

}
