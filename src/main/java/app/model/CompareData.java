package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Comparative;
import com.valtevel.woworker.beans.Legend;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * A vacation request set against the coworkers' calendars: the requester, the coworkers to
 * compare with, the calendar days of the period and the legend of their colours.
 */
public class CompareData extends ApiResponse {

    /**
     * Has no default: null when the reply lacks it. The lists below start empty instead.
     */
    @SerializedName("requester")
    private Comparative requester;

    @SerializedName("comparatives")
    private ArrayList<Comparative> comparatives = new ArrayList<>();

    @SerializedName("calendar_days")
    private ArrayList<CalendarDay> calendarDays = new ArrayList<>();

    /**
     * The colours the calendar days are drawn with.
     */
    @SerializedName("legend")
    private ArrayList<Legend> legend = new ArrayList<>();

    public ArrayList<Legend> getLegend() {
        return legend;
    }

    public Comparative getRequester() {
        return requester;
    }

    public ArrayList<Comparative> getComparatives() {
        return comparatives;
    }

    public ArrayList<CalendarDay> getCalendarDays() {
        return calendarDays;
    }
}
