/*
 * Describes one version of a legal document by numeric id and title, with the list of
 * LegalResponse answers given to it; LegalHistory holds a list of these.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LegalVersion implements Serializable
{
    @SerializedName("id")
    private int id = 0;

    @SerializedName("title")
    private String title = StringDecoder.decode(-162328123167340L);

    @SerializedName("responses")
    private ArrayList<LegalResponse> responses = new ArrayList<LegalResponse>();

    /**
     * Same null guard as LegalHistory.getVersions: a null list becomes a stored empty one, so the
     * result is never null and changes to it persist.
     */
    public ArrayList<LegalResponse> getResponses()
    {
        if (responses == null)
            responses = new ArrayList<LegalResponse>();

        return responses;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setResponses(ArrayList<LegalResponse> responses)
    {
        this.responses = responses;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

}
