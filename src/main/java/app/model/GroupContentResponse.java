package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.GroupContentHome;
import java.util.ArrayList;

/**
 * Contents of a group, with the response status.
 */
public class GroupContentResponse extends ApiResponse {
    private ArrayList<GroupContentHome> contents = new ArrayList<>();

    public ArrayList<GroupContentHome> getContents() {
        return contents;
    }
}
