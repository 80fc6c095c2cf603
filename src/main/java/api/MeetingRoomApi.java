/*
 * Declares Retrofit POST calls for meeting rooms: chat, info and info lists, joining and quitting,
 * sending, fetching or rejecting invitations, door changes, emptying, kicking and history. Each
 * posts a body the caller built and returns a Call with a String reply.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MeetingRoomApi {

    /**
     * A path with a leading slash resolves against the base URL's host, so any path segment in the
     * base URL is not kept.
     */
    @POST("/api/meeting_room/chat")
    Call<String> meetingChat(@Body RequestBody requestBody);

    @POST("/api/meeting_room/info")
    Call<String> info(@Body RequestBody requestBody);

    @POST("/api/meeting_room/join")
    Call<String> join(@Body RequestBody requestBody);

    @POST("/api/meeting_room/send_invitation")
    Call<String> sendInvitation(@Body RequestBody requestBody);

    @POST("/api/meeting_room/quit")
    Call<String> quit(@Body RequestBody requestBody);

    @POST("/api/meeting_room/change_door")
    Call<String> changeDoor(@Body RequestBody requestBody);

    @POST("/api/meeting_room/empty_room")
    Call<String> emptyRoom(@Body RequestBody requestBody);

    @POST("/api/meeting_room/invitation")
    Call<String> getInvitation(@Body RequestBody body);

    @POST("/api/meeting_room/reject_invitation")
    Call<String> rejectInvitation(@Body RequestBody body);

    @POST("/api/meeting_room/kick")
    Call<String> kick(@Body RequestBody body);

    @POST("/api/meeting_room/info_list")
    Call<String> infoList(@Body RequestBody body);

    @POST("/api/meeting_room/all_info_list")
    Call<String> allInfoList(@Body RequestBody body);

    @POST("/api/meeting_room/history")
    Call<String> history(@Body RequestBody body);

}
