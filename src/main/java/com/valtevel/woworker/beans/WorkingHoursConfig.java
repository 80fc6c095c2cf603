/*
 * Holds the working-hours settings that Gson reads from the API: a schedule type, integer
 * switches, a list of Timeslot entries, incidences, mood settings, planned-hours settings and
 * extra text. The timeslots feed three helpers: one filters them by weekday into a new list, and
 * two sum their durations for one day or for the whole list. The collection getters replace a null
 * list with an empty stored one, and the is* getters hand the raw ints to AppUtils.isFirstType.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes the nested timeslots, incidences, mood and planned-hours objects,
 * so their types must be serializable for it to succeed.
 */
public class WorkingHoursConfig implements Serializable {

    /**
     * Values compared with type. Because type defaults to TYPE_FLEXIBLE, a response without the
     * type key counts as flexible.
     */
    public static final int TYPE_FLEXIBLE = 1;

    public static final int TYPE_STRICT = 2;

    public static final String KEY = StringDecoder.decode(-164226498712172L);

    @SerializedName(value = "type")
    private int type = TYPE_FLEXIBLE;

    @SerializedName(value = "ask_location")
    private int askLocation = 0;

    @SerializedName(value = "allow_deferred")
    private int allowDeferred = 0;

    @SerializedName(value = "allow_edition")
    private int allowEdition = 0;

    @SerializedName(value = "hide_reminder_working_hours")
    private int hideReminderWorkingHours = 0;

    @SerializedName(value = "timeslots")
    private ArrayList<Timeslot> timeslots = new ArrayList<>();

    @SerializedName(value = "timeslot_modified")
    private int timeslotModified = 0;

    @SerializedName(value = "mood_percent")
    private int moodPercent = 0;

    /**
     * moodIcons and plannedHoursConfig have no initializer, so their getters return null when the
     * JSON omits them.
     */
    @SerializedName(value = "mood_icons")
    private MoodSettings moodIcons;

    @SerializedName(value = "incidences")
    private ArrayList<WorkingHourIncidence> incidences = new ArrayList<>();

    @SerializedName(value = "hide_current_status")
    private int hideCurrentStatus = 0;

    @SerializedName(value = "hide_daily")
    private int hideDaily = 0;

    @SerializedName(value = "hide_weekly")
    private int hideWeekly = 0;

    @SerializedName(value = "allow_planned")
    private int allowPlanned = 0;

    @SerializedName(value = "additional_info")
    private String additionalInfo = StringDecoder.decode(-164239383614060L);

    @SerializedName(value = "planned_hours_config")
    private PlannedHoursConfig plannedHoursConfig;

    /**
     * Replaces a null list, from a JSON null or setIncidences(null), with a stored empty one, so
     * callers can iterate without a null check.
     */
    public ArrayList<WorkingHourIncidence> getIncidences() {
        if (incidences == null) {
            incidences = new ArrayList<>();
        }
        return incidences;
    }

    public ArrayList<Timeslot> getTimeslots() {
        if (timeslots == null) {
            timeslots = new ArrayList<>();
        }
        return timeslots;
    }

    /**
     * Builds a new list of the slots whose getWeekday equals day, in stored order; an unmatched
     * day gives an empty list. The list itself is new, but the Timeslot objects are shared, so
     * editing one changes this config.
     */
    public ArrayList<Timeslot> getTimeslotsByDay(int day) {
        ArrayList<Timeslot> timeslots = new ArrayList<>();

        for (Timeslot ts : this.timeslots) {
            if (ts.getWeekday() == day) {
                timeslots.add(ts);
            }
        }

        return timeslots;
    }

    /**
     * Adds up getDuration, in a long, over the slots on the given weekday. For example, slots of
     * 3600 and 1800 on that day give 5400, in whatever unit Timeslot uses, and a day with no slots
     * gives 0.
     */
    public long getTotalDayDuration(int day) {

        long totalDuration = 0;

        for (Timeslot ts : timeslots) {
            if (ts.getWeekday() == day) {

                totalDuration += ts.getDuration();
            }
        }

        return totalDuration;
    }

    /**
     * Adds up every slot whatever its weekday, so the result equals the sum of getTotalDayDuration
     * over each weekday that occurs.
     */
    public long getTotalWeekDuration() {

        long totalDuration = 0;

        for (Timeslot ts : timeslots) {
            totalDuration += ts.getDuration();
        }

        return totalDuration;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public int getAllowDeferred() {
        return allowDeferred;
    }

    public int getAllowEdition() {
        return allowEdition;
    }

    public int getAskLocation() {
        return askLocation;
    }

    public MoodSettings getMoodIcons() {
        return moodIcons;
    }

    public int getMoodPercent() {
        return moodPercent;
    }

    public PlannedHoursConfig getPlannedHoursConfig() {
        return plannedHoursConfig;
    }

    public int getTimeslotModified() {
        return timeslotModified;
    }

    public int getType() {
        return type;
    }

    public boolean isAllowPlanned() {
        return AppUtils.isFirstType(allowPlanned);
    }

    public boolean isHideCurrentStatus() {
        return AppUtils.isFirstType(hideCurrentStatus);
    }

    public boolean isHideDaily() {
        return AppUtils.isFirstType(hideDaily);
    }

    public boolean isHideReminderWorkingHours() {
        return AppUtils.isFirstType(hideReminderWorkingHours);
    }

    public boolean isHideWeekly() {
        return AppUtils.isFirstType(hideWeekly);
    }

    public void setAllowEdition(int allowEdition) {
        this.allowEdition = allowEdition;
    }

    public void setIncidences(ArrayList<WorkingHourIncidence> incidences) {
        this.incidences = incidences;
    }

    public void setMoodIcons(MoodSettings moodIcons) {
        this.moodIcons = moodIcons;
    }

    /**
     * Stores the caller's list reference, so the day helpers and totals reflect later changes the
     * caller makes to it.
     */
    public void setTimeslots(ArrayList<Timeslot> timeslots) {
        this.timeslots = timeslots;
    }

    public void setType(int type) {
        this.type = type;
    }

}
