package api;

import iq.g0_2;
import iq.i0_2;
import wr.b_2;

import zr.y_2;

/**
 * Every endpoint here takes one g0_2 argument and returns b_2<String>, except the few taking a url
 * string or returning b_2<i0_2>. Callers must parse the String result themselves.
 */
public interface MainApi {

    @zr.o_2("/api/list_personal_groups")
    b_2<String> listPersonalGroups(@zr.a_2 g0_2 request);

    @zr.o_2("/api/blocked_coworkers")
    b_2<String> listBlockedCoworkers(@zr.a_2 g0_2 request);

    @zr.o_2("/api/hashtags")
    b_2<String> getHashtags(@zr.a_2 g0_2 request);

    @zr.o_2("/api/subscribe_post")
    b_2<String> subscribePost(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_wall_settings")
    b_2<String> addWallSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/forgot_verification")
    b_2<String> forgotVerification(@zr.a_2 g0_2 request);

    @zr.o_2("/api/forgot")
    b_2<String> forgotPassword(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_legal_text")
    b_2<String> addLegalText(@zr.a_2 g0_2 request);

    @zr.o_2("/api/list_notifications")
    b_2<String> listNotifications(@zr.a_2 g0_2 request);

    @zr.o_2("/api/status_list")
    b_2<String> getStatusList(@zr.a_2 g0_2 request);

    @zr.o_2("/api/disable_post")
    b_2<String> disablePost(@zr.a_2 g0_2 request);

    @zr.o_2("/api/follow_coworkers")
    b_2<String> followCoworkers(@zr.a_2 g0_2 request);

    @zr.o_2("/api/multimedia_sent")
    b_2<String> getMultimediaSent(@zr.a_2 g0_2 request);

    @zr.o_2("/api/client_code")
    b_2<String> getClientCode(@zr.a_2 g0_2 request);

    @zr.o_2("/api/register_mail")
    b_2<String> registerMail(@zr.a_2 g0_2 request);

    @zr.o_2("/api/join_member_group")
    b_2<String> joinMemberGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wall_read")
    b_2<String> readWall(@zr.a_2 g0_2 request);

    @zr.o_2("/api/func_value")
    b_2<String> getFuncValue(@zr.a_2 g0_2 request);

    @zr.o_2("/api/user_info")
    b_2<String> getUserInfo(@zr.a_2 g0_2 request);

    @zr.o_2("/api/coworkers")
    b_2<String> getCoworkers(@zr.a_2 g0_2 request);

    @zr.o_2("/api/verify_item_user_info")
    b_2<String> verifyItemUserInfo(@zr.a_2 g0_2 request);

    @zr.o_2("/api/get_version")
    b_2<String> getVersion(@zr.a_2 g0_2 request);

    @zr.o_2("/api/public_login")
    b_2<String> publicLogin(@zr.a_2 g0_2 request);

    @zr.o_2("/api/advanced_wall")
    b_2<String> getAdvancedWall(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_response")
    b_2<String> addResponse(@zr.a_2 g0_2 request);

    @zr.o_2("/api/remove_user_info")
    b_2<String> removeUserInfo(@zr.a_2 g0_2 request);

    @zr.o_2("/api/profile_settings")
    b_2<String> getProfileSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/update_profile")
    b_2<String> updateProfile(@zr.a_2 g0_2 request);

    /**
     * Unlike the other methods, this has no fixed path: the target comes entirely from the url
     * argument, so the caller decides which address is hit.
     */
    @zr.f_2
    b_2<String> getByUrl(@y_2 String url);

    @zr.o_2("/api/add_mood")
    b_2<String> addMood(@zr.a_2 g0_2 request);

    @zr.o_2("/api/all_read_notifications")
    b_2<String> markAllNotificationsRead(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_skill")
    b_2<String> addSkill(@zr.a_2 g0_2 request);

    @zr.o_2("/api/profile")
    b_2<String> getProfile(@zr.a_2 g0_2 request);

    @zr.o_2("/api/remove_member_group")
    b_2<String> removeMemberGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/item_user_info")
    b_2<String> getItemUserInfo(@zr.a_2 g0_2 request);

    @zr.o_2("/api/forgot_mail")
    b_2<String> sendForgotMail(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wall_search")
    b_2<String> searchWall(@zr.a_2 g0_2 request);

    @zr.o_2("/api/register")
    b_2<String> register(@zr.a_2 g0_2 request);

    @zr.o_2("/api/read_notifications")
    b_2<String> markNotificationsRead(@zr.a_2 g0_2 request);

    @zr.o_2("/api/remove_skill")
    b_2<String> removeSkill(@zr.a_2 g0_2 request);

    @zr.o_2("/api/remove_post")
    b_2<String> removePost(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_vote")
    b_2<String> addVote(@zr.a_2 g0_2 request);

    /**
     * Login, public login, register and forgot-password share the same g0_2 request shape as every
     * other call, so the fields they need must be set by the caller.
     */
    @zr.o_2("/api/login")
    b_2<String> login(@zr.a_2 g0_2 request);

    @zr.o_2("/api/get_group")
    b_2<String> getGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/list_groups")
    b_2<String> listGroups(@zr.a_2 g0_2 request);

    @zr.o_2("/api/get_token_google")
    b_2<String> getGoogleToken(@zr.a_2 g0_2 request);

    @zr.o_2("/api/disable_comment")
    b_2<String> disableComment(@zr.a_2 g0_2 request);

    @zr.o_2("/api/delete_account")
    b_2<String> deleteAccount(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_notification_range")
    b_2<String> addNotificationRange(@zr.a_2 g0_2 request);

    @zr.o_2("/api/update_group")
    b_2<String> updateGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/follow")
    b_2<String> follow(@zr.a_2 g0_2 request);

    @zr.o_2("/api/reaction_list")
    b_2<String> listReactions(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_item")
    b_2<String> addItem(@zr.a_2 g0_2 request);

    /**
     * This is the only method with no request argument and a path outside /api/. Its result is
     * b_2<i0_2> rather than a String.
     */
    @zr.f_2("/storage/resources/default_server_experiments.json")
    b_2<i0_2> getServerExperiments();

    @zr.o_2("/api/whatsup")
    b_2<String> getWhatsup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/user_legal_text")
    b_2<String> getUserLegalText(@zr.a_2 g0_2 request);

    @zr.o_2("/api/app_texts")
    b_2<String> getAppTexts(@zr.a_2 g0_2 request);

    @zr.o_2("/api/skills")
    b_2<String> listSkills(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_group")
    b_2<String> addGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/notification_settings")
    b_2<String> getNotificationSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_admin_group")
    b_2<String> addAdminGroup(@zr.a_2 g0_2 request);

    @zr.o_2("/api/change_password")
    b_2<String> changePassword(@zr.a_2 g0_2 request);

    @zr.o_2("/api/follows")
    b_2<String> listFollows(@zr.a_2 g0_2 request);

    @zr.o_2("/api/public_wall")
    b_2<String> getPublicWall(@zr.a_2 g0_2 request);

    @zr.o_2("/api/add_comment")
    b_2<String> addComment(@zr.a_2 g0_2 request);

    @zr.o_2("/api/user_availability")
    b_2<String> getUserAvailability(@zr.a_2 g0_2 request);

    /**
     * Same url-driven form as getByUrl, but the result is b_2<i0_2>, so callers get that type
     * instead of a String.
     */
    @zr.f_2
    b_2<i0_2> getConfigByUrl(@y_2 String url);

    @zr.o_2("/api/add_notification_settings")
    b_2<String> addNotificationSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/register_verification")
    b_2<String> registerVerification(@zr.a_2 g0_2 request);

    @zr.o_2("/api/block_coworker")
    b_2<String> blockCoworker(@zr.a_2 g0_2 request);

    @zr.o_2("/api/push_settings")
    b_2<String> getPushSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/profile_frames")
    b_2<String> getProfileFrames(@zr.a_2 g0_2 request);

    @zr.o_2("/api/remove_comment")
    b_2<String> removeComment(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wall_settings")
    b_2<String> getWallSettings(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wall_item_comments")
    b_2<String> listWallItemComments(@zr.a_2 g0_2 request);

    @zr.o_2("/api/labor_user_comparative")
    b_2<String> getLaborUserComparative(@zr.a_2 g0_2 request);

    @zr.o_2("/api/logout")
    b_2<String> logout(@zr.a_2 g0_2 request);

    @zr.o_2("/api/get_active_calendars")
    b_2<String> getActiveCalendars(@zr.a_2 g0_2 request);

    @zr.o_2("/api/list_counter")
    b_2<String> listCounter(@zr.a_2 g0_2 request);

    @zr.o_2("/api/public_detail_wall")
    b_2<String> getPublicDetailWall(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wall_item")
    b_2<String> getWallItem(@zr.a_2 g0_2 request);

}
