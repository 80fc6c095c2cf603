/*
 * Describes one block of an evaluation form: its title, type, edit and comment permissions, a
 * comment with its date, score values kept as strings, and lists of options and questions, all
 * read from JSON by Gson. hasMandatoryPendingQuestions scans the questions for a required one with
 * no selected option. reachExpectedValue builds on that check and compares score against the
 * expected value only once no such question remains. The list getters turn a null list into an
 * empty one, so both checks can loop without null tests.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PeriodBlock implements Serializable {

    public static final String KEY = decode(-161073992716908L);

    @SerializedName(value = "id") private int id = 0;
    @SerializedName(value = "title") private String title = decode(-162199274148460L);
    @SerializedName(value = "type") private int type = 0;
    @SerializedName(value = "can_edit") private int canEdit = 0;
    @SerializedName(value = "can_comment") private int canComment = 0;
    @SerializedName(value = "comment") private String comment = decode(-162203569115756L);
    @SerializedName(value = "comment_date") private String commentDate = decode(-161056812847724L);
    /**
     * score, maxScoreBlock and expectedValue are text. Only reachExpectedValue parses any of them,
     * and it parses score and expectedValue as floats.
     */
    @SerializedName(value = "score") private String score = decode(-161061107815020L);
    @SerializedName(value = "max_score_block") private String maxScoreBlock = decode(-161048222913132L);
    @SerializedName(value = "max_question") private int maxQuestion = 0;
    @SerializedName(value = "expected_value") private String expectedValue = decode(-161052517880428L);

    /**
     * An explicit JSON null for "options" or "questions" nulls these lists. The getters repair
     * that on first access.
     */
    @SerializedName(value = "options") private ArrayList<BlockOption> blockOptions = new ArrayList<>();
    @SerializedName(value = "questions") private ArrayList<BlockQuestion> blockQuestions = new ArrayList<>();

    /**
     * Returns true at the first question whose selected option id is -1, meaning nothing chosen,
     * and which is not optional. Optional questions left unanswered do not count, and an empty
     * list gives false.
     */
    public boolean hasMandatoryPendingQuestions() {
        for(BlockQuestion blockQuestion : getBlockQuestions()) {
            if (blockQuestion.getSelectedOptionId() == -1 && !blockQuestion.isOptional()) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null score or expected value also leaves the
     * result true. Non-numeric text that passes the emptiness checks makes Float.parseFloat throw
     * NumberFormatException.
     */
    public boolean reachExpectedValue() {
        // A block that cannot be scored yet counts as reaching the expected value
        boolean result = true;
        if (!hasMandatoryPendingQuestions()
                && !TextUtils.isEmpty(getScore())
                && !TextUtils.isEmpty(getExpectedValue())) {

            float scoreNumber = Float.parseFloat(getScore());
            float expectedNumber = Float.parseFloat(getExpectedValue());

            // Example: a score of "7.5" against "8" gives 7.5 < 8, so the result is false. A score
            // of "8" gives true, because equal counts as reached. Written as !(score < expected),
            // so a NaN on either side yields true.
            result = !(scoreNumber < expectedNumber);
        }
        return result;
    }

    /**
     * The getter stores the new list in the field and returns the held list itself, so changes
     * made through it change this block.
     */
    public ArrayList<BlockOption> getBlockOptions() {
        if (blockOptions == null)
            blockOptions = new ArrayList<>();
        return blockOptions;
    }

    public void setBlockOptions(ArrayList<BlockOption> blockOptions) {
        this.blockOptions = blockOptions;
    }

    public ArrayList<BlockQuestion> getBlockQuestions() {
        if (blockQuestions == null)
            blockQuestions = new ArrayList<>();
        return blockQuestions;
    }

    public void setBlockQuestions(ArrayList<BlockQuestion> blockQuestions) {
        this.blockQuestions = blockQuestions;
    }

    public int getMaxQuestion() {
        return maxQuestion;
    }

    public void setMaxQuestion(int maxQuestion) {
        this.maxQuestion = maxQuestion;
    }

    public String getMaxScoreBlock() {
        return maxScoreBlock;
    }

    public void setMaxScoreBlock(String maxScoreBlock) {
        this.maxScoreBlock = maxScoreBlock;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
