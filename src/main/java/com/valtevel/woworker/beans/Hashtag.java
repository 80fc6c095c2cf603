/*
 * Holds one hashtag entry with its event text and a total count, mapped by Gson from the JSON keys
 * named in each annotation, with a plain getter and setter for every field.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Hashtag implements Serializable
{
    @SerializedName("total")
    private int total = 0;
    @SerializedName("hashtag")
    private String hashtag = StringDecoder.decode(-162345303036524L);
    @SerializedName("event")
    private String event = StringDecoder.decode(-162349598003820L);

    public String getEvent()
    {
        return event;
    }

    public String getHashtag()
    {
        return hashtag;
    }

    public int getTotal()
    {
        return total;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public void setHashtag(String hashtag)
    {
        this.hashtag = hashtag;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }
}
