package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key and its shown value (a filter option, a cost center...).
 */
public class BaseData implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    /**
     * Built by hand for local lists as well as parsed by Gson. Neither value is checked for null.
     */
    public BaseData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
