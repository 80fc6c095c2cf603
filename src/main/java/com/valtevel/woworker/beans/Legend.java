/*
 * Maps one legend item, made of an id, a name and a color string, from JSON; it has no setters, so
 * it stays as parsed.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Legend implements Serializable
{
    @SerializedName("id")
    private String id = StringDecoder.decode(-158415407960684L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-158402523058796L);

    @SerializedName("color")
    private String color = StringDecoder.decode(-158406818026092L);

    /**
     * Static, so Gson skips it by default; it is a decoded constant shared by all instances rather
     * than a per-item value.
     */
    public static final String KEY = StringDecoder.decode(-158428292862572L);

    public String getColor()
    {
        return color;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
