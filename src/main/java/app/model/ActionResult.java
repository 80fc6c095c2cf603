package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Coworker;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * Result of an action on users (block, unblock...): the coworkers it now applies to.
 */
public class ActionResult extends ApiResponse {

    @SerializedName("coworkers")
    private ArrayList<Coworker> coworkers = new ArrayList<>();

    /**
     * Never returns null: a reply with "coworkers": null overwrites the default list, so a new one
     * is made here.
     */
    public ArrayList<Coworker> getCoworkers() {
        if (coworkers == null) {
            coworkers = new ArrayList<>();
        }
        return coworkers;
    }
}
