package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Evaluation;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * Profile information with the response status: the user's evaluations, each with its periods.
 */
public class ProfileInfo extends ApiResponse {

    /**
     * Empty, not null, when the reply has no evaluations key.
     */
    @SerializedName("evaluations")
    private ArrayList<Evaluation> evaluations = new ArrayList<>();

    public ArrayList<Evaluation> getEvaluations() {
        return evaluations;
    }
}
