package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An incidence that can be attached to a clock-in or clock-out (a delay, a trip...), with the
 * user's comment.
 */
public class WorkingHourIncidence implements Serializable {

    /**
     * The type of incidences that move the record to another date.
     */
    public static final int TYPE_DEFERRED_DATE = 3;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    /**
     * The comment is set in code from the user's input; type has no setter and comes only from
     * JSON.
     */
    @SerializedName("comment")
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Only type 3 counts as deferred; any other type, including 0 from a missing field, does not.
     */
    public boolean isTypeDeferredDate() {
        return type == TYPE_DEFERRED_DATE;
    }
}
