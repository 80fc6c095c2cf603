/*
 * Holds the working-hours status that Gson maps from JSON: day and week durations and totals, the
 * last_date_out string, the current interval and its configuration. The derived checks read these
 * fields: isClockedIn reads the interval's exit date, isUserAvailable reads the availability code
 * and isDayTotalEmpty reads the day total. Interval and config start null and can be replaced
 * through their setters. Replacing the interval changes what isClockedIn reports.
 */
package app.model;

import android.text.TextUtils;

import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.AppUtils;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class WorkingHours extends ApiResponse {


    /**
     * Public constant computed once at class initialisation from StringDecoder.decode.
     */
    public static final String DEFAULT_VALUE = StringDecoder.decode(-556597531005548L);

    @SerializedName("day_duration")
    private int dayDuration = 0;
    @SerializedName("week_duration")
    private int weekDuration = 0;
    @SerializedName("day_total")
    private int dayTotal = 0;
    @SerializedName("week_total")
    private int weekTotal = 0;
    @SerializedName("introduction")
    private int introduction = 0;
    @SerializedName("last_date_out")
    private String lastDateOut = StringDecoder.decode(-556610415907436L);
    @SerializedName("show_mood")
    private int showMood = 0;
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("interval")
    private Interval interval;
    @SerializedName("config")
    private WorkingHoursConfig config;
    @SerializedName("current_day_is_planned")
    private int currentDayIsPlanned = 0;


    public boolean isCurrentDayPlanned() {
        return AppUtils.isFirstType(currentDayIsPlanned);
    }

    public int getDayDuration() {
        return dayDuration;
    }

    public int getDayTotal() {
        return dayTotal;
    }

    public Interval getInterval() {
        return interval;
    }

    public int getIntroduction() {
        return introduction;
    }

    public String getLastDateOut() {
        return lastDateOut;
    }

    public int getShowMood() {
        return showMood;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public int getWeekDuration() {
        return weekDuration;
    }

    public int getWeekTotal() {
        return weekTotal;
    }

    public WorkingHoursConfig getConfig() {
        return config;
    }

    /**
     * Only exactly 0 counts as empty, so a negative total returns false.
     */
    public boolean isDayTotalEmpty() {
        boolean isEmpty = false;

        if (dayTotal == 0) {
            isEmpty = true;
        }

        return isEmpty;
    }

    /**
     * Every code except 3 counts as available, including the default 0 when the key is absent.
     */
    public boolean isUserAvailable() {
        boolean isAvailable = true;

        if (getUserAvailability() == 3) {
            isAvailable = false;
        }

        return isAvailable;
    }

    /**
     * True only when there is an interval whose getDateOut is null or empty, as judged by
     * TextUtils.isEmpty; with no interval the result is false.
     */
    public boolean isClockedIn() {
        boolean isClockedIn = false;

        if (getInterval() != null && TextUtils.isEmpty(getInterval().getDateOut())) {
            isClockedIn = true;
        }

        return isClockedIn;
    }

    /**
     * Replacing or clearing the interval immediately changes isClockedIn, since that check reads
     * this field on every call.
     */
    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public void setConfig(WorkingHoursConfig config) {
        this.config = config;
    }


}
