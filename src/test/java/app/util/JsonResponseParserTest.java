/*
 * Checks how JsonResponseParser turns replies into HashtagsResponse beans or exceptions. The
 * replies are built under the key strings that StringDecoder yields, since the parser reads those
 * keys. The reply helper sets the marker that a status is present and the status value. Each case
 * then adds the fields that choose a success, a server error, a version requirement, an
 * authorization problem or no usable status. A reply Gson can't map reaches LanguageManager, which
 * fails after the static reset.
 */
package app.util;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;
import com.valtevel.woworker.utils.exceptions.VersionRequirementException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.HashtagsResponse;
import strings.StringDecoder;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The response keys are hidden strings; a reply is built here under the names the parser reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonResponseParserTest {

    /**
     * Each constant is decoded from the same StringDecoder value the parser uses, and its name
     * records the role the tests give that key.
     */
    private static final String HAS_STATUS = StringDecoder.decode(-137709370626668L);
    private static final String STATUS = StringDecoder.decode(-137653536051820L);
    private static final String SPECIAL = StringDecoder.decode(-137614881346156L);
    private static final String ERROR_STATUS = StringDecoder.decode(-137593406509676L);
    private static final String ERROR_MSG = StringDecoder.decode(-137554751804012L);
    private static final String HASHTAGS = StringDecoder.decode(-133294144246380L);
    private static final String COPIED_STATUS = StringDecoder.decode(-138272011342444L);
    private static final String AUTH_STATUS = StringDecoder.decode(-137571931673196L);
    private static final String AUTH_MSG = StringDecoder.decode(-137533276967532L);

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    /**
     * Every reply marks that a status is present and sets it. Status 1 means success and 0 means
     * failure.
     */
    private static JSONObject reply(int status) throws Exception {
        return new JSONObject().put(HAS_STATUS, 1).put(STATUS, status);
    }

    @Test
    public void replyIsParsedIntoBeans() throws Exception {
        // Besides status 1, the copied-status flag is set and one hashtag entry with plain field
        // names is added.
        JSONObject json = reply(1).put(COPIED_STATUS, 1).put(HASHTAGS, new JSONArray()
                .put(new JSONObject().put("hashtag", "#team").put("total", 4).put("event", "e1")));

        HashtagsResponse response = JsonResponseParser.parseHashtags(json.toString());

        assertEquals(1, response.getHashtags().size());
        assertEquals("#team", response.getHashtags().get(0).getHashtag());
        assertEquals(4, response.getHashtags().get(0).getTotal());
        // Status 1 must make isStatusOk true.
        assertTrue(response.isStatusOk());
    }

    @Test
    public void failedRepliesRaiseTheirExceptions() throws Exception {
        try {
            // With status 0, an error code and message give ServiceBadResponseException carrying
            // that message.
            JsonResponseParser.parseHashtags(reply(0).put(ERROR_STATUS, 0).put(ERROR_MSG, "denied").toString());
            fail();
        } catch (ServiceBadResponseException e) {
            assertEquals("denied", e.getMessage());
        }
        try {
            // A special code of -2 gives VersionRequirementException.
            JsonResponseParser.parseHashtags(reply(0).put(SPECIAL, -2).toString());
            fail();
        } catch (VersionRequirementException expected) {
        }
        try {
            // An authorization code of 3 with a message gives ServiceBadResponseException with
            // that message, not AuthorizationException.
            JsonResponseParser.parseHashtags(reply(0).put(AUTH_STATUS, 3).put(AUTH_MSG, "server down").toString());
            fail();
        } catch (ServiceBadResponseException e) {
            assertEquals("server down", e.getMessage());
        }
        try {
            // Without an error code the failure is taken as an authorization failure.
            JsonResponseParser.parseHashtags(reply(0).toString());
            fail();
        } catch (AuthorizationException expected) {
        }
    }

    @Test
    public void repliesWithoutStatusGiveEmptyResults() throws Exception {
        // Text that isn't JSON gives an empty list instead of an exception.
        assertTrue(JsonResponseParser.parseHashtags("not json").getHashtags().isEmpty());
        // A reply under plain key names is not recognised: the status key is a hidden string.
        HashtagsResponse plain = JsonResponseParser.parseHashtags(
                "{\"status\":1,\"hashtags\":[{\"hashtag\":\"#team\"}]}");
        assertTrue(plain.getHashtags().isEmpty());
        // The status stays 0 when its key is missing.
        assertEquals(0, plain.getStatus());
    }

    @Test
    public void anUnmappableReplyStopsAtTheLanguageTables() throws Exception {
        // The fallback message of a reply Gson can't map comes from LanguageManager, which has no
        // instance without AppDatabase.
        try {
            // The "msg" field is an object Gson can't map, which sends the parser to its fallback
            // message.
            JsonResponseParser.parseStatusResponse(reply(1).put("msg", new JSONObject()).toString());
            fail();
        } catch (NullPointerException e) {
            assertEquals("app.util.LanguageManager.getString", Stops.appFrames(e).get(0));
        }
    }
}
