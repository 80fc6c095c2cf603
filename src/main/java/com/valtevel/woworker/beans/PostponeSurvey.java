/*
 * Wraps a mutable list of postponed survey entries, with methods to add an entry, find one by id
 * and remove one by id. A null list given to the constructor is replaced by an empty one.
 */
package com.valtevel.woworker.beans;

import java.util.ArrayList;

/**
 * The list of postponed surveys, as stored by AppDatabase.
 */
public class PostponeSurvey {

    private final ArrayList<PostponeSurveyInfo> list;

    public PostponeSurvey(ArrayList<PostponeSurveyInfo> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    public ArrayList<PostponeSurveyInfo> getList() {
        return list;
    }

    public void addItem(PostponeSurveyInfo info) {
        list.add(info);
    }

    public PostponeSurveyInfo searchInfoSurveyById(String surveyId) {
        for (PostponeSurveyInfo info : list) {
            // Each id is turned into text with String.valueOf before comparing, so the first entry
            // whose text equals surveyId wins and a null surveyId matches none.
            if (String.valueOf(info.getId()).equals(surveyId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Removes the survey's entry; false when there was none.
     */
    public boolean removeInfoSurveyById(String surveyId) {
        PostponeSurveyInfo info = searchInfoSurveyById(surveyId);
        return info != null && list.remove(info);
    }
}
