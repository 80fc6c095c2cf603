/*
 * Carries the promotional contents of a reply next to the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.PromotionalContent;
import java.util.ArrayList;

/**
 * Promotional contents with the response status.
 */
public class PromotionalContentHolder extends ApiResponse {
    private ArrayList<PromotionalContent> contents = new ArrayList<>();

    public ArrayList<PromotionalContent> getContents() {
        return contents;
    }
}
