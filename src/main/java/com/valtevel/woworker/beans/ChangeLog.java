/*
 * One Gson-mapped change-log entry: who made the change, when, and what. The date stays the
 * server's string; nothing here parses it.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Change log entry of an expense or settlement.
 */
public class ChangeLog implements Serializable {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("date")
    private String date;
    @SerializedName("description")
    private String description;

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
