/*
 * Carries one group's participation statistic read through the SerializedName keys: its id, title,
 * icon text and participation count, each exposed by a plain getter.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SurveyStatistic implements Serializable {

    @SerializedName("group_id")
    private String id = StringDecoder.decode(-175732716098156L);

    @SerializedName("group_name")
    private String title = StringDecoder.decode(-175719831196268L);

    @SerializedName("group_icon")
    private String groupIcon = StringDecoder.decode(-175724126163564L);

    /**
     * Keeps its initial 0 when the key is missing, because the initializer runs when the
     * no-argument constructor builds the object.
     */
    @SerializedName("total_participation")
    private int totalParticipation = 0;

    public SurveyStatistic() {
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalParticipation() {
        return totalParticipation;
    }
}
