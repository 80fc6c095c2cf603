/*
 * Records one answer to a legal version: a date string and the accepted flag kept as a raw int,
 * unlike Legal, which exposes that flag as a boolean.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class LegalResponse implements Serializable
{
    @SerializedName("date")
    private String date = StringDecoder.decode(-162512806761068L);

    /**
     * Starts at 0 when the JSON omits it.
     */
    @SerializedName("accepted")
    private int accepted = 0;

    public int getAccepted()
    {
        return accepted;
    }

    public String getDate()
    {
        return date;
    }

    public void setAccepted(int accepted)
    {
        this.accepted = accepted;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

}
