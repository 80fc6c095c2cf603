package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import s9.c_2;

/**
 * Bean keyed by id; KEY is a shared constant for passing a record around by name.
 */
public class Record implements Serializable {

    public static final String KEY = StringDecoder.decode(-161168481997420L);

    @c_2("id")
    private String id =  StringDecoder.decode(-161155597095532L);
    @c_2("title")
    private String title =  StringDecoder.decode(-161177071932012L);
    @c_2("image")
    private String image =  StringDecoder.decode(-161181366899308L);

    /**
     * Only id is set here; title and image keep their initial values until filled from JSON.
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
