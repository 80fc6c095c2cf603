package app.model;

import com.valtevel.woworker.beans.UserInfo;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The users a ticket can be sent to.
 */
public class LevelItemsResponse extends ApiResponse {

    private final ArrayList<UserInfo> items;

    /**
     * Built in code rather than by Gson. The list is kept as passed, not copied.
     */
    public LevelItemsResponse(ArrayList<UserInfo> items) {
        this.items = items;
    }

    public ArrayList<UserInfo> getItems() {
        return items;
    }
}
