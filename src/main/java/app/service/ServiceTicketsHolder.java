/*
 * Adds to ApiResponse a ticket list that starts empty; getTickets hands out that same list, not a
 * copy.
 */
package app.service;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Ticket;
import java.util.ArrayList;

/**
 * Tickets found by a search.
 */
public class ServiceTicketsHolder extends ApiResponse {
    private ArrayList<Ticket> tickets = new ArrayList<>();

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }
}
