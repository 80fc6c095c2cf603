/*
 * Carries the reactions of a reply beside the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Reaction;
import java.util.ArrayList;

/**
 * Reactions with the response status.
 */
public class ReactionsResponse extends ApiResponse {
    private ArrayList<Reaction> reactions = new ArrayList<>();

    public ArrayList<Reaction> getReactions() {
        return reactions;
    }
}
