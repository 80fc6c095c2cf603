package app.util;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;
import com.valtevel.woworker.utils.exceptions.VersionRequirementException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.HashtagsResponse;
import strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The response keys are hidden strings; a reply is built here under the names the parser reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonResponseParserTest {

    private static final String HAS_STATUS = StringDecoder.decode(-137709370626668L);
    private static final String STATUS = StringDecoder.decode(-137653536051820L);
    private static final String SPECIAL = StringDecoder.decode(-137614881346156L);
    private static final String ERROR_STATUS = StringDecoder.decode(-137593406509676L);
    private static final String ERROR_MSG = StringDecoder.decode(-137554751804012L);
    private static final String HASHTAGS = StringDecoder.decode(-133294144246380L);
    private static final String COPIED_STATUS = StringDecoder.decode(-138272011342444L);

    private static JSONObject reply(int status) throws Exception {
        return new JSONObject().put(HAS_STATUS, 1).put(STATUS, status);
    }

    @Test
    public void replyIsParsedIntoBeans() throws Exception {
        JSONObject json = reply(1).put(COPIED_STATUS, 1).put(HASHTAGS, new JSONArray()
                .put(new JSONObject().put("hashtag", "#team").put("total", 4).put("event", "e1")));

        HashtagsResponse response = JsonResponseParser.parseHashtags(json.toString());

        assertEquals(1, response.getHashtags().size());
        assertEquals("#team", response.getHashtags().get(0).getHashtag());
        assertEquals(4, response.getHashtags().get(0).getTotal());
        assertTrue(response.isStatusOk());
    }

    @Test
    public void failedRepliesRaiseTheirExceptions() throws Exception {
        try {
            JsonResponseParser.parseHashtags(reply(0).put(ERROR_STATUS, 0).put(ERROR_MSG, "denied").toString());
            fail();
        } catch (ServiceBadResponseException e) {
            assertEquals("denied", e.getMessage());
        }
        try {
            JsonResponseParser.parseHashtags(reply(0).put(SPECIAL, -2).toString());
            fail();
        } catch (VersionRequirementException expected) {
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
        assertTrue(JsonResponseParser.parseHashtags("not json").getHashtags().isEmpty());
        // A reply under plain key names is not recognised: the status key is a hidden string.
        HashtagsResponse plain = JsonResponseParser.parseHashtags(
                "{\"status\":1,\"hashtags\":[{\"hashtag\":\"#team\"}]}");
        assertTrue(plain.getHashtags().isEmpty());
        assertEquals(0, plain.getStatus());
    }
}
