package api;

import iq.g0_2;
import iq.i0_2;
import wr.b_2;

/**
 * All ticket endpoints live under /api/ticket/ and take one g0_2 request. getDocument is the one
 * exception in result type.
 */
public interface TicketApi {

    @zr.o_2("/api/ticket/get_calendar")
    b_2<String> getCalendar(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_categories")
    b_2<String> getCategories(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/add_message")
    b_2<String> addMessage(@zr.a_2 g0_2 request);

    /**
     * This is a separate path from get_managed_ticket. Choosing the wrong one sends the request to
     * a different endpoint.
     */
    @zr.o_2("/api/ticket/get_managed_ticket_with_qr")
    b_2<String> getManagedTicketWithQr(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_managed_ticket")
    b_2<String> getManagedTicket(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/managed_ticket_action")
    b_2<String> performManagedTicketAction(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_user_tickets")
    b_2<String> getUserTickets(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_comparative_groups")
    b_2<String> getComparativeGroups(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_common_actions")
    b_2<String> getCommonActions(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/add_advanced_ticket")
    b_2<String> addAdvancedTicket(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/ticket_action")
    b_2<String> performTicketAction(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/add_more_data_ticket")
    b_2<String> addMoreDataTicket(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_managed_filters")
    b_2<String> getManagedFilters(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_comparative")
    b_2<String> getComparative(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/add_managed_message")
    b_2<String> addManagedMessage(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_ticket")
    b_2<String> getTicket(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_category_config")
    b_2<String> getCategoryConfig(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_managed_tickets")
    b_2<String> getManagedTickets(@zr.a_2 g0_2 request);

    @zr.o_2("/api/ticket/get_category_more_config")
    b_2<String> getCategoryMoreConfig(@zr.a_2 g0_2 request);

    /**
     * Returns b_2<i0_2> rather than b_2<String>, so callers of getDocument must not treat its body
     * as text.
     */
    @zr.o_2("/api/ticket/get_document")
    b_2<i0_2> getDocument(@zr.a_2 g0_2 request);

}
