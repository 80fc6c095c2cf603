package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.UserInfo;
import java.util.ArrayList;

/**
 * A list of user infos with the response status.
 */
public class InfoListResponse extends ApiResponse {
    private ArrayList<UserInfo> users = new ArrayList<>();

    public ArrayList<UserInfo> getUsers() {
        return users;
    }
}
