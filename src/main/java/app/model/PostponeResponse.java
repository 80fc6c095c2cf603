/*
 * Carries the postponed surveys of a reply alongside the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import java.util.ArrayList;

/**
 * Postponed surveys with the response status.
 */
public class PostponeResponse extends ApiResponse {
    private ArrayList<PostponeSurveyInfo> surveys = new ArrayList<>();

    public ArrayList<PostponeSurveyInfo> getSurveys() {
        return surveys;
    }
}
