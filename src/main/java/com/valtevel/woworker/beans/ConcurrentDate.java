/*
 * Read-only id, start and finish of another date of the same event, filled by Gson, plus a display
 * string that the app sets itself after parsing.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Another date of the same event.
 */
public class ConcurrentDate implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("event_date_start")
    private String eventDateStart;
    @SerializedName("event_date_finish")
    private String eventDateFinish;
    private String dateFormatted;

    public String getId() {
        return id;
    }

    public String getEventDateStart() {
        return eventDateStart;
    }

    public String getEventDateFinish() {
        return eventDateFinish;
    }

    public void setDateFormatted(String dateFormatted) {
        this.dateFormatted = dateFormatted;
    }
}
