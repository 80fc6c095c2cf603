/*
 * A titled list of name/value pairs read from JSON, with a nested item type. Every field has a
 * public getter and setter, so the summary can also be built in code.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class CalendarResume implements Serializable {

    /**
     * Decoded once at class load and shared by all instances.
     */
    public static final String KEY = StringDecoder.decode(-173220160229996L);

    @SerializedName("title")
    private String title = StringDecoder.decode(-173267404870252L);

    @SerializedName("items")
    private ArrayList<CalendarResumeItem> items = new ArrayList<>();

    /**
     * Replaces a null list, such as one left by setItems(null), with a new empty list and keeps
     * it, so callers can add to the result. It returns the stored list itself, so changes to it
     * show up in this object.
     */
    public ArrayList<CalendarResumeItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(ArrayList<CalendarResumeItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested class, so items can be created and serialized without an outer CalendarResume.
     */
    public static class CalendarResumeItem implements Serializable {

        @SerializedName("name")
        private String name = StringDecoder.decode(-172485720822380L);

        @SerializedName("value")
        private String value = StringDecoder.decode(-172472835920492L);

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
