/*
 * Declares Retrofit POST calls for events: listings, types, locations, invitations and their
 * states, attendance, available users, and adding or editing events. Each returns a Call whose
 * reply is a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EventApi {

    /**
     * Calls are single-use: executing the same Call twice throws, so a retry needs call.clone() or
     * a new call from this interface.
     */
    @POST("/api/event/events")
    Call<String> events(@Body RequestBody requestBody);

    @POST("/api/event/event_types")
    Call<String> eventTypes(@Body RequestBody body);

    @POST("/api/event/event_locations")
    Call<String> eventLocations(@Body RequestBody body);

    @POST("/api/event/add_event_invitation")
    Call<String> addEventInvitation(@Body RequestBody body);

    @POST("/api/event/add_event")
    Call<String> addEvent(@Body RequestBody body);

    @POST("/api/event/event_invitations")
    Call<String> eventInvitations(@Body RequestBody body);

    @POST("/api/event/event_invitation_state")
    Call<String> eventInvitationState(@Body RequestBody body);

    @POST("/api/event/add_assistance")
    Call<String> addAssistance(@Body RequestBody body);

    @POST("/api/event/available_users")
    Call<String> availableUsers(@Body RequestBody body);

    @POST("/api/event/edit_event")
    Call<String> editEvent(@Body RequestBody body);

    @POST("/api/event/simple_event_invitations")
    Call<String> simpleEventInvitations(@Body RequestBody body);
}
