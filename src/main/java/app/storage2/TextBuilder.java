/*
 * Turns a fixed name plus the given values into a storage key string; every public method ends in
 * the private key helper, either directly or through another public method. Most methods pass
 * their own name as the fixed part, but some pass a different literal. A few add nothing of their
 * own and return another method's key, so two methods can yield identical strings. Int arguments
 * are appended as decimal text, so an int overload and a String overload of one name meet when the
 * string holds the same digits.
 */
package app.storage2;

/**
 * Builds the keys under which AppDatabase stores values: each kind of value has its own key
 * method, and the values passed in (user id, area id...) make the key unique. Where callers write
 * and read one thing under different names (the users who logged in, a user's working-hours
 * configuration, link previews, the documents cache), those names give the writer's key.
 */
public class TextBuilder {

    /**
     * accessHashKey("u1") gives "accessHashKey_u1"; a null value is appended as the text null,
     * giving "accessHashKey_null".
     */
    public static String accessHashKey(String value) {
        return key("accessHashKey", value);
    }

    /**
     * With no values the key is the bare name, "alertsTabKey", the same single string on every
     * call.
     */
    public static String alertsTabKey() {
        return key("alertsTabKey");
    }

    public static String answerKey(String value) {
        return key("answerKey", value);
    }

    /**
     * areaResponseKey and areasKey differ only by name, so one value gives two separate entries:
     * "areaResponseKey_7" and "areasKey_7".
     */
    public static String areaResponseKey(String value) {
        return key("areaResponseKey", value);
    }

    public static String areasKey(String value) {
        return key("areasKey", value);
    }

    /**
     * articlePreviewKey("x") gives "articlePreviewKey_x", separate from previewKey("x"), which
     * gives "previewKey_x".
     */
    public static String articlePreviewKey(String value) {
        return key("articlePreviewKey", value);
    }

    public static String autoplayKey(String value) {
        return key("autoplayKey", value);
    }

    public static String autoplayStatusKey(String value) {
        return key("autoplayStatusKey", value);
    }

    public static String baseKey() {
        return key("baseKey");
    }

    /**
     * The one-value key is a prefix of the two-value one: buildAreaKey("a") gives "buildAreaKey_a"
     * and buildAreaKey("a", "b") gives "buildAreaKey_a_b".
     */
    public static String buildAreaKey(String value) {
        return key("buildAreaKey", value);
    }

    public static String buildAreaKey(String value1, String value2) {
        return key("buildAreaKey", value1, value2);
    }

    public static String buildAreasKey(String value) {
        return key("buildAreasKey", value);
    }

    /**
     * The int is boxed and appended as decimal text, so buildCacheKey(-1, "x") gives
     * "buildCacheKey_-1_x".
     */
    public static String buildCacheKey(int number1, String value2) {
        return key("buildCacheKey", number1, value2);
    }

    /**
     * buildChatKey and chatCacheKey take the same two values but store under different names, so
     * ("a", "b") yields two distinct keys.
     */
    public static String buildChatKey(String value1, String value2) {
        return key("buildChatKey", value1, value2);
    }

    /**
     * Values are joined in argument order, so swapping ids yields another key: ("a", "b", "c")
     * gives "buildDraftKey_a_b_c", while ("b", "a", "c") gives "buildDraftKey_b_a_c".
     */
    public static String buildDraftKey(String value1, String value2, String value3) {
        return key("buildDraftKey", value1, value2, value3);
    }

    /**
     * buildKey("42") gives "workingHoursConfigKey_42", the same string as composeKey("42") and
     * workingHoursConfigKey("42"), so all three name one stored entry.
     */
    public static String buildKey(String value) {
        return workingHoursConfigKey(value);
    }

    /**
     * The two-value and int overloads share the name buildKey, so buildKey("3", "x") and
     * buildKey(3, "x") both give "buildKey_3_x".
     */
    public static String buildKey(String value1, String value2) {
        return key("buildKey", value1, value2);
    }

    /**
     * Yields "buildKey_" followed by the number and the value, never the working-hours key that
     * the one-value overload returns.
     */
    public static String buildKey(int number1, String value2) {
        return key("buildKey", number1, value2);
    }

    public static String buildLegalHistoryKey(String value) {
        return key("buildLegalHistoryKey", value);
    }

    public static String buildRoomsKey(String value) {
        return key("buildRoomsKey", value);
    }

    public static String buildTypesKey(int number1, String value2) {
        return key("buildTypesKey", number1, value2);
    }

    public static String buildUserKey(String value) {
        return key("buildUserKey", value);
    }

    /**
     * Three values keep the key specific to each combination: ("u", "a", "b") gives
     * "buildVacationsKey_u_a_b".
     */
    public static String buildVacationsKey(String value1, String value2, String value3) {
        return key("buildVacationsKey", value1, value2, value3);
    }

    /**
     * A fixed key, "cacheResetKey", unlike resetKey, which gives "resetKey"; the two never
     * collide.
     */
    public static String cacheResetKey() {
        return key("cacheResetKey");
    }

    public static String chatCacheKey(String value1, String value2) {
        return key("chatCacheKey", value1, value2);
    }

    public static String clientKey(String value) {
        return key("clientKey", value);
    }

    public static String clientSettingsKey(String value) {
        return key("clientSettingsKey", value);
    }

    public static String companiesKey() {
        return key("companiesKey");
    }

    /**
     * companyAreasKey("c") and companyKey("c") give "companyAreasKey_c" and "companyKey_c", two
     * entries for one value.
     */
    public static String companyAreasKey(String value) {
        return key("companyAreasKey", value);
    }

    public static String companyKey(String value) {
        return key("companyKey", value);
    }

    public static String composeCacheKey(String value) {
        return key("composeCacheKey", value);
    }

    public static String composeComparativesKey(String value) {
        return key("composeComparativesKey", value);
    }

    /**
     * Five values give five separators: ("a", "b", "c", "d", "e") becomes
     * "composeDetailKey_a_b_c_d_e".
     */
    public static String composeDetailKey(String value1, String value2, String value3, String value4, String value5) {
        return key("composeDetailKey", value1, value2, value3, value4, value5);
    }

    /**
     * Shares its prefix with the three-value overload, so "composeDraftKey_a_b" is a prefix of
     * "composeDraftKey_a_b_c".
     */
    public static String composeDraftKey(String value1, String value2) {
        return key("composeDraftKey", value1, value2);
    }

    public static String composeDraftKey(String value1, String value2, String value3) {
        return key("composeDraftKey", value1, value2, value3);
    }

    public static String composeElapsedTimeKey(String value1, String value2) {
        return key("composeElapsedTimeKey", value1, value2);
    }

    public static String composeGroupCacheKey(String value1, String value2) {
        return key("composeGroupCacheKey", value1, value2);
    }

    /**
     * Returns the bare name "composeKey"; the one-value overload below does not extend it but
     * returns the working-hours key.
     */
    public static String composeKey() {
        return key("composeKey");
    }

    /**
     * composeKey("9") gives "workingHoursConfigKey_9", not "composeKey_9".
     */
    public static String composeKey(String value) {
        return workingHoursConfigKey(value);
    }

    public static String composeKey(String value1, String value2) {
        return key("composeKey", value1, value2);
    }

    public static String composeKey(int number1, String value2) {
        return key("composeKey", number1, value2);
    }

    /**
     * The int comes first, so composeKey(1, "a", "b") gives "composeKey_1_a_b".
     */
    public static String composeKey(int number1, String value2, String value3) {
        return key("composeKey", number1, value2, value3);
    }

    public static String composeLevelKey(String value) {
        return key("composeLevelKey", value);
    }

    public static String composeListCacheKey(String value1, String value2) {
        return key("composeListCacheKey", value1, value2);
    }

    public static String composeListKey(String value1, String value2) {
        return key("composeListKey", value1, value2);
    }

    public static String composeMessageKey(String value1, String value2) {
        return key("composeMessageKey", value1, value2);
    }

    public static String composeProfileCacheKey(String value1, String value2) {
        return key("composeProfileCacheKey", value1, value2);
    }

    public static String composeProfileKey(String value) {
        return key("composeProfileKey", value);
    }

    public static String composeQuestionsKey(String value1, String value2) {
        return key("composeQuestionsKey", value1, value2);
    }

    public static String composeRequestKey(String value1, String value2, String value3) {
        return key("composeRequestKey", value1, value2, value3);
    }

    public static String composeRoomKey(String value1, String value2) {
        return key("composeRoomKey", value1, value2);
    }

    public static String composeRoomsKey(String value1, String value2) {
        return key("composeRoomsKey", value1, value2);
    }

    public static String composeSettingsKey(String value) {
        return key("composeSettingsKey", value);
    }

    public static String composeStartTimeKey(String value1, String value2) {
        return key("composeStartTimeKey", value1, value2);
    }

    /**
     * linkPreviewKey delegates here, so composeText("u") and linkPreviewKey("u") both give
     * "composeText_u".
     */
    public static String composeText(String value) {
        return key("composeText", value);
    }

    /**
     * The stored name is the literal, not the method name: eventTypesKey("a", "b") gives
     * "composeTextA_a_b". Renaming the method keeps the key, but editing the literal makes lookups
     * miss values stored under the old one.
     */
    public static String eventTypesKey(String value1, String value2) {
        return key("composeTextA", value1, value2);
    }

    public static String eventStoriesKey(String value1, String value2, String value3, String value4) {
        return key("composeTextB", value1, value2, value3, value4);
    }

    public static String expenseDetailKey(String value1, String value2) {
        return key("composeTextD", value1, value2);
    }

    /**
     * dashboardKey(5, "u") gives "composeTextE_5_u"; the int is written before the String.
     */
    public static String dashboardKey(int number1, String value2) {
        return key("composeTextE", number1, value2);
    }

    /**
     * optionResultKey("q") gives "composeTextF_q".
     */
    public static String optionResultKey(String value) {
        return key("composeTextF", value);
    }

    /**
     * With no values this returns one fixed string on every call.
     */
    public static String selectedLanguageKey() {
        return key("composeTextK");
    }

    public static String selectedTabKey(String value) {
        return key("composeTextLd", value);
    }

    public static String awardsKey(String value) {
        return key("composeTextLe", value);
    }

    public static String blockedUsersKey(String value) {
        return key("composeTextLf", value);
    }

    /**
     * Here the method name and the stored literal match, while several neighbours store under a
     * literal unlike their method name.
     */
    public static String composeTextLg(String value) {
        return key("composeTextLg", value);
    }

    public static String composeTextLk(String value) {
        return key("composeTextLk", value);
    }

    public static String groupIdKey(String value) {
        return key("composeTextLl", value);
    }

    public static String composeTextLo(String value) {
        return key("composeTextLo", value);
    }

    /**
     * areaCountersKey("a", "b", "c") gives "composeTextLp_a_b_c"; the order of the three values is
     * part of the key.
     */
    public static String areaCountersKey(String value1, String value2, String value3) {
        return key("composeTextLp", value1, value2, value3);
    }

    public static String selectedUserIdKey() {
        return key("composeTextLr");
    }

    public static String processDetailKey(String value1, String value2) {
        return key("composeTextLt", value1, value2);
    }

    /**
     * documentsCacheKey("a", "b", "c") gives "textSettingKey_a_b_c", the same string
     * textSettingKey produces.
     */
    public static String documentsCacheKey(String value1, String value2, String value3) {
        return textSettingKey(value1, value2, value3);
    }

    public static String periodFilterKey(String value1, String value2) {
        return key("composeTextLv", value1, value2);
    }

    public static String evaluationsKey(String value1, String value2) {
        return key("composeTextLw", value1, value2);
    }

    public static String composeTextR() {
        return key("composeTextR");
    }

    public static String composeTicketKey(String value1, String value2) {
        return key("composeTicketKey", value1, value2);
    }

    /**
     * The int goes last: composeTicketLevelKey("a", "b", 2) gives "composeTicketLevelKey_a_b_2",
     * and ticketKey uses the same order.
     */
    public static String composeTicketLevelKey(String value1, String value2, int number3) {
        return key("composeTicketLevelKey", value1, value2, number3);
    }

    public static String composeUserKey(String value) {
        return key("composeUserKey", value);
    }

    public static String configKey() {
        return key("configKey");
    }

    public static String contentHomeKey(String value) {
        return key("contentHomeKey", value);
    }

    public static String counterKey(String value) {
        return key("counterKey", value);
    }

    /**
     * Returns "currentUserKey" on every call, so every caller shares one entry.
     */
    public static String currentUserKey() {
        return key("currentUserKey");
    }

    public static String detailKey(String value) {
        return key("detailKey", value);
    }

    public static String documentsKey(String value1, String value2) {
        return key("documentsKey", value1, value2);
    }

    public static String domainKey(String value) {
        return key("domainKey", value);
    }

    public static String draftHashKey(String value) {
        return key("draftHashKey", value);
    }

    /**
     * draftKey, buildDraftKey and the three-value composeDraftKey take the same arguments yet give
     * three different keys, since only the name differs.
     */
    public static String draftKey(String value1, String value2, String value3) {
        return key("draftKey", value1, value2, value3);
    }

    public static String enabledKey() {
        return key("enabledKey");
    }

    public static String flagKey(String value) {
        return key("flagKey", value);
    }

    public static String groupsKey(String value) {
        return key("groupsKey", value);
    }

    public static String hintPostKey(String value1, String value2) {
        return key("hintPostKey", value1, value2);
    }

    public static String idPostKey(String value1, String value2, String value3) {
        return key("idPostKey", value1, value2, value3);
    }

    public static String keyFor(String value) {
        return key("keyFor", value);
    }

    public static String languageKey() {
        return key("languageKey");
    }

    public static String lastAreaKey() {
        return key("lastAreaKey");
    }

    public static String lastCheckKey(String value) {
        return key("lastCheckKey", value);
    }

    public static String lastLoginKey(String value) {
        return key("lastLoginKey", value);
    }

    public static String lastPostponeKey(String value) {
        return key("lastPostponeKey", value);
    }

    /**
     * lastSeenKey("a", "b") and seenKey("a", "b") give "lastSeenKey_a_b" and "seenKey_a_b", two
     * separate entries.
     */
    public static String lastSeenKey(String value1, String value2) {
        return key("lastSeenKey", value1, value2);
    }

    public static String lastViewedKey(String value) {
        return key("lastViewedKey", value);
    }

    /**
     * Goes through composeText, so the stored name is "composeText", not "linkPreviewKey".
     */
    public static String linkPreviewKey(String value) {
        return composeText(value);
    }

    public static String locationEventsKey(String value1, String value2) {
        return key("locationEventsKey", value1, value2);
    }

    public static String loginKey(String value) {
        return key("loginKey", value);
    }

    public static String loginOptionKey(String value) {
        return key("loginOptionKey", value);
    }

    /**
     * notificationsKey() gives "notificationsKey", which the two-value overload extends:
     * notificationsKey("u", 3) gives "notificationsKey_u_3".
     */
    public static String notificationsKey() {
        return key("notificationsKey");
    }

    public static String notificationsKey(String value1, int number2) {
        return key("notificationsKey", value1, number2);
    }

    public static String notificationsReadKey(String value) {
        return key("notificationsReadKey", value);
    }

    public static String pairKey(String value1, String value2) {
        return key("pairKey", value1, value2);
    }

    /**
     * periodKey("p") gives "periodKey_p", separate from periodFilterKey, which stores under its
     * own literal.
     */
    public static String periodKey(String value) {
        return key("periodKey", value);
    }

    public static String pollKey(String value) {
        return key("pollKey", value);
    }

    public static String postponeSurveysKey() {
        return key("postponeSurveysKey");
    }

    public static String previewKey(String value) {
        return key("previewKey", value);
    }

    /**
     * previousPushTokenKey and previousTokenKey are separate names, so a value saved under one is
     * never found under the other.
     */
    public static String previousPushTokenKey(String value) {
        return key("previousPushTokenKey", value);
    }

    public static String previousTokenKey(String value) {
        return key("previousTokenKey", value);
    }

    public static String processKey(String value1, String value2) {
        return key("processKey", value1, value2);
    }

    public static String profileCardKey(String value) {
        return key("profileCardKey", value);
    }

    public static String profileKey(String value) {
        return key("profileKey", value);
    }

    public static String profileResponseKey(String value) {
        return key("profileResponseKey", value);
    }

    public static String pushTokenKey(String value) {
        return key("pushTokenKey", value);
    }

    public static String questionKey(String value) {
        return key("questionKey", value);
    }

    public static String resetKey() {
        return key("resetKey");
    }

    public static String roomFlagKey(String value1, String value2) {
        return key("roomFlagKey", value1, value2);
    }

    public static String savedLoginKey(String value) {
        return key("savedLoginKey", value);
    }

    /**
     * savedUsersKey, surveyIdsKey and userListKey all return userIdsKey(), the single string
     * "userIdsKey", so all three read and write one entry.
     */
    public static String savedUsersKey() {
        return userIdsKey();
    }

    public static String savedValueKey(String value) {
        return key("savedValueKey", value);
    }

    public static String seenKey(String value1, String value2) {
        return key("seenKey", value1, value2);
    }

    public static String selectedAreaKey(String value) {
        return key("selectedAreaKey", value);
    }

    /**
     * sessionKey() and sessionStartedKey() are fixed strings that differ by name only:
     * "sessionKey" and "sessionStartedKey".
     */
    public static String sessionKey() {
        return key("sessionKey");
    }

    public static String sessionStartedKey() {
        return key("sessionStartedKey");
    }

    public static String settingKey(String value) {
        return key("settingKey", value);
    }

    public static String settingsKey(String value) {
        return key("settingsKey", value);
    }

    /**
     * skillsKey("u", "c") gives "skillsKey_u_c".
     */
    public static String skillsKey(String value1, String value2) {
        return key("skillsKey", value1, value2);
    }

    public static String socialIdKey(String value) {
        return key("socialIdKey", value);
    }

    public static String startupDataKey(String value) {
        return key("startupDataKey", value);
    }

    public static String startupWarningKey(String value) {
        return key("startupWarningKey", value);
    }

    public static String storedKey(String value) {
        return key("storedKey", value);
    }

    public static String storedValueKey(String value) {
        return key("storedValueKey", value);
    }

    /**
     * Three overloads share the name: storiesKey("a"), storiesKey("a", "b") and storiesKey("a",
     * "b", "c") give "storiesKey_a", "storiesKey_a_b" and "storiesKey_a_b_c".
     */
    public static String storiesKey(String value) {
        return key("storiesKey", value);
    }

    public static String storiesKey(String value1, String value2) {
        return key("storiesKey", value1, value2);
    }

    public static String storiesKey(String value1, String value2, String value3) {
        return key("storiesKey", value1, value2, value3);
    }

    public static String storyKey(String value1, String value2) {
        return key("storyKey", value1, value2);
    }

    /**
     * The same string as savedUsersKey and userListKey: "userIdsKey".
     */
    public static String surveyIdsKey() {
        return userIdsKey();
    }

    public static String surveyKey(String value) {
        return key("surveyKey", value);
    }

    public static String surveyKey(String value1, String value2) {
        return key("surveyKey", value1, value2);
    }

    public static String surveyStateKey(String value1, String value2) {
        return key("surveyStateKey", value1, value2);
    }

    public static String textKey(String value) {
        return key("textKey", value);
    }

    /**
     * Also the target of documentsCacheKey, so changing the literal here moves that key too.
     */
    public static String textSettingKey(String value1, String value2, String value3) {
        return key("textSettingKey", value1, value2, value3);
    }

    /**
     * ticketKey("a", "b", 0) gives "ticketKey_a_b_0"; the int is not padded, so 10 becomes "10".
     */
    public static String ticketKey(String value1, String value2, int number3) {
        return key("ticketKey", value1, value2, number3);
    }

    public static String tokenKey(String value) {
        return key("tokenKey", value);
    }

    /**
     * tripleKey and tripleSettingKey differ by name only: ("a", "b", "c") gives "tripleKey_a_b_c"
     * and "tripleSettingKey_a_b_c".
     */
    public static String tripleKey(String value1, String value2, String value3) {
        return key("tripleKey", value1, value2, value3);
    }

    public static String tripleSettingKey(String value1, String value2, String value3) {
        return key("tripleSettingKey", value1, value2, value3);
    }

    public static String userAlertsKey(String value) {
        return key("userAlertsKey", value);
    }

    public static String userAreaKey(String value) {
        return key("userAreaKey", value);
    }

    public static String userDataKey(String value) {
        return key("userDataKey", value);
    }

    /**
     * The int variant yields "userDataKey_u_4" for ("u", 4), while the one-value overload yields
     * "userDataKey_u".
     */
    public static String userDataKey(String value1, int number2) {
        return key("userDataKey", value1, number2);
    }

    /**
     * The target of three delegating methods, so changing this literal moves all of them to a new
     * entry at once.
     */
    public static String userIdsKey() {
        return key("userIdsKey");
    }

    public static String userInfoKey(String value) {
        return key("userInfoKey", value);
    }

    public static String userListKey() {
        return userIdsKey();
    }

    public static String userProfileKey(String value) {
        return key("userProfileKey", value);
    }

    public static String userSettingKey(String value) {
        return key("userSettingKey", value);
    }

    public static String userValueKey(String value) {
        return key("userValueKey", value);
    }

    public static String vimeoThumbnailKey(String value) {
        return key("vimeoThumbnailKey", value);
    }

    /**
     * wallKey("a", "b", "c") gives "wallKey_a_b_c"; a null middle value gives "wallKey_a_null_c".
     */
    public static String wallKey(String value1, String value2, String value3) {
        return key("wallKey", value1, value2, value3);
    }

    /**
     * A fixed string, "workerKey", with no value appended.
     */
    public static String workerKey() {
        return key("workerKey");
    }

    /**
     * Also the target of buildKey(String) and composeKey(String); workingHoursConfigKey("5") gives
     * "workingHoursConfigKey_5".
     */
    public static String workingHoursConfigKey(String value) {
        return key("workingHoursConfigKey", value);
    }

    /**
     * The kind's stored name (the method's name, or the name it was first stored under) followed by
     * its values, joined by "_": one distinct key per kind and values.
     */
    private static String key(String name, Object... values) {
        // Starting from the name means a call with no values returns the name alone.
        StringBuilder builder = new StringBuilder(name);
        for (Object value : values) {
            // append(Object) writes String.valueOf(value), so null becomes "null" and an Integer
            // its digits. Values are not escaped, so storiesKey("a_b") and storiesKey("a", "b")
            // both give "storiesKey_a_b".
            builder.append('_').append(value);
        }
        return builder.toString();
    }

    /**
     * buildReactionsKey("p", "u") gives "buildReactionsKey_p_u"; it sits after key() but is built
     * the same way as the rest.
     */
    public static String buildReactionsKey(String value1, String value2) {
        return key("buildReactionsKey", value1, value2);
    }

    /**
     * companyAreaKey keeps two values apart from companyAreasKey's single value:
     * "companyAreaKey_a_b" against "companyAreasKey_a".
     */
    public static String companyAreaKey(String value1, String value2) {
        return key("companyAreaKey", value1, value2);
    }

    /**
     * userCompanyKey("u", "c") gives "userCompanyKey_u_c"; with the values swapped the key
     * differs.
     */
    public static String userCompanyKey(String value1, String value2) {
        return key("userCompanyKey", value1, value2);
    }

}
