/*
 * One answer option of a question, mapped from JSON by Gson, with an option id, text, an image and
 * a correctness flag.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class ActionQuestionProcess implements Serializable {

    @SerializedName("option_id")
    private String id = StringDecoder.decode(-164582980997740L);

    @SerializedName("text")
    private String text = StringDecoder.decode(-164570096095852L);

    @SerializedName("image")
    private String image = StringDecoder.decode(-164574391063148L);

    /**
     * Kept as the raw int from the JSON and 0 until the reply sets it.
     */
    @SerializedName("is_correct")
    private int isCorrect = 0;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    /**
     * Turns the stored int into a boolean through AppUtils.isFirstType, so the meaning of each
     * number is decided there and not here.
     */
    public boolean isCorrect() {
        return AppUtils.isFirstType(isCorrect);
    }
}
