/*
 * Carries the icon and title for each of three moods, happy, normal and sad, as six strings that
 * Gson fills from the annotated keys. Each field starts as a decoded constant, so an omitted key
 * keeps that default rather than becoming null. The fields are independent, and setting an icon
 * does not touch the matching title.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MoodSettings implements Serializable
{
    @SerializedName("happy_icon")
    private String happyIcon = StringDecoder.decode(-175213025055340L);

    @SerializedName("normal_icon")
    private String normalIcon = StringDecoder.decode(-175217320022636L);

    @SerializedName("sad_icon")
    private String sadIcon = StringDecoder.decode(-175204435120748L);

    @SerializedName("happy_title")
    private String happyTitle = StringDecoder.decode(-175208730088044L);

    @SerializedName("normal_title")
    private String normalTitle = StringDecoder.decode(-175230204924524L);

    @SerializedName("sad_title")
    private String sadTitle = StringDecoder.decode(-175234499891820L);

    /**
     * Each getter returns its field as stored; nothing here checks that both the icon and the
     * title for a mood were supplied.
     */
    public String getHappyIcon()
    {
        return happyIcon;
    }

    public String getHappyTitle()
    {
        return happyTitle;
    }

    public String getNormalIcon()
    {
        return normalIcon;
    }

    public String getNormalTitle()
    {
        return normalTitle;
    }

    public String getSadIcon()
    {
        return sadIcon;
    }

    public String getSadTitle()
    {
        return sadTitle;
    }

    public void setHappyIcon(String happyIcon)
    {
        this.happyIcon = happyIcon;
    }

    public void setHappyTitle(String happyTitle)
    {
        this.happyTitle = happyTitle;
    }

    public void setNormalIcon(String normalIcon)
    {
        this.normalIcon = normalIcon;
    }

    public void setNormalTitle(String normalTitle)
    {
        this.normalTitle = normalTitle;
    }

    public void setSadIcon(String sadIcon)
    {
        this.sadIcon = sadIcon;
    }

    public void setSadTitle(String sadTitle)
    {
        this.sadTitle = sadTitle;
    }

}
