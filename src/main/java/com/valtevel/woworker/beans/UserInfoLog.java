/*
 * Gson-mapped, Serializable log entry with a text and a date string, both kept at their field
 * defaults when the JSON omits them.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserInfoLog implements Serializable {

    @SerializedName("text")
    private String text = StringDecoder.decode(-161147007160940L);
    public String getText() {return text;}

    @SerializedName("date")
    private String date = StringDecoder.decode(-161134122259052L);
    public String getDate() {return date;}


}
