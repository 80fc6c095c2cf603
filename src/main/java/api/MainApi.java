/*
 * Declares the main HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, and each method only builds a Call, which sends nothing until the caller runs
 * execute or enqueue on it. Most methods POST a caller-built RequestBody to a fixed path under
 * /api/ and get the reply through a String converter. The Retrofit instance must have that
 * converter registered, because Retrofit has no built-in String response converter. Two methods
 * GET a url chosen at call time and one GETs a fixed JSON resource, and the two returning
 * ResponseBody skip conversion entirely. The interface keeps no state between calls.
 */
package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

import retrofit2.http.Url;

/**
 * Every endpoint here takes one RequestBody argument and returns Call<String>, except the few taking a url
 * string or returning Call<ResponseBody>. Callers must parse the String result themselves.
 */
public interface MainApi {

    /**
     * Every path here begins with a slash, so Retrofit resolves it from the host root and drops
     * any path in the base URL: with a base URL whose path is /v2/, this request goes to
     * /api/list_personal_groups, not /v2/api/list_personal_groups.
     */
    @retrofit2.http.POST("/api/list_personal_groups")
    Call<String> listPersonalGroups(@retrofit2.http.Body RequestBody request);

    /**
     * A RequestBody parameter is passed through without conversion, so the Content-Type sent is
     * the body's own media type. Retrofit throws IllegalArgumentException when building the
     * request if the body is null.
     */
    @retrofit2.http.POST("/api/blocked_coworkers")
    Call<String> listBlockedCoworkers(@retrofit2.http.Body RequestBody request);

    /**
     * Each returned Call can run once. A second execute or enqueue throws IllegalStateException,
     * so a retry must use clone() to get a fresh Call with the same request.
     */
    @retrofit2.http.POST("/api/hashtags")
    Call<String> getHashtags(@retrofit2.http.Body RequestBody request);

    /**
     * For a non-2xx status, the Response from execute or the enqueue callback has a null body()
     * and the server text in errorBody(), so the String result exists only for successful replies.
     */
    @retrofit2.http.POST("/api/subscribe_post")
    Call<String> subscribePost(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_wall_settings")
    Call<String> addWallSettings(@retrofit2.http.Body RequestBody request);

    /**
     * forgotVerification, forgotPassword and sendForgotMail post to three separate paths. Nothing
     * in this interface links them, so any sequence between them is the caller's to keep.
     */
    @retrofit2.http.POST("/api/forgot_verification")
    Call<String> forgotVerification(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/forgot")
    Call<String> forgotPassword(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_legal_text")
    Call<String> addLegalText(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/list_notifications")
    Call<String> listNotifications(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/status_list")
    Call<String> getStatusList(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/disable_post")
    Call<String> disablePost(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/follow_coworkers")
    Call<String> followCoworkers(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/multimedia_sent")
    Call<String> getMultimediaSent(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/client_code")
    Call<String> getClientCode(@retrofit2.http.Body RequestBody request);

    /**
     * registerMail, register and registerVerification are likewise three independent endpoints,
     * with no ordering enforced here.
     */
    @retrofit2.http.POST("/api/register_mail")
    Call<String> registerMail(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/join_member_group")
    Call<String> joinMemberGroup(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wall_read")
    Call<String> readWall(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/func_value")
    Call<String> getFuncValue(@retrofit2.http.Body RequestBody request);

    /**
     * Even read-style calls such as this one use POST, so any identifiers travel in the body
     * rather than in the query string.
     */
    @retrofit2.http.POST("/api/user_info")
    Call<String> getUserInfo(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/coworkers")
    Call<String> getCoworkers(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/verify_item_user_info")
    Call<String> verifyItemUserInfo(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/get_version")
    Call<String> getVersion(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/public_login")
    Call<String> publicLogin(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/advanced_wall")
    Call<String> getAdvancedWall(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_response")
    Call<String> addResponse(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/remove_user_info")
    Call<String> removeUserInfo(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/profile_settings")
    Call<String> getProfileSettings(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/update_profile")
    Call<String> updateProfile(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.GET
    Call<String> getByUrl(@Url String url);

    /**
     * Posts to /api/add_mood, not to /api/working_hours/add_mood, which
     * WorkingHoursApi.addWorkingHoursMood uses; the two are separate endpoints.
     */
    @retrofit2.http.POST("/api/add_mood")
    Call<String> addMood(@retrofit2.http.Body RequestBody request);

    /**
     * Posts to all_read_notifications, a different path from markNotificationsRead, which uses
     * read_notifications.
     */
    @retrofit2.http.POST("/api/all_read_notifications")
    Call<String> markAllNotificationsRead(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_skill")
    Call<String> addSkill(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/profile")
    Call<String> getProfile(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/remove_member_group")
    Call<String> removeMemberGroup(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/item_user_info")
    Call<String> getItemUserInfo(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/forgot_mail")
    Call<String> sendForgotMail(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wall_search")
    Call<String> searchWall(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/register")
    Call<String> register(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/read_notifications")
    Call<String> markNotificationsRead(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/remove_skill")
    Call<String> removeSkill(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/remove_post")
    Call<String> removePost(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_vote")
    Call<String> addVote(@retrofit2.http.Body RequestBody request);

    /**
     * Login, public login, register and forgot-password share the same RequestBody request shape as every
     * other call, so the fields they need must be set by the caller.
     */
    @retrofit2.http.POST("/api/login")
    Call<String> login(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/get_group")
    Call<String> getGroup(@retrofit2.http.Body RequestBody request);

    /**
     * listGroups posts to /api/list_groups, separate from listPersonalGroups at
     * /api/list_personal_groups, and each returns its own text reply for the caller to parse.
     */
    @retrofit2.http.POST("/api/list_groups")
    Call<String> listGroups(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/get_token_google")
    Call<String> getGoogleToken(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/disable_comment")
    Call<String> disableComment(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/delete_account")
    Call<String> deleteAccount(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_notification_range")
    Call<String> addNotificationRange(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/update_group")
    Call<String> updateGroup(@retrofit2.http.Body RequestBody request);

    /**
     * follow, followCoworkers and listFollows map to /api/follow, /api/follow_coworkers and
     * /api/follows. The names differ by one word, so check the path when changing a caller.
     */
    @retrofit2.http.POST("/api/follow")
    Call<String> follow(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/reaction_list")
    Call<String> listReactions(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_item")
    Call<String> addItem(@retrofit2.http.Body RequestBody request);

    /**
     * This is the only method with no request argument and a path outside /api/. Its result is
     * Call<ResponseBody> rather than a String.
     */
    @retrofit2.http.GET("/storage/resources/default_server_experiments.json")
    Call<ResponseBody> getServerExperiments();

    @retrofit2.http.POST("/api/whatsup")
    Call<String> getWhatsup(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/user_legal_text")
    Call<String> getUserLegalText(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/app_texts")
    Call<String> getAppTexts(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/skills")
    Call<String> listSkills(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_group")
    Call<String> addGroup(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/notification_settings")
    Call<String> getNotificationSettings(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_admin_group")
    Call<String> addAdminGroup(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/change_password")
    Call<String> changePassword(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/follows")
    Call<String> listFollows(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/public_wall")
    Call<String> getPublicWall(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/add_comment")
    Call<String> addComment(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/user_availability")
    Call<String> getUserAvailability(@retrofit2.http.Body RequestBody request);

    /**
     * Same url-driven form as getByUrl, but the result is Call<ResponseBody>, so callers get that type
     * instead of a String.
     */
    @retrofit2.http.GET
    Call<ResponseBody> getConfigByUrl(@Url String url);

    /**
     * addNotificationSettings and getNotificationSettings share the notification_settings stem but
     * are separate endpoints, and both are sent as POST even when only reading.
     */
    @retrofit2.http.POST("/api/add_notification_settings")
    Call<String> addNotificationSettings(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/register_verification")
    Call<String> registerVerification(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/block_coworker")
    Call<String> blockCoworker(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/push_settings")
    Call<String> getPushSettings(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/profile_frames")
    Call<String> getProfileFrames(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/remove_comment")
    Call<String> removeComment(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wall_settings")
    Call<String> getWallSettings(@retrofit2.http.Body RequestBody request);

    /**
     * Every POST reply arrives as one String, so Retrofit does not catch a malformed or unexpected
     * payload; it surfaces only where the caller parses it.
     */
    @retrofit2.http.POST("/api/wall_item_comments")
    Call<String> listWallItemComments(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/labor_user_comparative")
    Call<String> getLaborUserComparative(@retrofit2.http.Body RequestBody request);

    /**
     * The interface holds no session, so logout, like login, sends only what the caller puts in
     * the body or what the HTTP client adds.
     */
    @retrofit2.http.POST("/api/logout")
    Call<String> logout(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/get_active_calendars")
    Call<String> getActiveCalendars(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/list_counter")
    Call<String> listCounter(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/public_detail_wall")
    Call<String> getPublicDetailWall(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wall_item")
    Call<String> getWallItem(@retrofit2.http.Body RequestBody request);

}
