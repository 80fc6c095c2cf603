/*
 * Holds one option of a question parsed from JSON: its text, an image and a score kept as a
 * string. The is_correct integer is exposed as a boolean through AppUtils.isFirstType.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class QuestionOption implements Serializable {

    @SerializedName("score")
    private String score =  StringDecoder.decode(-162332418134636L);
    @SerializedName("text")
    private String text =  StringDecoder.decode(-162319533232748L);
    @SerializedName("image")
    private String image =  StringDecoder.decode(-162323828200044L);
    @SerializedName("is_correct")
    private int isCorrect = 0;

    public String getImage() {
        return image;
    }

    public String getScore() {
        return score;
    }

    public String getText() {
        return text;
    }

    /**
     * The result depends only on how AppUtils.isFirstType judges the stored int. With no
     * is_correct key the int stays 0.
     */
    public boolean isCorrect() {
        return AppUtils.isFirstType(isCorrect);
    }

    /**
     * Setters let code change image, score and text after parsing; there is none for the correct
     * flag.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setText(String text) {
        this.text = text;
    }
}
