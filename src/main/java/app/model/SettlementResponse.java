package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Settlement;

/**
 * One settlement with the response status.
 */
public class SettlementResponse extends ApiResponse {
    private Settlement settlement;

    public Settlement getSettlement() {
        return settlement;
    }
}
