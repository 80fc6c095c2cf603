/*
 * Describes one meeting room as parsed by Gson: its identity and look (id, name, description,
 * icon, background), closing rules, the users present as Coworker objects and an int video call
 * status. allowClose and closed are exposed as booleans through AppUtils.isFirstType, while the
 * time limits and the status are returned as raw ints. Only the join date can be changed after
 * parsing.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MeetingRoom implements Serializable
{
    @SerializedName("id")
    private String id = StringDecoder.decode(-164625930670700L);
    @SerializedName("name")
    private String name = StringDecoder.decode(-164647405507180L);
    @SerializedName("description")
    private String description = StringDecoder.decode(-164651700474476L);
    @SerializedName("icon")
    private String icon = StringDecoder.decode(-164638815572588L);
    @SerializedName("background")
    private String background = StringDecoder.decode(-164643110539884L);
    @SerializedName("allow_close")
    private int allowClose = 0;
    @SerializedName("max_time_closed")
    private int maxTimeClosed = 0;
    @SerializedName("closed")
    private int closed = 0;
    /**
     * Stored under the JSON key join_date even though the field and its accessors say joinData;
     * the annotation, not the field name, decides the key.
     */
    @SerializedName("join_date")
    private String joinData = StringDecoder.decode(-164595865899628L);
    @SerializedName("max_time_user")
    private int maxTimeUser = 0;
    @SerializedName("users")
    private ArrayList<Coworker> users = new ArrayList<Coworker>();
    @SerializedName("videocall_status")
    private int videocallStatus = 0;

    /**
     * Static, so Gson's default settings leave it out of both parsing and output.
     */
    public static final String KEY = StringDecoder.decode(-164600160866924L);

    /**
     * Replaces a null users list with a stored empty one, so the result can be iterated or changed
     * without a null check.
     */
    public ArrayList<Coworker> getUsers()
    {
        if (users == null)
            users = new ArrayList<Coworker>();

        return users;
    }

    public String getBackground()
    {
        return background;
    }

    public String getDescription()
    {
        return description;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getId()
    {
        return id;
    }

    public String getJoinData()
    {
        return joinData;
    }

    public int getMaxTimeClosed()
    {
        return maxTimeClosed;
    }

    public int getMaxTimeUser()
    {
        return maxTimeUser;
    }

    public String getName()
    {
        return name;
    }

    public int getVideocallStatus()
    {
        return videocallStatus;
    }

    public boolean isAllowClose()
    {
        return AppUtils.isFirstType(allowClose);
    }

    public boolean isClosed()
    {
        return AppUtils.isFirstType(closed);
    }

    public void setJoinData(String joinData)
    {
        this.joinData = joinData;
    }
}
