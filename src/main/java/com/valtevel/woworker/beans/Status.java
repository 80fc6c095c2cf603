package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A status the user can post (a mood, an availability...).
 */
public class Status implements Serializable {

    /**
     * Only the id is read; Gson ignores any other keys in the JSON.
     */
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
