/*
 * Maps the settlement key of a reply onto one Settlement, beside the inherited response status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Settlement;

import app.data.ApiResponse;

/**
 * One settlement with its detail.
 */
public class SettlementDetailResponse extends ApiResponse {

    @SerializedName("settlement")
    private Settlement settlement;

    public Settlement getSettlement() {
        return settlement;
    }
}
