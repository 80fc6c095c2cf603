/*
 * Carries the days counters of a reply next to the status fields that ApiResponse holds.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.DaysCounter;
import java.util.ArrayList;

/**
 * Days counters list with the response status.
 */
public class DaysCountersResponse extends ApiResponse {
    private ArrayList<DaysCounter> daysCounters = new ArrayList<>();

    public ArrayList<DaysCounter> getDaysCounters() {
        return daysCounters;
    }

    /**
     * Stores the list as given, so a null passed here makes getDaysCounters return null.
     */
    public void setDaysCounters(ArrayList<DaysCounter> daysCounters) {
        this.daysCounters = daysCounters;
    }
}
