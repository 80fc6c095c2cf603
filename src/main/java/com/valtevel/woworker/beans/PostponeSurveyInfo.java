package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A mandatory survey the user put off: when it was last put off and how many times.
 */
public class PostponeSurveyInfo implements Serializable {

    /**
     * How long a postponement lasts: ten minutes.
     */
    private static final long POSTPONE_MILLIS = 10 * 60 * 1000;

    @SerializedName("id")
    private int id;

    @SerializedName("time")
    private long time;

    @SerializedName("count_postpone")
    private int countPostpone;

    /**
     * time is in milliseconds, on the same clock as the value later passed to timePostponeFinish.
     */
    public PostponeSurveyInfo(int id, long time, int countPostpone) {
        this.id = id;
        this.time = time;
        this.countPostpone = countPostpone;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCountPostpone() {
        return countPostpone;
    }

    public void setCountPostpone(int countPostpone) {
        this.countPostpone = countPostpone;
    }

    /**
     * True once the last postponement, made at getTime(), is over at the given time.
     */
    public boolean timePostponeFinish(long now) {
        // Strictly greater: exactly 600000 ms after time the survey is still postponed, and at
        // 600001 ms it is over. A clock set back before time gives a negative difference, so the
        // survey stays postponed.
        return now - time > POSTPONE_MILLIS;
    }
}
