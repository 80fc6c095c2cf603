package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An action the user may take on a ticket: its id, the label shown and, for link actions, the
 * address it opens.
 */
public class ActionTicket implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("label")
    private String label;

    /**
     * Only link actions carry a link. Gson leaves it null when the server omits it.
     */
    @SerializedName("link")
    private String link;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLink() {
        return link;
    }
}
