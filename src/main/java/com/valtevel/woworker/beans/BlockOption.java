/*
 * Gson-mapped option of an evaluation block question: its id and its color string, kept exactly as
 * the server sends them.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Option of an evaluation block question.
 */
public class BlockOption implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("color")
    private String color;

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }
}
