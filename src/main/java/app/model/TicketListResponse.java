/*
 * Carries the tickets of a reply, read from its "tickets" key, with the inherited status; the list
 * starts empty when the key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Ticket;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * A list of tickets.
 */
public class TicketListResponse extends ApiResponse {

    @SerializedName("tickets")
    private ArrayList<Ticket> tickets = new ArrayList<>();

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }
}
