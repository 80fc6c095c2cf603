package model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Signature;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The user's digital signature requests, with the response status.
 */
public class TypeTicketResponse extends ApiResponse {

    /**
     * Starts as an empty list, so a reply without "signs" still gives a list to walk through
     * instead of null.
     */
    @SerializedName("signs")
    private ArrayList<Signature> signatures = new ArrayList<>();

    public ArrayList<Signature> getSignatures() {
        return signatures;
    }
}
