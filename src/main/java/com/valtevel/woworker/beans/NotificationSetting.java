/*
 * Holds one area's notification preferences, mapped to JSON keys: the list of NotificationType
 * entries, two date windows, and an organization type and message. The no-arg constructor gives
 * the strings decoded defaults, the list an empty ArrayList and organizationType 0.
 * getGeneralOption searches the types, read through getTypes, for the entry whose type is 0.
 * Unlike the other beans here, it is not Serializable.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NotificationSetting {

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("types")
    private ArrayList<NotificationType> types;

    @SerializedName("from")
    private String dateFrom;

    @SerializedName("to")
    private String dateTo;

    @SerializedName("organization_from")
    private String organizationDateFrom;

    @SerializedName("organization_to")
    private String organizationDateTo;

    @SerializedName("organization_type")
    private int organizationType;

    @SerializedName("organization_msg")
    private String organizationMsg;

    public NotificationSetting() {
        this.areaId = StringDecoder.decode(-164707535049324L);
        this.areaName = StringDecoder.decode(-164711830016620L);
        this.types = new ArrayList<>();
        this.dateFrom = StringDecoder.decode(-164664585376364L);
        this.dateTo = StringDecoder.decode(-164668880343660L);
        this.organizationDateFrom = StringDecoder.decode(-164655995441772L);
        this.organizationDateTo = StringDecoder.decode(-164660290409068L);
        this.organizationType = 0;
        this.organizationMsg = StringDecoder.decode(-164681765245548L);
    }

    /**
     * Returns the first entry with type 0, or null when none has it. The generalOption == null
     * test in the loop condition stops the scan at the first match. For example, types 2, 0, 0
     * return the entry at index 1.
     */
    public NotificationType getGeneralOption() {
        NotificationType generalOption = null;
        for (int i = 0; i < getTypes().size() && generalOption == null; i++) {
            NotificationType option = getTypes().get(i);
            if (option.getType() == 0) {
                generalOption = option;
            }
        }
        return generalOption;
    }

    /**
     * Replaces a null list with an empty one and returns the live list, so getGeneralOption can
     * iterate without a null check.
     */
    public ArrayList<NotificationType> getTypes() {
        if (types == null) {
            types = new ArrayList<>();
        }
        return types;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getOrganizationDateFrom() {
        return organizationDateFrom;
    }

    public String getOrganizationDateTo() {
        return organizationDateTo;
    }

    public String getOrganizationMsg() {
        return organizationMsg;
    }

    public int getOrganizationType() {
        return organizationType;
    }
}
