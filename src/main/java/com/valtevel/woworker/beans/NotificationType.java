package com.valtevel.woworker.beans;

import decoder.StringDecoder;

import s9.c_2;

/**
 * One notification type inside a setting. The flags are integers; the type value 0 is the one
 * NotificationSetting.getGeneralOption looks for.
 */
public class NotificationType {

    @c_2("type")
    private int type;

    @c_2("disabled")
    private int disabled;

    @c_2("name")
    private String name;

    @c_2("muted")
    private int muted;

    @c_2("expiration_date")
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
