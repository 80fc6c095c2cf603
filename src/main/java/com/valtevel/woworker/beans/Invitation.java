/*
 * Carries one invitation as read by Gson: its id, state text, the invited Coworker and an integer
 * assistance flag that callers read and flip as a boolean.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Invitation implements Serializable
{
    @SerializedName("id")
    private String id;

    @SerializedName("state")
    private String state;

    @SerializedName("state_assistance")
    private int stateAssistance;

    @SerializedName("coworker")
    private Coworker coworker;

    /**
     * Writes 0 when AppUtils.isFirstType accepts the current value and 1 otherwise, so whether
     * repeated calls alternate depends on how that check treats 0 and 1.
     */
    public void changeStateInvitation()
    {
        if (AppUtils.isFirstType(stateAssistance))
            stateAssistance = 0;
        else
            stateAssistance = 1;
    }

    public Coworker getCoworker()
    {
        return coworker;
    }

    public String getId()
    {
        return id;
    }

    public String getState()
    {
        return state;
    }

    /**
     * Uses the same check that changeStateInvitation branches on; there is no setter for the raw
     * int.
     */
    public boolean isStateAssistance()
    {
        return AppUtils.isFirstType(stateAssistance);
    }

    public void setCoworker(Coworker coworker)
    {
        this.coworker = coworker;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setState(String state)
    {
        this.state = state;
    }
}
