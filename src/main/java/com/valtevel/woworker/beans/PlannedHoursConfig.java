/*
 * Read-only holder for planned-hours settings filled from JSON: the start, end and duration of a
 * time interval, all as strings, plus a limit in days. Only getters exist, so values come only
 * from deserialization or Java serialization.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PlannedHoursConfig implements Serializable {

    @SerializedName(value = "planned_interval_time_start")
    private String plannedIntervalTimeStart = decode(-162414022513260L);
    @SerializedName(value = "planned_interval_time_end")
    private String plannedIntervalTimeEnd = decode(-162418317480556L);
    /**
     * The JSON key has no "time" in it, unlike the field name. The annotation, not the Java name,
     * decides which key is read.
     */
    @SerializedName(value = "planned_interval_duration")
    private String plannedIntervalTimeDuration = decode(-162405432578668L);
    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName(value = "planned_limit_days")
    private int plannedLimitDays = 0;

    public String getPlannedIntervalTimeStart() {
        return plannedIntervalTimeStart;
    }

    public String getPlannedIntervalTimeEnd() {
        return plannedIntervalTimeEnd;
    }

    public String getPlannedIntervalTimeDuration() {
        return plannedIntervalTimeDuration;
    }

    public int getPlannedLimitDays() {
        return plannedLimitDays;
    }
}
