/*
 * Read-only message and colour, filled by Gson from the "message" and "color" keys; the colour
 * stays a raw string.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Badge shown beside a form field.
 */
public class GenericFormBadge implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("color")
    private String color;

    public String getMessage() {
        return message;
    }

    public String getColor() {
        return color;
    }
}
