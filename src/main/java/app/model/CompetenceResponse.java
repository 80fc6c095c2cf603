package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Competence;
import java.util.ArrayList;

/**
 * Competences of a user, with the response status.
 */
public class CompetenceResponse extends ApiResponse {
    private ArrayList<Competence> competences = new ArrayList<>();

    public ArrayList<Competence> getCompetences() {
        return competences;
    }
}
