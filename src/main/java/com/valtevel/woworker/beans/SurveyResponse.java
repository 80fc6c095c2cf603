package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import s9.c_2;

/**
 * Survey response bean; only questions is guarded against null, while id, name and date stay null
 * until set by deserialization.
 */
public class SurveyResponse implements Serializable {

    @c_2("id")
    private String id;

    @c_2("name")
    private String name;

    @c_2("questions")
    private ArrayList<Question> questions = new ArrayList<>();

    @c_2("status_detail")
    private String statusDetail = StringDecoder.decode(-172094878798444L);

    @c_2("total_score")
    private String totalScore = StringDecoder.decode(-172099173765740L);

    @c_2("date_utc")
    private String date;

    public SurveyResponse() {
    }

    public ArrayList<Question> getQuestions() {
        // A null questions list from the payload is swapped for an empty one and stored, so later
        // calls return the same instance.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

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
