package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.CompanyArea;

/**
 * A group (company area) with the response status.
 */
public class GroupResponse extends ApiResponse {
    /**
     * Null when the reply carries no group.
     */
    private CompanyArea group;

    public CompanyArea getGroup() {
        return group;
    }
}
