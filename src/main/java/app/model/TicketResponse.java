package app.model;

import com.valtevel.woworker.beans.Ticket;

import app.data.ApiResponse;
import app.strings.StringDecoder;
import s9.c_2;

/**
 * Response wrapper holding a single Ticket; response stays null when the key is absent.
 */
public class TicketResponse extends ApiResponse {
    /**
     * Public key for passing this response between components.
     */
    public static final String TICKET_RESPONSE_KEY = StringDecoder.decode( -556996962964076L );

    @c_2( value = "response" )
    private Ticket response;

    public Ticket getResponse() {
        return response;
    }
}
