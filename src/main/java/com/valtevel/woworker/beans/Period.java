/*
 * Holds one evaluation period read from JSON by Gson key names: who evaluates and who is
 * evaluated, start and finish dates for an objectives phase and a result phase, a count of
 * unfinished evaluations, a numeric state and a report link. It extends ApiResponse, so it also
 * carries whatever that class adds. Nearly every member is a plain getter or setter. getStateName
 * is the only method with logic: it turns the numeric state into a display label through
 * LanguageManager.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import app.data.ApiResponse;

import app.util.LanguageManager;

import com.google.gson.annotations.SerializedName;

public class Period extends ApiResponse {

    /**
     * Public string constant, built once through StringDecoder.decode when the class loads.
     */
    public static final String KEY = decode(-161821317026412L);
    /**
     * Gson runs the implicit no-argument constructor, so this initializer applies. When the JSON
     * has no "id" key, id stays -1 instead of 0.
     */
    @SerializedName(value = "id") private int id = -1;
    /**
     * A string field keeps its initializer value when its key is absent. An explicit JSON null
     * replaces it with null, so getters here can return null.
     */
    @SerializedName(value = "title") private String title = decode(-159171322204780L);
    @SerializedName(value = "evaluator_name") private String evaluatorName = decode(-159158437302892L);
    @SerializedName(value = "evaluated_id") private String evaluatedId = decode(-159162732270188L);
    @SerializedName(value = "evaluated_name") private String evaluatedName = decode(-159184207106668L);
    @SerializedName(value = "evaluated_image") private String evaluatedImage = decode(-159188502073964L);
    /**
     * The four dates stay as raw strings and nothing in this class parses them, so their format is
     * whatever the JSON carries.
     */
    @SerializedName(value = "date_start_objectives") private String dateStartObjectives = decode(-159175617172076L);
    @SerializedName(value = "date_finish_objectives") private String dateFinishObjectives = decode(-159179912139372L);
    @SerializedName(value = "date_start_result") private String dateStartResult = decode(-159132667499116L);
    @SerializedName(value = "date_finish_result") private String dateFinishResult = decode(-159136962466412L);
    @SerializedName(value = "unfinished_evaluations") private int unfinishedEvaluations = 0;
    /**
     * Only the values 0 to 9 get a translated label in getStateName.
     */
    @SerializedName(value = "state") private int state = 0;
    @SerializedName(value = "report_url") private String reportUrl = decode(-159124077564524L);

    /**
     * Each state from 0 to 9 selects its own resource key, which is passed to
     * LanguageManager.getString. For example, state 3 looks up the fourth key.
     */
    public String getStateName() {

        switch (state) {

            case 0:
                return LanguageManager.getString(decode(-159128372531820L));

            case 1:
                return LanguageManager.getString(decode(-159094012793452L));

            case 2:
                return LanguageManager.getString(decode(-159046768153196L));

            case 3:
                return LanguageManager.getString(decode(-158973753709164L));

            case 4:
                return LanguageManager.getString(decode(-162147734540908L));

            case 5:
                return LanguageManager.getString(decode(-162117669769836L));

            case 6:
                return LanguageManager.getString(decode(-162109079835244L));

            case 7:
                return LanguageManager.getString(decode(-162070425129580L));

            case 8:
                return LanguageManager.getString(decode(-161980230816364L));

            case 9:
                return LanguageManager.getString(decode(-161881446568556L));

            // Any state outside 0 to 9, such as -1 or 10, returns this decoded string directly,
            // with no LanguageManager lookup.
            default:
                return decode(-161834201928300L);
        }
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public void setEvaluatorName(String evaluatorName) {
        this.evaluatorName = evaluatorName;
    }

    public String getDateStartObjectives() {
        return dateStartObjectives;
    }

    public void setDateStartObjectives(String dateStartObjectives) {
        this.dateStartObjectives = dateStartObjectives;
    }

    public String getDateFinishObjectives() {
        return dateFinishObjectives;
    }

    public void setDateFinishObjectives(String dateFinishObjectives) {
        this.dateFinishObjectives = dateFinishObjectives;
    }

    public String getDateStartResult() {
        return dateStartResult;
    }

    public void setDateStartResult(String dateStartResult) {
        this.dateStartResult = dateStartResult;
    }

    public String getDateFinishResult() {
        return dateFinishResult;
    }

    public void setDateFinishResult(String dateFinishResult) {
        this.dateFinishResult = dateFinishResult;
    }

    public int getUnfinishedEvaluations() {
        return unfinishedEvaluations;
    }

    public void setUnfinishedEvaluations(int unfinishedEvaluations) {
        this.unfinishedEvaluations = unfinishedEvaluations;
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

    public String getEvaluatedId() {
        return evaluatedId;
    }

    public void setEvaluatedId(String evaluatedId) {
        this.evaluatedId = evaluatedId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public void setEvaluatedName(String evaluatedName) {
        this.evaluatedName = evaluatedName;
    }

    public String getEvaluatedImage() {
        return evaluatedImage;
    }

    public void setEvaluatedImage(String evaluatedImage) {
        this.evaluatedImage = evaluatedImage;
    }
}
