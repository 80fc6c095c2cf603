package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Announcement attached to a chat message: its type and the users it names.
 */
public class Announcement implements Serializable {
    /**
     * Gson leaves type at 0 and either user null when the server omits them, so check secondUser
     * before use.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("user")
    private UserChat user;
    @SerializedName("second_user")
    private UserChat secondUser;

    public int getType() {
        return type;
    }

    public UserChat getUser() {
        return user;
    }

    public UserChat getSecondUser() {
        return secondUser;
    }
}
