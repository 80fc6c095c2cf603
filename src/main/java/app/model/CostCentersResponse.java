package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.CostCenter;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The cost centers an expense can be charged to.
 */
public class CostCentersResponse extends ApiResponse {

    /**
     * Empty, not null, when the reply has no cost_centers key.
     */
    @SerializedName("cost_centers")
    private ArrayList<CostCenter> costCenters = new ArrayList<>();

    public ArrayList<CostCenter> getCostCenters() {
        return costCenters;
    }
}
