/*
 * Declares Retrofit POST calls for chat endpoints: sending, reading, listing, removing and
 * configuring chats. Each takes a ready-made OkHttp body and returns a Call whose reply stays a
 * raw String, so parsing is left to the caller.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatApi {

    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root of the base
     * URL and drops any path the base URL carries.
     */
    @POST("/api/chat/chat")
    Call<String> sendChat(@Body RequestBody requestBody);

    @POST("/api/chat/read_chat_notification")
    Call<String> readChatNotification(@Body RequestBody requestBody);

    @POST("/api/chat/advanced_chat_history")
    Call<String> advancedChatHistory(@Body RequestBody requestBody);

    @POST("/api/chat/remove_chat")
    Call<String> removeChat(@Body RequestBody requestBody);

    @POST("/api/chat/list_chats")
    Call<String> listChats(@Body RequestBody requestBody);

    @POST("/api/chat/info")
    Call<String> chatInfo(@Body RequestBody requestBody);

    @POST("/api/chat/videochat_participant_left")
    Call<String> videoChatParticipantLeft(@Body RequestBody requestBody);

    @POST("/api/chat/chat_read")
    Call<String> chatRead(@Body RequestBody requestBody);

    @POST("/api/chat/chat_config")
    Call<String> chatConfig(@Body RequestBody body);

    @POST("/api/chat/reset_comments")
    Call<String> resetComments(@Body RequestBody body);

}
