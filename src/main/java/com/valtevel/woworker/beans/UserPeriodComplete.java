/*
 * Holds one evaluation period as Gson reads it from an API response: ids, titles, the evaluator,
 * evaluated person and reviewer, four start and finish dates for objectives and results, three
 * comments with their dates, state, score and a list of PeriodBlock entries under the JSON key
 * blocks. Each field's @SerializedName fixes its JSON key, so a field can be renamed without
 * breaking parsing but a key cannot. Most accessors return the stored value as it is. The date
 * getters parse the stored strings through DateUtils, getEvaluatorNotes substitutes a fallback for
 * empty notes, hasReviewer tests the reviewer id, and getPeriodBlocks replaces a null list with an
 * empty one.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.data.ApiResponse;

import app.util.DateUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson also reads the fields declared in ApiResponse from the same JSON object. The implicit
 * no-arg constructor lets Gson build instances with the field initializers below already applied,
 * so a key missing from the JSON leaves that field at its default.
 */
public class UserPeriodComplete extends ApiResponse {

    /**
     * Decoded once, when the class initializes, and fixed from then on.
     */
    public static final String KEY = StringDecoder.decode(-162560051401324L);

    /**
     * Integer fields default to 0 when the key is absent, so a value of 0 cannot be told apart
     * from a missing key.
     */
    @SerializedName("id")
    private int id = 0;

    /**
     * String fields start from decoded defaults, but a JSON null replaces the default with null.
     * Any getter except getEvaluatorNotes may therefore return null.
     */
    @SerializedName("title")
    private String title = StringDecoder.decode(-161799842189932L);

    @SerializedName("evaluation_id")
    private int evaluationId = 0;

    @SerializedName("evaluation_title")
    private String evaluationTitle = StringDecoder.decode(-161786957288044L);

    @SerializedName("evaluator_name")
    private String evaluatorName = StringDecoder.decode(-161791252255340L);

    @SerializedName("evaluated_id")
    private int evaluatedId = 0;

    @SerializedName("evaluated_name")
    private String evaluatedName = StringDecoder.decode(-161744007615084L);

    @SerializedName("evaluated_image")
    private String evaluatedImage = StringDecoder.decode(-161748302582380L);

    /**
     * The four period dates are kept as raw strings. The matching *Date getters parse them again
     * on each call, so a string changed through a setter is seen by the next call.
     */
    @SerializedName("date_start_objectives")
    private String dateStartObjectives = StringDecoder.decode(-161735417680492L);

    @SerializedName("date_finish_objectives")
    private String dateFinishObjectives = StringDecoder.decode(-161739712647788L);

    @SerializedName("date_start_result")
    private String dateStartResult = StringDecoder.decode(-161761187484268L);

    @SerializedName("date_finish_result")
    private String dateFinishResult = StringDecoder.decode(-161765482451564L);

    @SerializedName("evaluator_comment")
    private String evaluatorComment = StringDecoder.decode(-161752597549676L);

    @SerializedName("evaluated_comment")
    private String evaluatedComment = StringDecoder.decode(-161756892516972L);

    @SerializedName("reviewer_comment")
    private String reviewerComment = StringDecoder.decode(-161709647876716L);

    /**
     * Unlike the period dates, these comment dates have no parsing getter, and callers receive the
     * raw string.
     */
    @SerializedName("date_evaluator_comment")
    private String dateEvaluatorComment = StringDecoder.decode(-161713942844012L);

    @SerializedName("date_evaluated_comment")
    private String dateEvaluatedComment = StringDecoder.decode(-161701057942124L);

    @SerializedName("date_reviewer_comment")
    private String dateReviewerComment = StringDecoder.decode(-161705352909420L);

    @SerializedName("state")
    private int state = 0;

    /**
     * Score and maximum score arrive as strings, so a caller must parse them before any arithmetic
     * or comparison.
     */
    @SerializedName("score")
    private String score = StringDecoder.decode(-161726827745900L);

    @SerializedName("max_score")
    private String maxScore = StringDecoder.decode(-161731122713196L);

    @SerializedName("ask_evaluated")
    private int askEvaluated = 0;

    @SerializedName("help_document_url")
    private String helpDocumentUrl = StringDecoder.decode(-161718237811308L);

    @SerializedName("report_url")
    private String reportUrl = StringDecoder.decode(-161722532778604L);

    @SerializedName("date_review")
    private String dateReview = StringDecoder.decode(-161675288138348L);

    /**
     * The reviewer id is a String, unlike the other ids. hasReviewer treats null or empty here as
     * meaning there is no reviewer.
     */
    @SerializedName("reviewer_id")
    private String reviewerId = StringDecoder.decode(-161679583105644L);

    @SerializedName("reviewer_name")
    private String reviewerName = StringDecoder.decode(-161666698203756L);

    @SerializedName("document_dpt")
    private String documentDpt = StringDecoder.decode(-161670993171052L);

    @SerializedName("evaluator_notes")
    private String evaluatorNotes = StringDecoder.decode(-161692468007532L);

    /**
     * The blocks list starts empty, but a JSON null or setPeriodBlocks(null) leaves it null;
     * getPeriodBlocks repairs that case.
     */
    @SerializedName("blocks")
    private ArrayList<PeriodBlock> periodBlocks = new ArrayList<>();

    /**
     * Scans the list in order and returns the first block whose getId equals id, or null when none
     * matches. With duplicate ids, later blocks are never returned: for blocks with ids 4, 7, 7,
     * asking for 7 returns the second element.
     */
    public PeriodBlock findPeriodBlockById(int id) {
        for (PeriodBlock pb : periodBlocks) {
            if (pb.getId() == id) {
                return pb;
            }
        }
        return null;
    }

    /**
     * Replaces a null list with a new empty one and stores it. Callers can then iterate or add
     * without a null check, and their additions stay in this object.
     */
    public ArrayList<PeriodBlock> getPeriodBlocks() {
        if (periodBlocks == null) {
            periodBlocks = new ArrayList<PeriodBlock>();
        }
        return periodBlocks;
    }

    public int getAskEvaluated() {
        return askEvaluated;
    }

    public String getDateEvaluatedComment() {
        return dateEvaluatedComment;
    }

    public String getDateEvaluatorComment() {
        return dateEvaluatorComment;
    }

    public String getDateFinishObjectives() {
        return dateFinishObjectives;
    }

    /**
     * Calls DateUtils.parseDate on each use, with a decoded pattern. For an empty or malformed
     * string, the result is whatever parseDate returns.
     */
    public Date getDateFinishObjectivesDate() {
        return DateUtils.parseDate(this.dateFinishObjectives, StringDecoder.decode(-162706080289388L));
    }

    public String getDateFinishResult() {
        return dateFinishResult;
    }

    /**
     * Same parse as the other date getters, applied to dateFinishResult with its own decoded
     * pattern.
     */
    public Date getDateFinishResultDate() {
        return DateUtils.parseDate(this.dateFinishResult, StringDecoder.decode(-162645950747244L));
    }

    public String getDateReview() {
        return dateReview;
    }

    public String getDateReviewerComment() {
        return dateReviewerComment;
    }

    public String getDateStartObjectives() {
        return dateStartObjectives;
    }

    /**
     * Same parse applied to dateStartObjectives, with its own decoded pattern.
     */
    public Date getDateStartObjectivesDate() {
        return DateUtils.parseDate(this.dateStartObjectives, StringDecoder.decode(-161696762974828L));
    }

    public String getDateStartResult() {
        return dateStartResult;
    }

    /**
     * Same parse applied to dateStartResult, with its own decoded pattern.
     */
    public Date getDateStartResultDate() {
        return DateUtils.parseDate(this.dateStartResult, StringDecoder.decode(-162667425583724L));
    }

    public String getDocumentDpt() {
        return documentDpt;
    }

    public String getEvaluatedComment() {
        return evaluatedComment;
    }

    public int getEvaluatedId() {
        return evaluatedId;
    }

    public String getEvaluatedImage() {
        return evaluatedImage;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    public String getEvaluatorComment() {
        return evaluatorComment;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both return the decoded
     * fallback and only non-empty notes pass through.
     */
    public String getEvaluatorNotes() {
        return TextUtils.isEmpty(evaluatorNotes) ? StringDecoder.decode(-162572936303212L) : evaluatorNotes;
    }

    public String getHelpDocumentUrl() {
        return helpDocumentUrl;
    }

    public int getId() {
        return id;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getReviewerComment() {
        return reviewerComment;
    }

    public String getReviewerId() {
        return reviewerId;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public String getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True when the reviewer id is non-null and has at least one character. Whitespace counts as
     * content, so an id of " " yields true.
     */
    public boolean hasReviewer() {
        return !TextUtils.isEmpty(this.getReviewerId());
    }

    public void setAskEvaluated(int askEvaluated) {
        this.askEvaluated = askEvaluated;
    }

    public void setDateEvaluatedComment(String dateEvaluatedComment) {
        this.dateEvaluatedComment = dateEvaluatedComment;
    }

    public void setDateEvaluatorComment(String dateEvaluatorComment) {
        this.dateEvaluatorComment = dateEvaluatorComment;
    }

    public void setDateFinishObjectives(String dateFinishObjectives) {
        this.dateFinishObjectives = dateFinishObjectives;
    }

    public void setDateFinishResult(String dateFinishResult) {
        this.dateFinishResult = dateFinishResult;
    }

    public void setDateReview(String dateReview) {
        this.dateReview = dateReview;
    }

    public void setDateReviewerComment(String dateReviewerComment) {
        this.dateReviewerComment = dateReviewerComment;
    }

    public void setDateStartObjectives(String dateStartObjectives) {
        this.dateStartObjectives = dateStartObjectives;
    }

    public void setDateStartResult(String dateStartResult) {
        this.dateStartResult = dateStartResult;
    }

    public void setDocumentDpt(String documentDpt) {
        this.documentDpt = documentDpt;
    }

    public void setEvaluatedComment(String evaluatedComment) {
        this.evaluatedComment = evaluatedComment;
    }

    public void setEvaluatedId(int evaluatedId) {
        this.evaluatedId = evaluatedId;
    }

    public void setEvaluatedImage(String evaluatedImage) {
        this.evaluatedImage = evaluatedImage;
    }

    public void setEvaluatedName(String evaluatedName) {
        this.evaluatedName = evaluatedName;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void setEvaluationTitle(String evaluationTitle) {
        this.evaluationTitle = evaluationTitle;
    }

    public void setEvaluatorComment(String evaluatorComment) {
        this.evaluatorComment = evaluatorComment;
    }

    public void setEvaluatorName(String evaluatorName) {
        this.evaluatorName = evaluatorName;
    }

    public void setEvaluatorNotes(String evaluatorNotes) {
        this.evaluatorNotes = evaluatorNotes;
    }

    public void setHelpDocumentUrl(String helpDocumentUrl) {
        this.helpDocumentUrl = helpDocumentUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here. Null is accepted, and getPeriodBlocks replaces it later.
     */
    public void setPeriodBlocks(ArrayList<PeriodBlock> periodBlocks) {
        this.periodBlocks = periodBlocks;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setReviewerComment(String reviewerComment) {
        this.reviewerComment = reviewerComment;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
