package com.valtevel.woworker.beans;

import decoder.StringDecoder;

import java.util.ArrayList;

import s9.c_2;

/**
 * Per-area notification settings holding the list of notification types and the date ranges for
 * the area and the organization.
 */
public class NotificationSetting {

    @c_2("area_id")
    private String areaId;

    @c_2("area_name")
    private String areaName;

    @c_2("types")
    private ArrayList<NotificationType> types;

    @c_2("from")
    private String dateFrom;

    @c_2("to")
    private String dateTo;

    @c_2("organization_from")
    private String organizationDateFrom;

    @c_2("organization_to")
    private String organizationDateTo;

    @c_2("organization_type")
    private int organizationType;

    @c_2("organization_msg")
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
     * Returns the first entry whose type is 0, or null when there is none. Later duplicates of
     * type 0 are ignored because the loop stops at the first match.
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
     * A null list from deserialization becomes an empty list that is kept, so the loop above never
     * sees null.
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
