package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification kind that is never grouped with others: notifications with its destination and
 * action get a group of their own, in its area or, for the default area id, in every area.
 */
public class ExcludeType implements Serializable {

    /**
     * A notification is excluded only when both its destination and its action match; the area
     * then limits where this applies.
     */
    @SerializedName("destination_id")
    private String destinationId;

    @SerializedName("action")
    private String action;

    @SerializedName("area_id")
    private String areaId;

    public String getDestinationId() {
        return destinationId;
    }

    public String getAction() {
        return action;
    }

    public String getAreaId() {
        return areaId;
    }
}
