/*
 * Holds one notification as a Serializable bean with JSON names, and defines both its identity and
 * its sort order. equals treats two notifications as the same when area, action and destination
 * match, ignoring id, text and date. hashCode combines destination and action. compareTo orders by
 * dateUtc through DateUtils.isBefore. The no-arg constructor fills every string with a decoded
 * default and both ints with 0.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import app.util.DateUtils;

import com.valtevel.woworker.utils.AppUtils;

import com.google.gson.annotations.SerializedName;

public class Notification implements Serializable, Comparable<Notification> {

    @SerializedName("id")
    private String id;

    @SerializedName("destination_id")
    private String destinationId;

    @SerializedName("date_utc")
    private String dateUtc;

    @SerializedName("read")
    private int read;

    @SerializedName("action")
    private int action;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("area_image")
    private String areaImage;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String image;

    @SerializedName("icon")
    private String icon;

    @SerializedName("category")
    private String category;

    @SerializedName("option")
    private String option;

    public Notification() {
        this.id = StringDecoder.decode(-172030454289004L);
        this.destinationId = StringDecoder.decode(-171983209648748L);
        this.dateUtc = StringDecoder.decode(-171987504616044L);
        this.read = 0;
        this.action = 0;
        this.areaId = StringDecoder.decode(-171974619714156L);
        this.areaName = StringDecoder.decode(-171978914681452L);
        this.areaImage = StringDecoder.decode(-172000389517932L);
        this.text = StringDecoder.decode(-172004684485228L);
        this.image = StringDecoder.decode(-171991799583340L);
        this.icon = StringDecoder.decode(-171996094550636L);
        this.category = StringDecoder.decode(-171948849910380L);
        this.option = StringDecoder.decode(-171953144877676L);
    }

    /**
     * Compares null-safely: two null area ids match, while a null and a non-null one do not.
     */
    private boolean checkAreaId(Notification other) {
        if (areaId != null)
            return areaId.equals(other.areaId);
        else
            return other.areaId == null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Notification other = (Notification) obj;
        // Uses getDestinationId instead of the field, so a null destination is replaced by the
        // default before equals runs on it. This call also writes that default into each object's
        // field.
        return checkAreaId(other) && action == other.action && getDestinationId().equals(other.getDestinationId());
    }

    /**
     * Replaces a null destinationId with a decoded default and stores it, so later reads of the
     * field also see the default.
     */
    public String getDestinationId() {
        if (destinationId == null) {
            destinationId = StringDecoder.decode(-171940259975788L);
        }
        return destinationId;
    }

    /**
     * Newer dates sort first: this returns 1 when this notification is before the other. It
     * returns 0 when neither date is before the other.
     */
    @Override
    public int compareTo(Notification other) {
        // Only dateUtc is compared, so two notifications that equals treats as different can still
        // compare as 0.
        if (DateUtils.isBefore(dateUtc, other.dateUtc))
            return 1;
        else if (DateUtils.isBefore(other.dateUtc, dateUtc))
            return -1;
        else
            return 0;
    }

    public int getAction() {
        return action;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaImage() {
        return areaImage;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCategory() {
        return category;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOption() {
        return option;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Starts at 31 * 1 and adds the destinationId hash and the action. For example, a null
        // destinationId with action 3 gives 31 + 0 + 3 = 34. The area id is not mixed in.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destinationId == null) ? 0 : destinationId.hashCode());
        return result + action;
    }

    public boolean isRead() {
        // read is an int flag interpreted through AppUtils.isFirstType.
        return AppUtils.isFirstType(read);
    }

    @Override
    public String toString() {
        // Includes id, destinationId, dateUtc, text, image and areaId, each after a decoded label.
        // action, read, category and the remaining fields are left out.
        return StringDecoder.decode(-171944554943084L) + id +
                StringDecoder.decode(-171918785139308L) + destinationId +
                StringDecoder.decode(-171867245531756L) + dateUtc +
                StringDecoder.decode(-171824295858796L) + text +
                StringDecoder.decode(-171746986447468L) + image +
                StringDecoder.decode(-171725511610988L) + areaId;
    }
}
