/*
 * Holds a signature parsed from JSON: its documents, link, status, creation time, guid and text,
 * plus an owner flag read through AppUtils.isFirstType. Only getDocuments does any work beyond
 * returning a field.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Signature {

    /**
     * documents has no initializer, so it is null until parsed or until getDocuments replaces it
     * with a stored empty list.
     */
    @SerializedName("documents")
    private ArrayList<DocumentTicket> documents;
    @SerializedName("link")
    private String link = StringDecoder.decode(-159282991354476L);
    @SerializedName("status")
    private String status = StringDecoder.decode(-159235746714220L);
    /**
     * createdAt is kept as the raw string from the payload; nothing here parses it as a date.
     */
    @SerializedName("created_at")
    private String createdAt = StringDecoder.decode(-159240041681516L);
    @SerializedName("guid")
    private String guid = StringDecoder.decode(-159227156779628L);
    @SerializedName("text")
    private String text = StringDecoder.decode(-159231451746924L);
    @SerializedName("owner")
    private int owner = 0;

    public ArrayList<DocumentTicket> getDocuments(){
        if(documents == null)
            documents = new ArrayList<>();
        return documents;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public String getGuid(){
        return guid;
    }

    public String getLink(){
        return link;
    }

    public String getStatus(){
        return status;
    }

    public String getText(){
        return text;
    }

    /**
     * owner stays 0 when its key is absent, and the boolean then depends on how
     * AppUtils.isFirstType treats 0.
     */
    public boolean isOwner(){
        return AppUtils.isFirstType(owner);
    }
}
