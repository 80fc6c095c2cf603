package app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevel.woworker.beans.UserAvailability;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.data.ApiResponse;

/**
 * The availability of the users of a chat area, in the order the server sends them.
 */
public class AvailabilityResult extends ApiResponse {

    private ArrayList<UserAvailability> items = new ArrayList<>();

    public ArrayList<UserAvailability> getItems() {
        return items;
    }

    /**
     * Reads the first list of the reply as the users' availability. A reply without a list gives
     * an empty result.
     */
    public static AvailabilityResult fromJson(String json) {
        AvailabilityResult result = new AvailabilityResult();
        try {
            JSONObject object = new JSONObject(json);
            // The list's key is not fixed. The first value that is an array is taken, and any
            // later arrays are ignored.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object value = object.get(keys.next());
                if (value instanceof JSONArray) {
                    // If Gson fails here, the catch below leaves items as the empty list set at
                    // construction.
                    result.items = new Gson().fromJson(value.toString(), new TypeToken<ArrayList<UserAvailability>>() {
                    }.getType());
                    break;
                }
            }
        } catch (Exception e) {
            // An unreadable reply leaves the list empty.
        }
        return result;
    }
}
