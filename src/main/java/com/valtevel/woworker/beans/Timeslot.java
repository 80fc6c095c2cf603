package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

/**
 * Weekly time slot; hourIn and hourOut are hour and minute text split by a fixed separator.
 */
public class Timeslot implements Serializable {

    public static final String KEY = StringDecoder.decode(-172142123438700L);

    @SerializedName("id")
    private int id = 0;

    @SerializedName("weekday")
    private int weekday = 0;

    @SerializedName("hour_in")
    private String hourIn = StringDecoder.decode(-172167893242476L);

    @SerializedName("hour_out")
    private String hourOut = StringDecoder.decode(-172120648602220L);

    @SerializedName("duration")
    private int duration = 0;

    public Timeslot() {
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @return the hourIn
     */
    public String getHourIn() {
        return hourIn;
    }

    /**
     * @return the hourOut
     */
    public String getHourOut() {
        return hourOut;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param pDuration the duration to set
     */
    public void setDuration(int pDuration) {
        this.duration = pDuration;
    }

    /**
     * @param pHourIn the hourIn to set
     */
    public void setHourIn(String pHourIn) {
        this.hourIn = pHourIn;
    }

    /**
     * @param pHourOut the hourOut to set
     */
    public void setHourOut(String pHourOut) {
        this.hourOut = pHourOut;
    }

    /**
     * @param pId the id to set
     */
    public void setId(int pId) {
        this.id = pId;
    }

    /**
     * @return the weekday
     */
    public int getWeekday() {
        return weekday;
    }

    /**
     * @param pWeekday the weekday to set
     */
    public void setWeekday(int pWeekday) {
        this.weekday = pWeekday;
    }

    /**
     * Convierte hourIn en un objeto tipo Date con la fecha actual y la hora en hourIn.
     *
     * @return
     */
    public Date hourInToCurrentDate() {
        // The text must split into at least two numeric parts: a non-number throws
        // NumberFormatException, and a missing minute part throws ArrayIndexOutOfBoundsException.
        String[] arrayTimeIn = hourIn.split(StringDecoder.decode(-172124943569516L));
        // Starts from the current date and time in the default zone, so only hour and minute come
        // from the slot and the date is always today.
        Calendar calendarReceivedDate = Calendar.getInstance();
        calendarReceivedDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrayTimeIn[0]));
        calendarReceivedDate.set(Calendar.MINUTE, Integer.parseInt(arrayTimeIn[1]));
        // Seconds and milliseconds are zeroed so that two slots with the same text give equal Date
        // values.
        calendarReceivedDate.set(Calendar.SECOND, 0);
        calendarReceivedDate.set(Calendar.MILLISECOND, 0);
        return calendarReceivedDate.getTime();
    }

    /**
     * Convierte hourOut en un objeto tipo Date con la fecha actual y la hora en hourOut.
     *
     * @return
     */
    public Date hourOutToCurrentDate() {
        // Same parsing and failure rules as hourInToCurrentDate; an hourOut earlier than hourIn
        // still lands on today, not the next day.
        String[] arrayTimeOut = hourOut.split(StringDecoder.decode(-172116353634924L));
        Calendar calendarReceivedDate = Calendar.getInstance();
        calendarReceivedDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrayTimeOut[0]));
        calendarReceivedDate.set(Calendar.MINUTE, Integer.parseInt(arrayTimeOut[1]));
        calendarReceivedDate.set(Calendar.SECOND, 0);
        calendarReceivedDate.set(Calendar.MILLISECOND, 0);
        return calendarReceivedDate.getTime();
    }
}
