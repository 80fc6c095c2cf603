/*
 * Holds the settlements of a reply together with the status fields it inherits; the list starts
 * empty, not null.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Settlement;
import java.util.ArrayList;

/**
 * Settlements list with the response status.
 */
public class SettlementsResponse extends ApiResponse {
    private ArrayList<Settlement> settlements = new ArrayList<>();

    public ArrayList<Settlement> getSettlements() {
        return settlements;
    }
}
