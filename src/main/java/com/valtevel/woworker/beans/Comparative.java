package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person in a vacation comparison: who they are, the status of the request, and the days on
 * which their calendar matches the requested period.
 */
public class Comparative implements Serializable {

    /**
     * A day of the person's calendar inside the compared period, with its colour and text.
     */
    public static class ComparativeMatch implements Serializable {
        /**
         * Gson leaves fields missing from a day null.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("info")
        private String info;
        @SerializedName("color")
        private String color;

        public String getDate() {
            return date;
        }

        public String getInfo() {
            return info;
        }

        public String getColor() {
            return color;
        }
    }

    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("image")
    private String image;
    /**
     * These flags are real booleans, unlike the 0/1 ints of other beans. Missing values read as
     * false.
     */
    @SerializedName("is_admin")
    private boolean isAdmin;
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("user_availability")
    private int userAvailability;
    /**
     * A missing status reads as 0.
     */
    @SerializedName("request_status_id")
    private int requestStatusId;
    /**
     * Gson can run this initializer through the implicit constructor, so an absent matches key
     * keeps the empty list.
     */
    @SerializedName("matches")
    private ArrayList<ComparativeMatch> matches = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    /**
     * Named getIsAdmin and getEnabled rather than isAdmin and isEnabled, unlike ComparativeItem.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public int getRequestStatusId() {
        return requestStatusId;
    }

    public ArrayList<ComparativeMatch> getMatches() {
        return matches;
    }
}
