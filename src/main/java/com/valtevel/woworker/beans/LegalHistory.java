/*
 * Groups the versions of one legal document under its id and title, each version being a
 * LegalVersion with its own list of responses.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LegalHistory implements Serializable
{
    @SerializedName("id")
    private String id = StringDecoder.decode(-173112786047596L);

    @SerializedName("title")
    private String title = StringDecoder.decode(-173134260884076L);

    @SerializedName("versions")
    private ArrayList<LegalVersion> versions = new ArrayList<LegalVersion>();

    /**
     * Replaces a null list, left by setVersions(null) or a JSON null, with a new empty one and
     * keeps it. Callers can then iterate or add without a null check, and their additions stay in
     * this object.
     */
    public ArrayList<LegalVersion> getVersions()
    {
        if (versions == null)
            versions = new ArrayList<LegalVersion>();

        return versions;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setVersions(ArrayList<LegalVersion> versions)
    {
        this.versions = versions;
    }

}
