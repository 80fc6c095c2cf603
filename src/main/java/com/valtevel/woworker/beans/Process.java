/*
 * Holds one process record read from JSON: id, name, description and image; the area it belongs
 * to; a completion percent; finish and completion dates; a duration; a blocked flag with its
 * message; a category and subcategory; and a list of ProcessAction entries. Only getters exist, so
 * an instance's state comes from deserialization alone. isBlocked turns the int flag into a
 * boolean through AppUtils.isFirstType. getConfig replaces a null list with an empty one, so
 * callers can loop over the actions without a null check. Each ProcessAction in turn holds
 * ProcessActionDetail items, making this the top of a three-level structure.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Process implements Serializable {

    public static final String KEY = decode(-159356005798508L);

    @SerializedName(value = "id") private String id = decode(-159416135340652L);
    @SerializedName(value = "name") private String name = decode(-159420430307948L);
    @SerializedName(value = "description") private String description = decode(-159373185667692L);
    @SerializedName(value = "image") private String image = decode(-159377480634988L);
    /**
     * These Java fields are named group*, but they read the JSON keys area_image, area_name and
     * area_id. getGroupName, getGroupImage and getGroupId therefore return the area values.
     */
    @SerializedName(value = "area_image") private String groupImage = decode(-159364595733100L);
    @SerializedName(value = "area_name") private String groupName = decode(-159368890700396L);
    @SerializedName(value = "area_id") private String groupId = decode(-159390365536876L);
    /**
     * Defaults to 0.0 when absent. No range is enforced here.
     */
    @SerializedName(value = "percent") private double percent = 0.0;
    @SerializedName(value = "finish_date") private String finishDate = decode(-159394660504172L);
    @SerializedName(value = "completed_date") private String completedDate = decode(-159381775602284L);
    @SerializedName(value = "duration") private int duration = 0;
    /**
     * Raw int flag, read only through isBlocked.
     */
    @SerializedName(value = "blocked") private int blocked = 0;
    @SerializedName(value = "blocked_msg") private String blockedMsg = decode(-159386070569580L);
    /**
     * An explicit JSON null for "config" sets this to null, and getConfig repairs that on first
     * access.
     */
    @SerializedName(value = "config") private ArrayList<ProcessAction> config = new ArrayList<>();

    @SerializedName(value = "category_type_id")
    private String categoryTypeId = decode(-159338825929324L);

    @SerializedName(value = "category_type")
    private String categoryType = decode(-159343120896620L);

    @SerializedName(value = "subcategory_type_id")
    private String subcategoryTypeId = decode(-159330235994732L);

    @SerializedName(value = "subcategory_type")
    private String subcategoryType = decode(-159334530962028L);

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public double getPercent() {
        return percent;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isBlocked() {
        return AppUtils.isFirstType(blocked);
    }

    public String getBlockedMsg() {
        return blockedMsg;
    }

    /**
     * Returns the held list itself after storing a fresh list in place of null, so edits through
     * it change this process.
     */
    public ArrayList<ProcessAction> getConfig() {
        if (config == null)
            config = new ArrayList<>();
        return config;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCategoryTypeId() {
        return categoryTypeId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getSubcategoryTypeId() {
        return subcategoryTypeId;
    }

    public String getSubcategoryType() {
        return subcategoryType;
    }
}
