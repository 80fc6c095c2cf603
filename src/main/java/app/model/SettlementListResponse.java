/*
 * Maps the settlements key of a reply onto a list of Settlement, beside the inherited response
 * status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Settlement;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The user's settlements.
 */
public class SettlementListResponse extends ApiResponse {

    @SerializedName("settlements")
    private ArrayList<Settlement> settlements = new ArrayList<>();

    public ArrayList<Settlement> getSettlements() {
        return settlements;
    }
}
