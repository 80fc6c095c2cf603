package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.TypeTicket;
import java.util.ArrayList;

/**
 * Ticket types with the response status.
 */
public class TicketTypesHolder extends ApiResponse {
    private ArrayList<TypeTicket> types = new ArrayList<>();

    public ArrayList<TypeTicket> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<TypeTicket> types) {
        this.types = types;
    }

    /**
     * The type with the given category id, or null.
     */
    public TypeTicket getTicketType(int idTicketCategory) {
        // The list must not be null here. The first type with that category id wins.
        for (TypeTicket type : types) {
            if (type.getIdTicketCategory() == idTicketCategory) {
                return type;
            }
        }
        return null;
    }
}
