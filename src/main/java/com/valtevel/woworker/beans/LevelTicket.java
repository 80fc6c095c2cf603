/*
 * Holds one ticket level: its id and name, observations text, permission flags kept as raw ints, a
 * last_message_user int and its list of MessageTicket entries. Gson fills it from the annotated
 * keys, and unlike Legal the int flags here are returned unchanged rather than turned into
 * booleans. The messages getter never returns null, and observations falls back to a decoded
 * default when blank.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LevelTicket implements Serializable
{
    @SerializedName("id")
    private int id = 0;
    @SerializedName("name")
    private String name = StringDecoder.decode(-175281744532076L);
    @SerializedName("last_message_user")
    private int last_message_user = 0;
    @SerializedName("observations")
    private String observations = StringDecoder.decode(-175286039499372L);
    @SerializedName("can_edit_observations")
    private int canEditObservations = 0;
    @SerializedName("can_create")
    private int canCreate = 0;
    @SerializedName("messages")
    private ArrayList<MessageTicket> messages = new ArrayList<MessageTicket>();

    /**
     * Static and so skipped by Gson's default serialization; it is a decoded constant.
     */
    public static final String KEY = StringDecoder.decode(-175277449564780L);

    /**
     * Swaps a null list for a stored empty one, so callers always get a list they can change in
     * place.
     */
    public ArrayList<MessageTicket> getMessages()
    {
        if (messages == null)
            messages = new ArrayList<MessageTicket>();

        return messages;
    }

    public int getCanCreate()
    {
        return canCreate;
    }

    public int getCanEditObservations()
    {
        return canEditObservations;
    }

    public int getId()
    {
        return id;
    }

    public int getLast_message_user()
    {
        return last_message_user;
    }

    public String getName()
    {
        return name;
    }

    public String getObservations()
    {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both yield the decoded
        // fallback; a null set through setObservations therefore never reaches callers.
        return TextUtils.isEmpty(observations) ? StringDecoder.decode(-175273154597484L) : observations;
    }

    public void setCanCreate(int canCreate)
    {
        this.canCreate = canCreate;
    }

    public void setCanEditObservations(int canEditObservations)
    {
        this.canEditObservations = canEditObservations;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLast_message_user(int last_message_user)
    {
        this.last_message_user = last_message_user;
    }

    public void setMessages(ArrayList<MessageTicket> messages)
    {
        this.messages = messages;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setObservations(String observations)
    {
        this.observations = observations;
    }

}
