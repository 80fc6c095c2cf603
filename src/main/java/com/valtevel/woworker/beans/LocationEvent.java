package com.valtevel.woworker.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place: its title and coordinates (as text). A temporal location is one the user typed for a
 * single event, not one of the company's saved places.
 */
public class LocationEvent implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Coordinates are text; nothing here parses them or checks their range.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Stays false when the field is missing from the JSON.
     */
    @SerializedName("temporal_location")
    private boolean temporalLocation;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isTemporalLocation() {
        return temporalLocation;
    }

    public void setTemporalLocation(boolean temporalLocation) {
        this.temporalLocation = temporalLocation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * True when the location has neither a title nor coordinates.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats both null and "" as empty. A title alone, or both coordinates,
        // makes the location non-empty. No title with a latitude but no longitude still counts as
        // empty.
        return TextUtils.isEmpty(title) && (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude));
    }
}
