/*
 * Declares the ticket endpoints as a Retrofit interface whose implementation Retrofit generates,
 * and each method builds an unsent Call that runs once through execute or enqueue. Paths begin
 * with a slash, so they resolve from the base URL's host root. Replies other than getDocument's
 * come back as text through the registered String converter for the caller to parse. getDocument's
 * ResponseBody must be closed after it is read and can be read only once.
 */
package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * All ticket endpoints live under /api/ticket/ and take one RequestBody request. getDocument is the one
 * exception in result type.
 */
public interface TicketApi {

    @retrofit2.http.POST("/api/ticket/get_calendar")
    Call<String> getCalendar(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_categories")
    Call<String> getCategories(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/add_message")
    Call<String> addMessage(@retrofit2.http.Body RequestBody request);

    /**
     * This is a separate endpoint from getManagedTicket below. Both take the same RequestBody
     * type, so only the method called decides which one answers.
     */
    @retrofit2.http.POST("/api/ticket/get_managed_ticket_with_qr")
    Call<String> getManagedTicketWithQr(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_managed_ticket")
    Call<String> getManagedTicket(@retrofit2.http.Body RequestBody request);

    /**
     * performManagedTicketAction and performTicketAction post to managed_ticket_action and
     * ticket_action respectively. Calling the wrong one sends a valid-looking request to the other
     * endpoint.
     */
    @retrofit2.http.POST("/api/ticket/managed_ticket_action")
    Call<String> performManagedTicketAction(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_user_tickets")
    Call<String> getUserTickets(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_comparative_groups")
    Call<String> getComparativeGroups(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_common_actions")
    Call<String> getCommonActions(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/add_advanced_ticket")
    Call<String> addAdvancedTicket(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/ticket_action")
    Call<String> performTicketAction(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/add_more_data_ticket")
    Call<String> addMoreDataTicket(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_managed_filters")
    Call<String> getManagedFilters(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_comparative")
    Call<String> getComparative(@retrofit2.http.Body RequestBody request);

    /**
     * addManagedMessage and addMessage post to different paths, add_managed_message and
     * add_message.
     */
    @retrofit2.http.POST("/api/ticket/add_managed_message")
    Call<String> addManagedMessage(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_ticket")
    Call<String> getTicket(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_category_config")
    Call<String> getCategoryConfig(@retrofit2.http.Body RequestBody request);

    /**
     * Plural get_managed_tickets, distinct from the singular get_managed_ticket used by
     * getManagedTicket.
     */
    @retrofit2.http.POST("/api/ticket/get_managed_tickets")
    Call<String> getManagedTickets(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/ticket/get_category_more_config")
    Call<String> getCategoryMoreConfig(@retrofit2.http.Body RequestBody request);

    /**
     * Returns Call<ResponseBody> rather than Call<String>, so callers of getDocument must not treat its body
     * as text.
     */
    @retrofit2.http.POST("/api/ticket/get_document")
    Call<ResponseBody> getDocument(@retrofit2.http.Body RequestBody request);

}
