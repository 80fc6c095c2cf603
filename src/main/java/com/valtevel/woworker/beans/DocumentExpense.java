/*
 * Holds a title and url pair read from JSON by Gson. Both fields start from StringDecoder defaults
 * that remain when the JSON omits a key, and the class has only getters.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DocumentExpense implements Serializable {

    @SerializedName("title")
    private String title = StringDecoder.decode(-172528670495340L);

    @SerializedName("url")
    private String url = StringDecoder.decode(-172550145331820L);

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
