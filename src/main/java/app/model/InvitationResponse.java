package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Invitation;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * A page of the user's invitations and how many there are in all.
 */
public class InvitationResponse extends ApiResponse {

    @SerializedName("invitations")
    private ArrayList<Invitation> invitations = new ArrayList<>();

    /**
     * The count over all pages, so it can exceed invitations.size(), which holds only this page.
     */
    @SerializedName("total_count")
    private int totalCount = 0;

    public ArrayList<Invitation> getInvitations() {
        return invitations;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
