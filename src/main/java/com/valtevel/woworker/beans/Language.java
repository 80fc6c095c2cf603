/*
 * Describes one language with a key and a default marker that arrives as a string but is read as a
 * boolean.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Language implements Serializable
{
    @SerializedName("key")
    private String key = StringDecoder.decode(-172008979452524L);
    @SerializedName("default")
    private String isDefault = StringDecoder.decode(-172013274419820L);

    public boolean getIsDefault()
    {
        // True for any value other than one decoded constant; isDefault must be non-null here,
        // because equals is called on it.
        return !isDefault.equals(StringDecoder.decode(-172039044223596L));
    }

    public String getKey()
    {
        return key;
    }

    public void setIsDefault(String isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
