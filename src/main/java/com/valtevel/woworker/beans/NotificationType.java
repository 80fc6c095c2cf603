/*
 * Holds one notification category setting, mapped to JSON keys: a type code, disabled and muted
 * ints, a name and an expiration date, with a setter for every field. The no-arg constructor sets
 * the ints to 0 and the strings to decoded defaults. A fresh instance therefore has type 0, the
 * code that NotificationSetting.getGeneralOption selects.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class NotificationType {

    /**
     * Type code, where 0 marks the general option that NotificationSetting.getGeneralOption
     * returns.
     */
    @SerializedName("type")
    private int type;

    /**
     * disabled and muted are kept as raw ints, with no boolean helpers in this class.
     */
    @SerializedName("disabled")
    private int disabled;

    @SerializedName("name")
    private String name;

    @SerializedName("muted")
    private int muted;

    @SerializedName("expiration_date")
    private String expirationDate;

    public NotificationType() {
        this.type = 0;
        this.disabled = 0;
        this.name = StringDecoder.decode(-160932258796140L);
        this.muted = 0;
        this.expirationDate = StringDecoder.decode(-160885014155884L);
    }

    public int getDisabled() {
        return disabled;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getMuted() {
        return muted;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
