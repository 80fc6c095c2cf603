/*
 * Holds one survey entry parsed by Gson, with the same shape as WhatsupStory except for its two
 * integer flags, mandatory and completed. Callers see the flags only through AppUtils.isFirstType,
 * in isMandatory and isCompleted.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;

public class WhatsupSurvey implements Serializable {

    @SerializedName(value = "id")
    private String id = StringDecoder.decode(-158462652600940L);

    @SerializedName(value = "title")
    private String title = StringDecoder.decode(-158466947568236L);

    @SerializedName(value = "image")
    private String image = StringDecoder.decode(-158454062666348L);

    /**
     * Both flags default to 0 when their key is absent from the JSON.
     */
    @SerializedName(value = "mandatory")
    private int mandatory = 0;

    @SerializedName(value = "completed")
    private int completed = 0;

    /**
     * The JSON keys say area while the fields and getters say group, so renaming the fields leaves
     * parsing tied to area_name and area_image.
     */
    @SerializedName(value = "area_name")
    private String groupName = StringDecoder.decode(-158458357633644L);

    @SerializedName(value = "area_image")
    private String groupImage = StringDecoder.decode(-158411112993388L);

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

    public boolean isCompleted() {
        return AppUtils.isFirstType(completed);
    }

    public boolean isMandatory() {
        return AppUtils.isFirstType(mandatory);
    }

}
