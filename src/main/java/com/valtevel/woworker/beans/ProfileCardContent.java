package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Key and value of a line of a profile card.
 */
public class ProfileCardContent implements Serializable {
    /**
     * Both parts are display text as sent; either one is null when missing.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
