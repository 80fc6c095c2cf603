/*
 * Holds one media item (id, URL, date, destination, area, document title and file icon) as a
 * Serializable bean whose fields map to JSON keys through SerializedName. The no-arg constructor
 * fills the strings with decoded default constants and the numbers with 0, so a fresh instance has
 * no null fields. documentTitle and fileIcon have getters but no setters, so after construction
 * only code that writes fields directly, such as a reflective JSON deserializer, changes them.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Multimedia implements Serializable {

    /**
     * Decoded once when the class is initialized.
     */
    public static final String KEY = StringDecoder.decode(-172928102453868L);

    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    @SerializedName("date")
    private String date;

    @SerializedName("destination_id")
    private int destinationId;

    @SerializedName("destination_type")
    private int destinationType;

    /**
     * area_id is an int here, while MsgChat and Notification keep their area id as a String.
     */
    @SerializedName("area_id")
    private int areaId;

    @SerializedName("document_title")
    private String documentTitle;

    @SerializedName("file_icon_url")
    private String fileIcon;

    /**
     * This field has no SerializedName annotation. The constructor starts it false, and only
     * setHeader changes it.
     */
    private boolean isHeader;

    public Multimedia() {
        this.id = StringDecoder.decode(-172958167224940L);
        this.date = StringDecoder.decode(-172910922584684L);
        this.destinationId = 0;
        this.destinationType = 0;
        this.url = StringDecoder.decode(-172915217551980L);
        this.areaId = 0;
        this.documentTitle = StringDecoder.decode(-172902332650092L);
        this.fileIcon = StringDecoder.decode(-172906627617388L);
        this.isHeader = false;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getDate() {
        return date;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public int getDestinationType() {
        return destinationType;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getFileIcon() {
        return fileIcon;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationType(int destinationType) {
        this.destinationType = destinationType;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
