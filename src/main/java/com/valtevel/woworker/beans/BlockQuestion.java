/*
 * A question block read from JSON and editable through setters. It has an id, a title and a
 * description, two int flags read as booleans through AppUtils.isFirstType, a selected option id,
 * and a reference to another block.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class BlockQuestion implements Serializable {

    /**
     * Decoded once at class load and shared by all instances.
     */
    public static final String KEY = StringDecoder.decode(-175788550673004L);

    /**
     * -1 here, in selectedOptionId and in blockReference is the value left when the JSON has no
     * such key.
     */
    @SerializedName("id")
    private int id = -1;

    @SerializedName("title")
    private String title = StringDecoder.decode(-175797140607596L);

    @SerializedName("description")
    private String description = StringDecoder.decode(-175801435574892L);

    @SerializedName("custom")
    private int custom = 0;

    @SerializedName("optional")
    private int optional = 0;

    /**
     * Stored as a double although used as an id, and the getter and setter use double too, so a
     * whole-number JSON value such as 7 is held as 7.0.
     */
    @SerializedName("selected_option_id")
    private double selectedOptionId = -1;

    @SerializedName("block_reference")
    private int blockReference = -1;

    public int getBlockReference() {
        return blockReference;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public double getSelectedOptionId() {
        return selectedOptionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustom() {
        return AppUtils.isFirstType(custom);
    }

    public boolean isOptional() {
        return AppUtils.isFirstType(optional);
    }

    public void setBlockReference(int blockReference) {
        this.blockReference = blockReference;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptional(int optional) {
        this.optional = optional;
    }

    public void setSelectedOptionId(double selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
