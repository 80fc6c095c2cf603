/*
 * Wraps a single Ticket parsed from the response key; getResponse returns null when that key is
 * missing. TICKET_RESPONSE_KEY holds a decoded constant.
 */
package app.model;

import com.valtevel.woworker.beans.Ticket;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class TicketResponse extends ApiResponse {
    public static final String TICKET_RESPONSE_KEY = StringDecoder.decode( -556996962964076L );

    @SerializedName( value = "response" )
    private Ticket response;

    public Ticket getResponse() {
        return response;
    }
}
