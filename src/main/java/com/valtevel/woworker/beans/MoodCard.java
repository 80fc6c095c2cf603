/*
 * Holds one mood option: a numeric id, a small and a large image reference and a text, each
 * settable after Gson fills it. Unlike the other beans here it does not implement Serializable, so
 * it cannot be put in a Bundle or Intent extra as a Serializable.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class MoodCard
{
    /**
     * 0 when the JSON lacks id_mood.
     */
    @SerializedName("id_mood")
    private int idMood = 0;

    @SerializedName("image_small")
    private String imageSmall = StringDecoder.decode(-172172188209772L);

    @SerializedName("image_big")
    private String imageBig = StringDecoder.decode(-172176483177068L);

    @SerializedName("text")
    private String text = StringDecoder.decode(-172163598275180L);

    public int getIdMood()
    {
        return idMood;
    }

    public String getImageBig()
    {
        return imageBig;
    }

    public String getImageSmall()
    {
        return imageSmall;
    }

    public String getText()
    {
        return text;
    }

    public void setIdMood(int idMood)
    {
        this.idMood = idMood;
    }

    public void setImageBig(String imageBig)
    {
        this.imageBig = imageBig;
    }

    public void setImageSmall(String imageSmall)
    {
        this.imageSmall = imageSmall;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
