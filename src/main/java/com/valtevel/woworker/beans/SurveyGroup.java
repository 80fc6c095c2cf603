package com.valtevel.woworker.beans;

import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Survey group bean filled by field name through the SerializedName annotations; the levels list is never
 * left null once read through getLevels.
 */
public class SurveyGroup implements Serializable {

    @SerializedName("group_id")
    private String id = StringDecoder.decode(-162366777873004L);

    @SerializedName("group_name")
    private String title = StringDecoder.decode(-162353892971116L);

    @SerializedName("group_color")
    private String color = StringDecoder.decode(-162358187938412L);

    @SerializedName("levels")
    private ArrayList<SurveyLevel> levels = new ArrayList<>();

    public SurveyGroup() {
    }

    /**
     * Agrega un prefijo al color si no lo contiene.
     *
     * @return String
     */
    public String getColor() {
        // A null or empty color is returned as is, so no prefix is ever added to a missing value.
        if (!TextUtils.isEmpty(color)) {
            // This check makes the prefixing idempotent, and the prefixed value is written back to
            // the field, so later calls return the same string.
            if (!color.contains(StringDecoder.decode(-162379662774892L))) {
                color = StringDecoder.decode(-162371072840300L) + color;
            }
        }
        return color;
    }

    public ArrayList<SurveyLevel> getLevels() {
        // Deserialization can set the list to null; replacing it here means callers can iterate
        // without a null check.
        if (levels == null) {
            levels = new ArrayList<>();
        }
        return levels;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
