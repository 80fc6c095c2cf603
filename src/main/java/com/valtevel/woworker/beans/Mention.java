/*
 * Marks a mention of a user inside a text: the user id, a location and a length, plus the
 * mentioned text. Three constructors build it with or without that text, and setters let each
 * field change later.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Mention implements Serializable
{
    @SerializedName("user_id")
    private int userId = 0;
    @SerializedName("location")
    private int location = 0;
    @SerializedName("length")
    private int length = 0;
    /**
     * Has no initializer, so each constructor assigns it; the four-argument one stores its
     * argument as given, null included.
     */
    @SerializedName("text")
    private String text;

    public Mention(int userId, int location, int length, String text)
    {
        // The decoded value is not used
        StringDecoder.decode(-163900081197676L);
        this.userId = userId;
        this.location = location;
        this.length = length;
        this.text = text;
    }

    /**
     * Leaves text at a decoded constant instead of taking it from the caller.
     */
    public Mention(int userId, int location, int length)
    {
        text = StringDecoder.decode(-163912966099564L);
        this.userId = userId;
        this.location = location;
        this.length = length;
    }

    /**
     * Gson also uses this no-argument form when parsing. It sets only text, and the ints stay 0
     * until a setter or parsing fills them.
     */
    public Mention()
    {
        text = StringDecoder.decode(-163904376164972L);
    }

    public int getLength()
    {
        return length;
    }

    public int getLocation()
    {
        return location;
    }

    public String getText()
    {
        return text;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public void setLocation(int location)
    {
        this.location = location;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }
}
