/*
 * Holds one question parsed from JSON with Gson: its id, text, left and right strings, and integer
 * type, question_max, score and required values. It also holds lists of decisions, options and
 * answers. Each list getter turns a null into a stored empty list, and setAnswers and setOptions
 * swap in whole lists.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Bean filled from a JSON object whose keys are given by the SerializedName annotations; list fields start
 * empty so a key absent from the payload leaves them empty rather than null.
 */
public class Question implements Serializable{

    @SerializedName("id")
    private String id =  StringDecoder.decode(-164677470278252L);
    /**
     * Integer fields stay at 0 when their key is missing, so a parsed 0 cannot be told apart from
     * an absent value.
     */
    @SerializedName("type")
    private int type = 0;
    @SerializedName("question")
    private String question =  StringDecoder.decode(-164630225637996L);
    @SerializedName("right")
    private String right =  StringDecoder.decode(-164634520605292L);
    @SerializedName("left")
    private String left =  StringDecoder.decode(-164621635703404L);
    @SerializedName("question_max")
    private int questionMax = 0;
    @SerializedName("score")
    private int score = 0;
    @SerializedName("required")
    private int required = 0;
    @SerializedName("decisions")
    private ArrayList<Decision> decisions = new ArrayList<>();
    @SerializedName("options")
    private ArrayList<QuestionOption> options = new ArrayList<>();
    @SerializedName("answers")
    private ArrayList<Answer> answers = new ArrayList<>();

    /**
     * A null left by setAnswers(null) or by a JSON null under "answers" is replaced with a new
     * list that is stored in the field. Later calls then return that same list, and anything added
     * to it stays on this question.
     */
    public ArrayList<Answer> getAnswers() {
        if(answers == null)
            answers = new ArrayList<>();
        return answers;
    }

    /**
     * Same null repair as getAnswers. There is no setter for decisions, so only a JSON null can
     * leave this field null.
     */
    public ArrayList<Decision> getDecisions() {
        if(decisions == null)
            decisions = new ArrayList<>();
        return decisions;
    }

    /**
     * Same null repair as getAnswers, covering setOptions(null) as well as a JSON null.
     */
    public ArrayList<QuestionOption> getOptions() {
        if(options == null)
            options = new ArrayList<>();
        return options;
    }

    public String getId() {
        return id;
    }

    public String getLeft() {
        return left;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionMax() {
        return questionMax;
    }

    public int getRequired() {
        return required;
    }

    public String getRight() {
        return right;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the given list itself, not a copy, so changes made through the caller's reference
     * show up in getAnswers.
     */
    public void setAnswers(ArrayList<Answer> answers) {
        this.answers = answers;
    }

    public void setOptions(ArrayList<QuestionOption> options) {
        this.options = options;
    }
}
