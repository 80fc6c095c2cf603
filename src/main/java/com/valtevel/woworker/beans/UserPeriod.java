/*
 * Gson-mapped evaluation period, extending ApiResponse. It holds the evaluator and the evaluated
 * person, date ranges for objectives and results, a count of unfinished evaluations and a numeric
 * state. Every field has a setter, so the object can be filled or changed after parsing as well as
 * by Gson. getStateName turns the state into a localized label through LanguageManager.
 */
package com.valtevel.woworker.beans;

import app.data.ApiResponse;

import strings.StringDecoder;

import app.util.LanguageManager;

import com.google.gson.annotations.SerializedName;

public class UserPeriod extends ApiResponse {

    public final static String KEY = StringDecoder.decode(-173731261338220L);

    /**
     * Stays -1 when the JSON carries no id.
     */
    @SerializedName("id")
    private int id = -1;
    public int getId() {return id;}
    public void setId(int id) {this.id = id;}

    @SerializedName("title")
    private String title = StringDecoder.decode(-175535147602540L);
    public String getTitle() {return title;}
    public void setTitle(String val) { this.title = val;}

    @SerializedName("evaluator_name")
    private String evaluatorName = StringDecoder.decode(-175487902962284L);
    public String getEvaluatorName() {return evaluatorName;}
    public void setEvaluatorName(String val) { this.evaluatorName = val;}


    @SerializedName("evaluated_id")
    private String evaluatedId = StringDecoder.decode(-175492197929580L);
    public String getEvaluatedId() {return evaluatedId;}
    public void setEvaluatedId(String val) { this.evaluatedId = val;}

    @SerializedName("evaluated_name")
    private String evaluatedName = StringDecoder.decode(-175479313027692L);
    public String getEvaluatedName() {return evaluatedName;}
    public void setEvaluatedName(String val) { this.evaluatedName = val;}

    @SerializedName("evaluated_image")
    private String evaluatedImage = StringDecoder.decode(-175483607994988L);
    public String getEvaluatedImage() {return evaluatedImage;}
    public void setEvaluatedImage(String val) { this.evaluatedImage = val;}

    /**
     * Objective and result windows are kept as raw strings; nothing here parses them or checks
     * that a start comes before its finish.
     */
    @SerializedName("date_start_objectives")
    private String dateStartObjectives = StringDecoder.decode(-175505082831468L);
    public String getDateStartObjectives() {return dateStartObjectives;}
    public void setDateStartObjectives(String val) { this.dateStartObjectives = val;}

    @SerializedName("date_finish_objectives")
    private String dateFinishObjectives = StringDecoder.decode(-175509377798764L);
    public String getDateFinishObjectives() {return dateFinishObjectives;}
    public void setDateFinishObjectives(String val) { this.dateFinishObjectives = val;}

    @SerializedName("date_start_result")
    private String dateStartResult = StringDecoder.decode(-175496492896876L);
    public String getDateStartResult() {return dateStartResult;}
    public void setDateStartResult(String val) { this.dateStartResult = val;}

    @SerializedName("date_finish_result")
    private String dateFinishResult = StringDecoder.decode(-175500787864172L);
    public String getDateFinishResult() {return dateFinishResult;}
    public void setDateFinishResult(String val) { this.dateFinishResult = val;}

    @SerializedName("unfinished_evaluations")
    private int unfinishedEvaluations = 0;
    public int getUnfinishedEvaluations() {return unfinishedEvaluations;}
    public void setUnfinishedEvaluations(int val) { this.unfinishedEvaluations = val;}

    /**
     * The state drives getStateName; only values 0 through 9 have their own label.
     */
    @SerializedName("state")
    private int state = 0;
    public int getState() {return state;}
    public void setState(int val) { this.state = val;}

    /**
     * Each state from 0 to 9 has its own LanguageManager key. Any value outside that range skips
     * the switch and returns the default resolved on the first line. For example, state 3 uses its
     * own key, while state 12 or -1 returns the default unchanged.
     */
    public String getStateName() {
        String name = StringDecoder.decode(-173726966370924L);
        switch (state) {

            case 0:
                name = LanguageManager.getString(StringDecoder.decode(-175453543223916L));
                break;

            case 1:
                name = LanguageManager.getString(StringDecoder.decode(-175419183485548L));
                break;

            case 2:
                name = LanguageManager.getString(StringDecoder.decode(-174255247348332L));
                break;

            case 3:
                name = LanguageManager.getString(StringDecoder.decode(-174199412773484L));
                break;

            case 4:
                name = LanguageManager.getString(StringDecoder.decode(-174126398329452L));
                break;

            case 5:
                name = LanguageManager.getString(StringDecoder.decode(-174044793950828L));
                break;

            case 6:
                name = LanguageManager.getString(StringDecoder.decode(-174001844277868L));
                break;

            case 7:
                name = LanguageManager.getString(StringDecoder.decode(-173980369441388L));
                break;

            case 8:
                name = LanguageManager.getString(StringDecoder.decode(-173907354997356L));
                break;

            case 9:
                name = LanguageManager.getString(StringDecoder.decode(-173860110357100L));
                break;

        }

        return name;
    }

}
