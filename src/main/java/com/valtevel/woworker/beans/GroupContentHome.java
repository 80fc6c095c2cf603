package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A group of content that can be shown on the home screen.
 */
public class GroupContentHome implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * The server sends 1 to show the group's posts on home; any other value, or a missing field,
     * reads as hidden.
     */
    @SerializedName("ver_post")
    private int verPost;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the group's posts are shown on the home screen.
     */
    public boolean isVerPost() {
        return verPost == 1;
    }
}
