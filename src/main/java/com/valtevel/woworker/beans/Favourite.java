package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item the user saved as favourite. The type says what it is: 0 post, 1 event, 2 and 3 comment
 * (on a post or an event, which is the parent), 4 survey, 5 document (its text is the size), 6
 * message (its parent is the wall).
 */
public class Favourite implements Serializable {

    /**
     * Ids are text as sent, for every type.
     */
    @SerializedName("destination_id")
    private String destinationId;

    /**
     * Set for comments (the post or event) and for messages (the wall); the class comment lists no
     * parent for the other types.
     */
    @SerializedName("parent_id")
    private String parentId;

    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String image;

    /**
     * The date is kept as text and is not parsed here.
     */
    @SerializedName("date")
    private String date;

    public String getDestinationId() {
        return destinationId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
