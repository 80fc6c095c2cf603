/*
 * One action step of a process: an action id, type id, status, start date and a list of
 * ProcessActionDetail items, read from JSON through Gson and exposed through getters only. The
 * detail list has no initializer, so it stays null until JSON supplies it or getDetail first runs.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProcessAction implements Serializable {

    @SerializedName(value = "action_id")
    private String actionId = decode(-164054700020332L);

    @SerializedName(value = "type_id")
    private int typeId = 0;

    @SerializedName(value = "status")
    private int status = 0;

    /**
     * With no initializer, this field is null after deserialization whenever the key is missing.
     * Always read it through getDetail.
     */
    @SerializedName(value = "detail")
    private ArrayList<ProcessActionDetail> detail;

    @SerializedName(value = "start_date")
    private String startDate = decode(-164058994987628L);

    public String getActionId() {
        return actionId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * On first call with a null field, creates an empty list and keeps it. Later calls return that
     * same list.
     */
    public ArrayList<ProcessActionDetail> getDetail() {
        if (detail == null)
            detail = new ArrayList<>();
        return detail;
    }
}
