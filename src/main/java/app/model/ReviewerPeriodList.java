/*
 * Maps the periods key of a reply onto a list of ReviewerPeriod, beside the inherited response
 * status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.ReviewerPeriod;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The periods a reviewer evaluates.
 */
public class ReviewerPeriodList extends ApiResponse {

    @SerializedName("periods")
    private ArrayList<ReviewerPeriod> periods = new ArrayList<>();

    public ArrayList<ReviewerPeriod> getPeriods() {
        return periods;
    }
}
