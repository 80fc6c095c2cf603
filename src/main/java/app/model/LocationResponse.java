/*
 * Carries a list of Multimedia location events and a page count beside the inherited status
 * fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Multimedia;
import java.util.ArrayList;

/**
 * Location events with the response status.
 */
public class LocationResponse extends ApiResponse {
    private ArrayList<Multimedia> items = new ArrayList<>();
    /**
     * Total pages available, for deciding whether to request more.
     */
    private int totalPages;

    public ArrayList<Multimedia> getItems() {
        return items;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
