/*
 * Carries the ticket types of a reply with the inherited status; the list starts empty, and
 * setTypes replaces the list reference rather than copying into it.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.TypeTicket;
import java.util.ArrayList;

/**
 * Types list with the response status.
 */
public class TypesResponse extends ApiResponse {
    private ArrayList<TypeTicket> types = new ArrayList<>();

    public ArrayList<TypeTicket> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<TypeTicket> types) {
        this.types = types;
    }
}
