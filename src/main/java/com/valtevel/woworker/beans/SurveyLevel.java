package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Level of a survey group, holding its questions.
 */
public class SurveyLevel implements Serializable {
    /**
     * Starts empty, so the list is not null when the JSON has no questions key.
     */
    @SerializedName("questions")
    private ArrayList<Question> questions = new ArrayList<>();

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
