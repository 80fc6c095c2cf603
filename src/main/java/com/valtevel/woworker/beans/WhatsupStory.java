/*
 * Holds one story entry parsed by Gson: a string id, title and image, the area name and image, and
 * two integer flags. The flags have no raw getters; isImportant and isImportantRead pass them to
 * AppUtils.isFirstType and return its answer.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;

public class WhatsupStory implements Serializable {

    @SerializedName(value = "id")
    private String id = StringDecoder.decode(-163925851001452L);

    @SerializedName(value = "title")
    private String title = StringDecoder.decode(-163930145968748L);

    @SerializedName(value = "image")
    private String image = StringDecoder.decode(-163917261066860L);

    /**
     * Integer flags default to 0 when their key is absent.
     */
    @SerializedName(value = "important")
    private int important = 0;

    @SerializedName(value = "important_read")
    private int importantRead = 0;

    /**
     * The JSON keys say area while the fields and getters say group. The annotations keep parsing
     * tied to area_name and area_image whatever the fields are called.
     */
    @SerializedName(value = "area_name")
    private String groupName = StringDecoder.decode(-163921556034156L);

    @SerializedName(value = "area_image")
    private String groupImage = StringDecoder.decode(-163874311393900L);

    public String getGroupImage() {
        return groupImage;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isImportant() {
        return AppUtils.isFirstType(important);
    }

    public boolean isImportantRead() {
        return AppUtils.isFirstType(importantRead);
    }

}
