package app.model;

import app.data.ApiResponse;
import java.util.ArrayList;

/**
 * Surveys list with the response status.
 */
public class SurveyListResponse extends ApiResponse {
    /**
     * Survey comes from this same package, app.model.
     */
    private ArrayList<Survey> surveys = new ArrayList<>();

    public ArrayList<Survey> getSurveys() {
        return surveys;
    }
}
