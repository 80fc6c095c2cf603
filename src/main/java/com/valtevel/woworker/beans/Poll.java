/*
 * Holds a poll's closing date as raw text and its list of PollOptions, read from JSON through
 * Gson. getOptions replaces a null list with an empty one and keeps it, so callers can loop over
 * the returned list or add to it directly.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Poll implements Serializable {

    public static final String KEY = decode(-173168620622444L);

    @SerializedName(value = "date_to")
    private String date_to = decode(-173147145785964L);

    @SerializedName(value = "options")
    private ArrayList<PollOptions> options = new ArrayList<>();

    public ArrayList<PollOptions> getOptions() {
        if (options == null)
            options = new ArrayList<>();
        return options;
    }

    public String getDate_to() {
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public void setOptions(ArrayList<PollOptions> options) {
        this.options = options;
    }
}
