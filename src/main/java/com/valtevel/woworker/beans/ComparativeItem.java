/*
 * Holds one comparison row as plain mutable state filled through setters, with nothing derived or
 * checked here; the header flag alone tells the requester's row from the others. Both lists start
 * empty rather than null, so a row that never got periods or days can still be looped over safely.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a vacation comparison: the person, the periods they asked for and their days; the header row is the requester.
 */
public class ComparativeItem implements Serializable {

    private String name;
    private String email;
    private String image;
    private boolean admin;
    private int userAvailability;
    private boolean enabled;
    private boolean header;
    /**
     * Begins as an empty list, so the getters return null only if a setter was given null.
     */
    private ArrayList<ComparativeRequest> requestedPeriods = new ArrayList<>();
    private ArrayList<ComparativeDay> comparativeDays = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public void setUserAvailability(int userAvailability) {
        this.userAvailability = userAvailability;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public ArrayList<ComparativeRequest> getRequestedPeriods() {
        return requestedPeriods;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show up in this row.
     */
    public void setRequestedPeriods(ArrayList<ComparativeRequest> requestedPeriods) {
        this.requestedPeriods = requestedPeriods;
    }

    public ArrayList<ComparativeDay> getComparativeDays() {
        return comparativeDays;
    }

    public void setComparativeDays(ArrayList<ComparativeDay> comparativeDays) {
        this.comparativeDays = comparativeDays;
    }
}
