/*
 * Holds an id, a title and an image read from JSON, plus a static KEY string.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * With no no-argument constructor, Gson builds instances without running the field initializers,
 * so keys missing from the payload leave their fields null rather than at the decoded defaults.
 */
public class Record implements Serializable {

    public static final String KEY = StringDecoder.decode(-161168481997420L);

    @SerializedName("id")
    private String id =  StringDecoder.decode(-161155597095532L);
    @SerializedName("title")
    private String title =  StringDecoder.decode(-161177071932012L);
    @SerializedName("image")
    private String image =  StringDecoder.decode(-161181366899308L);

    /**
     * For instances built in code, title and image keep their initial decoded values.
     */
    public Record(String id){ this.id = id; }

    public String getId(){
        return id;
    }

    public String getImage(){
        return image;
    }

    public String getTitle(){
        return title;
    }

}
