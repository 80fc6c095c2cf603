/*
 * Carries a list of group content items beside the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.GroupContentHome;
import java.util.ArrayList;

/**
 * Group content items with the response status.
 */
public class ItemListResponse extends ApiResponse {
    private ArrayList<GroupContentHome> items = new ArrayList<>();

    public ArrayList<GroupContentHome> getItems() {
        return items;
    }

    /**
     * Replaces the list as given; a null here is returned as null.
     */
    public void setItems(ArrayList<GroupContentHome> items) {
        this.items = items;
    }
}
