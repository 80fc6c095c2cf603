/*
 * Gson-mapped availability entry with an id and a numeric type; each keeps its field default when
 * the JSON leaves it out.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class UserAvailability {
    @SerializedName("id")
    private String id = StringDecoder.decode(-161271561212524L);
    public String getId() {return id;}
    @SerializedName("type")
    private int type = 0;
    public int getType() {return type;}

}
