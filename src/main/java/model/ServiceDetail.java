package model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;

import app.data.ApiResponse;

/**
 * The detail of a join request: who asked (the user) and the group asked for (the item).
 */
public class ServiceDetail extends ApiResponse {

    @SerializedName("user")
    private Coworker user;

    @SerializedName("item")
    private CompanyArea item;

    /**
     * Null when the reply has no "user" field; no default is supplied.
     */
    public Coworker getUser() {
        return user;
    }

    /**
     * Null when the reply has no "item" field.
     */
    public CompanyArea getItem() {
        return item;
    }
}
