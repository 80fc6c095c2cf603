/*
 * Holds one survey response filled by Gson through the SerializedName keys, and exposes its id,
 * name, question list, status detail, total score and date text through read-only getters.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SurveyResponse implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * A JSON null under this key can replace the empty default with null, which getQuestions
     * guards against.
     */
    @SerializedName("questions")
    private ArrayList<Question> questions = new ArrayList<>();

    @SerializedName("status_detail")
    private String statusDetail = StringDecoder.decode(-172094878798444L);

    @SerializedName("total_score")
    private String totalScore = StringDecoder.decode(-172099173765740L);

    @SerializedName("date_utc")
    private String date;

    public SurveyResponse() {
    }

    public ArrayList<Question> getQuestions() {
        // Stores a fresh empty list in place of null, so later calls return the same list and
        // callers can iterate without a null check.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    /**
     * The date field has no initializer, so this returns null when the key is absent.
     */
    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
