/*
 * One poll answer with an id, text, vote count, selected flag and correct flag, read from JSON or
 * built in code. The three-argument constructor makes an answer with a given correctness and no
 * votes. isCorrect hands the int flag to AppUtils.isFirstType.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PollOptions implements Serializable {

    @SerializedName(value = "id")
    private String id = decode(-174783528325740L);
    @SerializedName(value = "text")
    private String text = decode(-174787823293036L);
    @SerializedName(value = "votes")
    private int votes = 0;
    @SerializedName(value = "selected")
    private int selected = 0;
    @SerializedName(value = "correct")
    private int correct = 0;

    /**
     * A newly built answer always starts with zero votes and not selected, whatever the caller
     * passes.
     */
    public PollOptions(String id, String text, int correct) {
        this.id = id;
        this.text = text;
        this.correct = correct;
        this.votes = 0;
        this.selected = 0;
    }

    /**
     * Because this no-argument constructor exists, Gson runs it before filling fields, so keys
     * absent from the JSON keep these values.
     */
    public PollOptions() {
        this.id = decode(-174757758521964L);
        this.text = decode(-174762053489260L);
        this.votes = 0;
        this.selected = 0;
        this.correct = 0;
    }

    /**
     * The raw int is passed to AppUtils.isFirstType, which decides what counts as correct.
     */
    public boolean isCorrect() {
        return AppUtils.isFirstType(correct);
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getVotes() {
        return votes;
    }

    public int getSelected() {
        return selected;
    }
}
