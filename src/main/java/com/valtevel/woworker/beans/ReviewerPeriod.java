/*
 * Holds review data parsed from JSON on top of whatever ApiResponse carries. It keeps ids and
 * titles for the period and the evaluation, the evaluated and evaluator ids, images and names, and
 * an integer state. getStateName turns state into display text through LanguageManager; every
 * other method only returns a field.
 */
package com.valtevel.woworker.beans;

import app.data.ApiResponse;

import app.util.LanguageManager;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class ReviewerPeriod extends ApiResponse {

    public static final String KEY = StringDecoder.decode(-161340280689260L);
    /**
     * id starts at -1 while the other numbers start at 0, so a -1 after parsing means the payload
     * had no "id" key or sent -1.
     */
    @SerializedName("id")
    private int id = -1;
    @SerializedName("title")
    private String title =  StringDecoder.decode(-160889309123180L);
    /**
     * This identifier is a String read from its own key, unlike the int id above.
     */
    @SerializedName("id_evaluation")
    private String idEvaluation = StringDecoder.decode(-160876424221292L);
    @SerializedName("title_evaluation")
    private String titleEvaluation = StringDecoder.decode(-160880719188588L);
    @SerializedName("user_period_id")
    private String userPeriodId = StringDecoder.decode(-160902194025068L);
    @SerializedName("evaluated_id")
    private String evaluatedId = StringDecoder.decode(-160906488992364L);
    @SerializedName("evaluated_image")
    private String evaluatedImage = StringDecoder.decode(-160893604090476L);
    @SerializedName("evaluated_name")
    private String evaluatedName = StringDecoder.decode(-160897899057772L);
    @SerializedName("evaluator_id")
    private String evaluatorId = StringDecoder.decode(-160850654417516L);
    @SerializedName("evaluator_image")
    private String evaluatorImage = StringDecoder.decode(-160854949384812L);
    @SerializedName("evaluator_name")
    private String evaluatorName = StringDecoder.decode(-160842064482924L);
    /**
     * state picks the label in getStateName; only 0 through 9 have labels.
     */
    @SerializedName("state")
    private int state = 0;

    /**
     * Each state from 0 to 9 maps to its own resource key, which is passed to
     * LanguageManager.getString, so the text follows the current language. For example, state 3
     * looks up the fourth key. Any other value, such as -1 or 10, falls to the default branch.
     * Adding a state means adding a case here.
     */
    public String getStateName(){
        switch (state){
            case 0:
                return LanguageManager.getString(StringDecoder.decode(-160846359450220L));
            case 1:
                return LanguageManager.getString(StringDecoder.decode(-160811999711852L));
            case 2:
                return LanguageManager.getString(StringDecoder.decode(-160764755071596L));
            case 3:
                return LanguageManager.getString(StringDecoder.decode(-160691740627564L));
            case 4:
                return LanguageManager.getString(StringDecoder.decode(-160567186575980L));
            case 5:
                return LanguageManager.getString(StringDecoder.decode(-160537121804908L));
            case 6:
                return LanguageManager.getString(StringDecoder.decode(-161628043498092L));
            case 7:
                return LanguageManager.getString(StringDecoder.decode(-161589388792428L));
            case 8:
                return LanguageManager.getString(StringDecoder.decode(-161499194479212L));
            case 9:
                return LanguageManager.getString(StringDecoder.decode(-161400410231404L));
            // This fallback skips LanguageManager, so it reads the same in every language.
            default:
                return StringDecoder.decode(-161353165591148L);
        }
    }

    public String getEvaluatedId() {
        return evaluatedId;
    }

    public String getEvaluatedImage() {
        return evaluatedImage;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public String getEvaluatorId() {
        return evaluatorId;
    }

    public String getEvaluatorImage() {
        return evaluatorImage;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public int getId() {
        return id;
    }

    public String getIdEvaluation() {
        return idEvaluation;
    }

    public int getState() {
        return state;
    }

    public String getTitle(){
        return title;
    }

    public String getTitleEvaluation() {
        return titleEvaluation;
    }

    public String getUserPeriodId() {
        return userPeriodId;
    }
}
