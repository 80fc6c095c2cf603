/*
 * Describes a file or folder entry read from JSON by Gson, with string metadata and int permission
 * flags that the is… getters pass to AppUtils.isFirstType. getNameCache builds a name from name, a
 * hash of url and type. isOptionsVisible is a separate flag that only setOptionsVisible changes.
 * setIsFavourite stores the boolean back as an int.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo que contiene la informacion de un documento.
 */
public class Document implements Serializable {

    @SerializedName("id")
    private String id = StringDecoder.decode(-174890902508140L);

    @SerializedName("user_id")
    private String userId = StringDecoder.decode(-174878017606252L);

    @SerializedName("user_name")
    private String userName = StringDecoder.decode(-174882312573548L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-174835067933292L);

    @SerializedName("size")
    private String size = StringDecoder.decode(-174839362900588L);

    /**
     * Maps the JSON key date_utc, while the field and its getter are named date.
     */
    @SerializedName("date_utc")
    private String date = StringDecoder.decode(-174826477998700L);

    @SerializedName("url")
    private String url = StringDecoder.decode(-174830772965996L);

    @SerializedName("type")
    private String type = StringDecoder.decode(-174852247802476L);

    @SerializedName("can_download")
    private int canDownload = 0;

    @SerializedName("can_share")
    private int canShare = 0;

    @SerializedName("can_email")
    private int canEmail = 0;

    @SerializedName("icon_url")
    private String iconUrl = StringDecoder.decode(-174856542769772L);

    @SerializedName("external_id")
    private String externalId = StringDecoder.decode(-174843657867884L);

    @SerializedName("is_folder")
    private int isFolder = 0;

    @SerializedName("category_id")
    private int categoryId = 0;

    @SerializedName("favourite")
    private int favourite = 0;

    /**
     * Has no SerializedName and no StringDecoder default. It starts false and changes only through
     * setOptionsVisible.
     */
    private boolean isOptionsVisible = false;

    /**
     * Builds name + decoded separator + the first 7 characters of AppUtils.hashToHex(url) +
     * decoded separator + type. The hash part ties the result to url: two documents with the same
     * name and type but different urls get different names unless those seven characters coincide.
     * substring(0,7) needs a string of at least seven characters, or it throws
     * StringIndexOutOfBoundsException.
     */
    public String getNameCache() {
        String hash = AppUtils.hashToHex(url);
        return name + StringDecoder.decode(-174847952835180L) + hash.substring(0,7) + StringDecoder.decode(-175904514789996L) + type;
    }

    public Document() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDate() {
        return date;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCanDownload() {
        return AppUtils.isFirstType(canDownload);
    }

    public boolean isCanEmail() {
        return AppUtils.isFirstType(canEmail);
    }

    public boolean isCanShare() {
        return AppUtils.isFirstType(canShare);
    }

    public boolean isFavourite() {
        return AppUtils.isFirstType(favourite);
    }

    public boolean isFolder() {
        return AppUtils.isFirstType(isFolder);
    }

    public boolean isOptionsVisible() {
        return isOptionsVisible;
    }

    /**
     * Stores true as 1 and false as 0, matching the int type of the favourite field that
     * isFavourite reads.
     */
    public void setIsFavourite(boolean favourite) {
        this.favourite = favourite ? 1 : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionsVisible(boolean optionsVisible) {
        this.isOptionsVisible = optionsVisible;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Changing url also changes what getNameCache returns.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
