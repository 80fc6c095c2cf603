package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.CalendarResume;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * A year of vacations: the calendar days, the summary of each kind of leave and the years that
 * can be shown.
 */
public class VacationsResponse extends ApiResponse {

    /**
     * None of these getters guard against null, so a null in the reply reaches the caller.
     */
    @SerializedName("days")
    private ArrayList<CalendarDay> days = new ArrayList<>();

    @SerializedName("resumes")
    private ArrayList<CalendarResume> resumes = new ArrayList<>();

    @SerializedName("years")
    private ArrayList<String> years = new ArrayList<>();

    public ArrayList<CalendarDay> getDays() {
        return days;
    }

    /**
     * Returns the same list object as getDays, so a change made through either one shows in both.
     */
    public ArrayList<CalendarDay> getCalendarDays() {
        return days;
    }

    public ArrayList<CalendarResume> getResumes() {
        return resumes;
    }

    public ArrayList<String> getYears() {
        return years;
    }
}
