/*
 * Carries the items of a user's card, read from the reply's "items" key, beside the inherited
 * status; the list starts empty when that key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.UserInfo;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The fields of a user's card.
 */
public class UserInfoPage extends ApiResponse {

    @SerializedName("items")
    private ArrayList<UserInfo> items = new ArrayList<>();

    public ArrayList<UserInfo> getItems() {
        return items;
    }
}
