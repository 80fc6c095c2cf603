/*
 * Builds the JSON request bodies the app sends, with one static method per request shape, and
 * returns each body serialized as a string. Apart from toJson and buildTimestampList, each public
 * method starts from newBaseObject. That method writes the optional access token, a seconds
 * timestamp with its hash signature, fixed decoded fields and the default time zone id. The method
 * then adds its own fields through putValue and putArray, which catch and log JSONException so
 * that one failed field does not abort the body. Every key comes from a StringDecoder.decode call
 * made at build time. Nested parts such as chat messages, tickets, answers and polls are assembled
 * as JSONObject or JSONArray values first and then attached as single fields.
 */
package app.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.PollOptions;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.UserChat;
import com.valtevel.woworker.beans.WorkingHourIncidence;
import com.valtevel.woworker.utils.AppUtils;

import app.base.model.BaseDataSource;
import strings.StringDecoder;
import event.EventFormData;
import expense.ExpenseFormData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds and serializes its own JSONObject, so no body is shared between calls. The only
 * shared state is the static fields, which are computed once when the class loads.
 */
public class JsonBodyBuilder {

    /**
     * This is read once, at class initialization. Every body therefore carries the zone that was
     * the device default at that moment, even if the default changes later; the hour offset some
     * builders add is read on each call instead.
     */
    private static final String timeZoneId = TimeZone.getDefault().getID();
    private static final String decodedValue = StringDecoder.decode(-128032809308780L);
    private static final String otherDecodedValue = StringDecoder.decode(-127968384799340L);

    /**
     * The three caller strings follow the base fields without checks. A null among them is simply
     * absent from the output, as putValue explains.
     */
    public static String buildCardBody(String accessToken, String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(accessToken);
        putValue(body, StringDecoder.decode(-119107867267692L), value1);
        putValue(body, StringDecoder.decode(-119073507529324L), versionCode);
        putValue(body, StringDecoder.decode(-119039147790956L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is boxed to Integer and so is always written, 0 included. The string fields drop out
     * when they are null.
     */
    public static String buildIndexedBody5(String accessToken, String value1, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(accessToken);
        putValue(body, StringDecoder.decode(-118772859818604L), value1);
        putValue(body, StringDecoder.decode(-119842306675308L), value2);
        putValue(body, StringDecoder.decode(-119782177133164L), versionCode);
        putValue(body, StringDecoder.decode(-119747817394796L), storedSetting);
        return body.toString();
    }

    /**
     * The base object gets no token. value4 acts only as a switch: any non-zero value, for example
     * 5 or -1, writes the fixed number 1, while 0 leaves that key out entirely.
     */
    public static String buildActionBody(String value1, String value2, String value3, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-93883524338284L), value1);
        putValue(body, StringDecoder.decode(-93840574665324L), value2);
        putValue(body, StringDecoder.decode(-93806214926956L), value3);
        putValue(body, StringDecoder.decode(-93797624992364L), versionCode);
        putValue(body, StringDecoder.decode(-93763265253996L), storedSetting);

        if (value4 != 0) {
            putValue(body, StringDecoder.decode(-93703135711852L), 1);
        }

        return body.toString();
    }

    /**
     * Eight caller strings are written one after another with no checks. A null uid or imageId
     * therefore yields a body without that key rather than an error.
     */
    public static String buildProfileBody(String token, String uid, String value2, String value3, String avatarId, String value5, String imageId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-96005238182508L), uid);
        putValue(body, StringDecoder.decode(-95996648247916L), value2);
        putValue(body, StringDecoder.decode(-95936518705772L), value3);
        putValue(body, StringDecoder.decode(-95910748901996L), avatarId);
        putValue(body, StringDecoder.decode(-95932223738476L), value5);
        putValue(body, StringDecoder.decode(-95884979098220L), imageId);
        putValue(body, StringDecoder.decode(-95811964654188L), versionCode);
        putValue(body, StringDecoder.decode(-95777604915820L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is boxed and always present, while the three strings vanish from the body when null.
     */
    public static String buildIndexedBody(String token, String value1, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-120400652423788L), value1);
        putValue(body, StringDecoder.decode(-119266781057644L), value2);
        putValue(body, StringDecoder.decode(-119262486090348L), versionCode);
        putValue(body, StringDecoder.decode(-119228126351980L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is guarded by a null check only, so an empty string is still sent as "". category has
     * no guard and drops out only when it is null.
     */
    public static String buildCategory(String value1, String category, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        if (value1 != null) {
            putValue(body, StringDecoder.decode(-80414506898028L), value1);
        }

        putValue(body, StringDecoder.decode(-80371557225068L), category);
        putValue(body, StringDecoder.decode(-80393032061548L), versionCode);
        putValue(body, StringDecoder.decode(-80358672323180L), storedSetting);
        return body.toString();
    }

    /**
     * No token goes into the base object. page and completed are ints and are always present; for
     * example, a page of 0 is still written as 0.
     */
    public static String storiesBody(String area, String value2, String key, int page, int completed, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-79954945397356L), area);
        putValue(body, StringDecoder.decode(-79869046051436L), value2);
        putValue(body, StringDecoder.decode(-79826096378476L), key);
        putValue(body, StringDecoder.decode(-79808916509292L), page);
        putValue(body, StringDecoder.decode(-79783146705516L), completed);
        putValue(body, StringDecoder.decode(-79735902065260L), versionCode);
        putValue(body, StringDecoder.decode(-83000077210220L), storedSetting);
        return body.toString();
    }

    public static String buildFilterBody(String token, boolean flag, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        // The boolean is inverted before sending: true becomes 0 and false becomes 1.
        int flagValue = flag ? 0 : 1;
        putValue(body, StringDecoder.decode(-96198511710828L), flagValue);
        putValue(body, StringDecoder.decode(-96099727463020L), versionCode);
        putValue(body, StringDecoder.decode(-96065367724652L), storedSetting);
        return body.toString();
    }

    /**
     * There are no versionCode or storedSetting parameters, so the body holds only the base fields
     * plus value2 and value3.
     */
    public static String buildPairBody(String token, String value2, String value3) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119167996809836L), value2);
        putValue(body, StringDecoder.decode(-119133637071468L), value3);
        return body.toString();
    }

    /**
     * host is skipped when null but sent when empty. The remaining five strings are written
     * unconditionally and fall away only when null.
     */
    public static String buildChangePasswordRequest(String host, String email, String value3, String recoveryCode, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        if (host != null) {
            putValue(body, StringDecoder.decode(-81093111730796L), host);
        }

        putValue(body, StringDecoder.decode(-81084521796204L), email);
        putValue(body, StringDecoder.decode(-81037277155948L), value3);
        putValue(body, StringDecoder.decode(-80990032515692L), recoveryCode);
        putValue(body, StringDecoder.decode(-80947082842732L), versionCode);
        putValue(body, StringDecoder.decode(-80912723104364L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null, because toArray is called on it directly. Its entries pass through
     * putArray, so strings are added as-is and an empty list still writes an empty array.
     */
    public static String buildListBody(String token, String value2, String value3, boolean optional, ArrayList<String> list, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-86629324575340L), value2);
        putValue(body, StringDecoder.decode(-86620734640748L), value3);
        putValue(body, StringDecoder.decode(-86577784967788L), optional ? 1 : 0);
        putValue(body, StringDecoder.decode(-86543425229420L), versionCode);
        putArray(body, StringDecoder.decode(-86509065491052L), list.toArray());
        putValue(body, StringDecoder.decode(-86444640981612L), storedSetting);
        // Build.VERSION.RELEASE adds the device's Android release string after the caller's
        // fields.
        putValue(body, StringDecoder.decode(-86384511439468L), Build.VERSION.RELEASE);
        return body.toString();
    }

    /**
     * start and end are independent: either, both or neither may be sent. An empty string still
     * counts as present here, because only null is checked.
     */
    public static String buildOptionalPairBody(String token, String start, String end, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (start != null) {
            putValue(body, StringDecoder.decode(-101601580569196L), start);
        }

        if (end != null) {
            putValue(body, StringDecoder.decode(-101537156059756L), end);
        }

        putValue(body, StringDecoder.decode(-101567220830828L), versionCode);
        putValue(body, StringDecoder.decode(-101532861092460L), storedSetting);
        return body.toString();
    }

    /**
     * page is always written. The three strings and value1 drop out only when they are null.
     */
    public static String buildCoworkerDetailBody(String value1, int page, String text, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-107103433675372L), value1);
        putValue(body, StringDecoder.decode(-107099138708076L), page);
        putValue(body, StringDecoder.decode(-107026124264044L), text);
        putValue(body, StringDecoder.decode(-106948814852716L), versionCode);
        putValue(body, StringDecoder.decode(-106914455114348L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is checked only against null, as in buildCategory, so "" reaches the body. surveyId
     * and value3 are written unconditionally.
     */
    public static String answerBody(String value1, String surveyId, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        if (value1 != null) {
            putValue(body, StringDecoder.decode(-80332902519404L), value1);
        }

        putValue(body, StringDecoder.decode(-80289952846444L), surveyId);
        putValue(body, StringDecoder.decode(-81359399703148L), value3);
        putValue(body, StringDecoder.decode(-81282090291820L), versionCode);
        putValue(body, StringDecoder.decode(-81247730553452L), storedSetting);
        return body.toString();
    }

    /**
     * The body carries nothing beyond the base fields and the two trailing settings. Several
     * builders below share this minimal shape, each with its own decoded keys.
     */
    public static String buildTwoFieldBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-81879090745964L), versionCode);
        putValue(body, StringDecoder.decode(-81844731007596L), storedSetting);
        return body.toString();
    }

    /**
     * A null id produces a body without that key instead of failing.
     */
    public static String buildPublicWallDetail(String token, String id, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-120065644974700L), id);
        putValue(body, StringDecoder.decode(-120082824843884L), versionCode);
        putValue(body, StringDecoder.decode(-120048465105516L), storedSetting);
        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings. With a null or empty token it
     * carries no token key at all.
     */
    public static String buildBlockedUsersBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119047737725548L), versionCode);
        putValue(body, StringDecoder.decode(-119013377987180L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is written unconditionally, so only a null removes it.
     */
    public static String buildTripleBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115994015978092L), value2);
        putValue(body, StringDecoder.decode(-115946771337836L), versionCode);
        putValue(body, StringDecoder.decode(-115912411599468L), storedSetting);
        return body.toString();
    }

    /**
     * This overloads the five-argument build below. Java picks this version when exactly three
     * strings are passed.
     */
    public static String build(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-94042438128236L), versionCode);
        putValue(body, StringDecoder.decode(-92908566762092L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null. An empty list still writes an empty array, because putArray writes
     * the key whenever the array it receives is non-null.
     */
    public static String buildRecipientsRequest(String token, ArrayList<String> list, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putArray(body, StringDecoder.decode(-119722047591020L), list.toArray());
        putValue(body, StringDecoder.decode(-119691982819948L), versionCode);
        putValue(body, StringDecoder.decode(-119657623081580L), storedSetting);
        return body.toString();
    }

    /**
     * categoryType is boxed and always written, 0 included.
     */
    public static String buildCategoryBody(String token, int categoryType, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-99703205024364L), categoryType);
        putValue(body, StringDecoder.decode(-99591535874668L), versionCode);
        putValue(body, StringDecoder.decode(-99557176136300L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is written as given, with no emptiness check, so "" is sent while null is dropped.
     */
    public static String buildCounterBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-120529501442668L), value2);
        putValue(body, StringDecoder.decode(-120495141704300L), versionCode);
        putValue(body, StringDecoder.decode(-120460781965932L), storedSetting);
        return body.toString();
    }

    /**
     * There is no versionCode parameter; value3 and value4 take the two trailing slots. The flag
     * is inverted: true sends 0 and false sends 1, each through its own decode call.
     */
    public static String buildFlaggedBody(String token, String field1, boolean flag, String value3, String value4) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-92848437219948L), field1);
        if (flag) {
            putValue(body, StringDecoder.decode(-92779717743212L), 0);
        } else {
            putValue(body, StringDecoder.decode(-92749652972140L), 1);
        }

        putValue(body, StringDecoder.decode(-92771127808620L), value3);
        putValue(body, StringDecoder.decode(-92736768070252L), value4);
        return body.toString();
    }

    /**
     * params is sent only together with a non-empty collection.
     */
    public static String build(String value1, String collection, String params, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-113271006712428L), value1);
        // TextUtils.isEmpty treats null and "" alike, so an empty collection behaves like a null
        // one and params is dropped with it.
        if (!TextUtils.isEmpty(collection)) {
            putValue(body, StringDecoder.decode(-114297503896172L), collection);
            putValue(body, StringDecoder.decode(-114263144157804L), params);
        }

        putValue(body, StringDecoder.decode(-114237374354028L), versionCode);
        putValue(body, StringDecoder.decode(-114203014615660L), storedSetting);
        return body.toString();
    }

    /**
     * isAttach is passed through as an int rather than reduced to 0 or 1, so any value the caller
     * gives is sent as-is.
     */
    public static String buildAction(String token, int value2, String value3, String time, int isAttach, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-99565766070892L), value2);
        putValue(body, StringDecoder.decode(-111548724826732L), value3);
        putValue(body, StringDecoder.decode(-111553019794028L), time);
        putValue(body, StringDecoder.decode(-111475710382700L), isAttach);
        putValue(body, StringDecoder.decode(-111437055677036L), versionCode);
        putValue(body, StringDecoder.decode(-111402695938668L), storedSetting);
        return body.toString();
    }

    /**
     * The base token slot is filled from a fixed decoded string rather than a caller value, and
     * two further fields are fixed decoded strings too. Only value1 to value4 vary from call to
     * call, and there is no versionCode parameter.
     */
    public static String buildDelete(String value1, String value2, String value3, String value4) {
        JSONObject body = newBaseObject(StringDecoder.decode(-120812969284204L));
        putValue(body, StringDecoder.decode(-120817264251500L), value1);
        putValue(body, StringDecoder.decode(-120808674316908L), value2);
        putValue(body, StringDecoder.decode(-120744249807468L), StringDecoder.decode(-120731364905580L));
        putValue(body, StringDecoder.decode(-120684120265324L), StringDecoder.decode(-120645465559660L));
        putValue(body, StringDecoder.decode(-120589630984812L), value3);
        putValue(body, StringDecoder.decode(-120555271246444L), value4);
        return body.toString();
    }

    /**
     * putArray receives the array directly; a null array leaves its key out, because putArray
     * writes nothing for null. activate true sends 0 and false sends 1.
     */
    public static String buildArrayFlagBody(String token, String[] list, boolean activate, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putArray(body, StringDecoder.decode(-94209941852780L), list);
        if (activate) {
            putValue(body, StringDecoder.decode(-94145517343340L), 0);
        } else {
            putValue(body, StringDecoder.decode(-94081092833900L), 1);
        }

        putValue(body, StringDecoder.decode(-94102567670380L), versionCode);
        putValue(body, StringDecoder.decode(-94068207932012L), storedSetting);
        return body.toString();
    }

    /**
     * -1 marks page as unset, and its key is then left out. filter picks which of two keys is
     * written, with 1 or 0.
     */
    public static String buildFilteredList(String token, int page, int filterId, int limit, String filterValue, boolean filter, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (page != -1) {
            putValue(body, StringDecoder.decode(-90511975010924L), page);
        }

        putValue(body, StringDecoder.decode(-90447550501484L), filterId);
        putValue(body, StringDecoder.decode(-90469025337964L), limit);
        putValue(body, StringDecoder.decode(-90391715926636L), filterValue);
        // Here true writes 1 and false writes 0, the reverse of the mapping used by
        // buildArrayFlagBody and buildFullBody.
        if (filter) {
            putValue(body, StringDecoder.decode(-90365946122860L), 1);
        } else {
            putValue(body, StringDecoder.decode(-90327291417196L), 0);
        }

        putValue(body, StringDecoder.decode(-90271456842348L), versionCode);
        putValue(body, StringDecoder.decode(-90237097103980L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is boxed and always sent. value2 drops out only when it is null.
     */
    public static String buildIntPairBody(String token, String value2, int value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-122878848553580L), value2);
        putValue(body, StringDecoder.decode(-122810129076844L), value3);
        putValue(body, StringDecoder.decode(-122771474371180L), versionCode);
        putValue(body, StringDecoder.decode(-122737114632812L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null. It is copied into a JSONArray by hand, so entries stay plain strings
     * and the key is present even for an empty list. field2 and field3 are dropped when null or
     * empty, but field1 only when null.
     */
    public static String buildFullBody(String token, boolean flag, int id, String field1, String field2, String field3,
                                       ArrayList<String> list, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-91701680951916L), id);
        // true sends 0 and false sends 1.
        if (flag) {
            putValue(body, StringDecoder.decode(-91663026246252L), 0);
        } else {
            putValue(body, StringDecoder.decode(-91628666507884L), 1);
        }

        putValue(body, StringDecoder.decode(-91594306769516L), field1);
        if (!TextUtils.isEmpty(field2)) {
            putValue(body, StringDecoder.decode(-91504112456300L), field2);
        }

        if (!TextUtils.isEmpty(field3)) {
            putValue(body, StringDecoder.decode(-91495522521708L), field3);
        }

        // This array is always attached, even when it holds nothing.
        JSONArray array = new JSONArray();

        Iterator item = list.iterator();

        while (item.hasNext()) {
            String entry = (String) item.next();
            array.put(entry);
        }

        putValue(body, StringDecoder.decode(-91409623175788L), array);
        putValue(body, StringDecoder.decode(-91396738273900L), versionCode);
        putValue(body, StringDecoder.decode(-91362378535532L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is written as given; a null drops the key, while "" is still sent.
     */
    public static String buildDeleteBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-121311185490540L), value2);
        putValue(body, StringDecoder.decode(-121233876079212L), versionCode);
        putValue(body, StringDecoder.decode(-121199516340844L), storedSetting);
        return body.toString();
    }

    /**
     * This is an either/or choice. A feedId other than -1 is sent alone. Otherwise postId and
     * points are sent in its place.
     */
    public static String buildDocumentRateBody(String value1, int feedId, int postId, int points, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-112669711290988L), value1);
        // For example, a feedId of 12 sends only 12. A feedId of -1 with postId 7 and points 3
        // sends 7 and 3, and no feedId key.
        if (feedId != -1) {
            putValue(body, StringDecoder.decode(-112665416323692L), feedId);
        } else {
            putValue(body, StringDecoder.decode(-112592401879660L), postId);
            putValue(body, StringDecoder.decode(-112549452206700L), points);
        }

        putValue(body, StringDecoder.decode(-112467847828076L), versionCode);
        putValue(body, StringDecoder.decode(-112433488089708L), storedSetting);
        return body.toString();
    }

    /**
     * Four caller strings are written without checks before the two trailing settings.
     */
    public static String buildSevenFieldBody(String token, String value2, String value3, String value4, String value5, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-95296568578668L), value2);
        putValue(body, StringDecoder.decode(-95266503807596L), value3);
        putValue(body, StringDecoder.decode(-95184899428972L), value4);
        putValue(body, StringDecoder.decode(-95124769886828L), value5);
        putValue(body, StringDecoder.decode(-89601441944172L), versionCode);
        putValue(body, StringDecoder.decode(-89567082205804L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus versionCode and storedSetting.
     */
    public static String buildAreasBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119889551315564L), versionCode);
        putValue(body, StringDecoder.decode(-119855191577196L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is null-checked only, so "" is sent, while endpoint is written unconditionally.
     */
    public static String buildEndpointBody(String value1, String endpoint, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        if (value1 != null) {
            putValue(body, StringDecoder.decode(-86779648430700L), value1);
        }

        putValue(body, StringDecoder.decode(-86702339019372L), endpoint);
        putValue(body, StringDecoder.decode(-86723813855852L), versionCode);
        putValue(body, StringDecoder.decode(-86689454117484L), storedSetting);
        return body.toString();
    }

    /**
     * areaId is omitted when null or empty, so "" never reaches the body here.
     */
    public static String buildEventTypesUrl(String token, String areaId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(areaId)) {
            putValue(body, StringDecoder.decode(-110801400517228L), areaId);
        }

        putValue(body, StringDecoder.decode(-110689731367532L), versionCode);
        putValue(body, StringDecoder.decode(-110655371629164L), storedSetting);
        return body.toString();
    }

    /**
     * field1 and field2 are optional and dropped when null or empty. signatureType is always
     * attempted and falls away only when null.
     */
    public static String buildDocumentRequestBody(String token, String field1, String field2, String signatureType, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(field1)) {
            putValue(body, StringDecoder.decode(-89541312402028L), field1);
        }

        if (!TextUtils.isEmpty(field2)) {
            putValue(body, StringDecoder.decode(-89506952663660L), field2);
        }

        putValue(body, StringDecoder.decode(-89442528154220L), signatureType);
        putValue(body, StringDecoder.decode(-89408168415852L), versionCode);
        putValue(body, StringDecoder.decode(-89373808677484L), storedSetting);
        return body.toString();
    }

    /**
     * Both codes are sent as given, with no hashing, unlike buildVerificationCodeBody.
     */
    public static String buildChangePinBody(String token, String firstCode, String secondCode, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-116311843557996L), firstCode);
        putValue(body, StringDecoder.decode(-116298958656108L), secondCode);
        putValue(body, StringDecoder.decode(-116268893885036L), versionCode);
        putValue(body, StringDecoder.decode(-116234534146668L), storedSetting);
        return body.toString();
    }

    /**
     * The method takes seven strings and has no versionCode parameter. value1 is null-checked, and
     * value2 to value7 are written unconditionally.
     */
    public static String buildCreate(String value1, String value2, String value3, String value4, String value5, String value6, String value7) {
        JSONObject body = newBaseObject(null);
        if (value1 != null) {
            putValue(body, StringDecoder.decode(-80672204935788L), value1);
        }

        putValue(body, StringDecoder.decode(-80629255262828L), value2);
        putValue(body, StringDecoder.decode(-80582010622572L), value3);
        putValue(body, StringDecoder.decode(-80551945851500L), value4);
        putValue(body, StringDecoder.decode(-80521881080428L), value5);
        putValue(body, StringDecoder.decode(-80474636440172L), value6);
        putValue(body, StringDecoder.decode(-80440276701804L), value7);
        return body.toString();
    }

    /**
     * answer is boxed and always written, while answerDescription is written only when non-empty.
     */
    public static String buildFirstAnswerBody(String token, int answer, String answerDescription, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-106338929496684L), answer);
        if (!TextUtils.isEmpty(answerDescription)) {
            putValue(body, StringDecoder.decode(-106291684856428L), answerDescription);
        }

        putValue(body, StringDecoder.decode(-106295979823724L), versionCode);
        putValue(body, StringDecoder.decode(-106261620085356L), storedSetting);
        return body.toString();
    }

    /**
     * value3 and numMessages are ints and always present, while id drops out only when null.
     */
    public static String buildRangeBody(String token, String id, int value3, int numMessages, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88489045414508L), id);
        putValue(body, StringDecoder.decode(-88454685676140L), value3);
        putValue(body, StringDecoder.decode(-88476160512620L), numMessages);
        putValue(body, StringDecoder.decode(-88428915872364L), versionCode);
        putValue(body, StringDecoder.decode(-88394556133996L), storedSetting);
        return body.toString();
    }

    /**
     * There are no versionCode or storedSetting parameters; chunkSize and query fill the last two
     * slots. The three ints are always written, and value5 and value6 drop out when null or empty.
     */
    public static String buildOptionalRangeBody(String token, int grade, int finished, int startIndex, String value5, String value6, String chunkSize, String query) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-102142746448492L), grade);
        putValue(body, StringDecoder.decode(-102065437037164L), finished);
        putValue(body, StringDecoder.decode(-102069732004460L), startIndex);
        if (!TextUtils.isEmpty(value5)) {
            putValue(body, StringDecoder.decode(-102039667233388L), value5);
        }

        if (!TextUtils.isEmpty(value6)) {
            putValue(body, StringDecoder.decode(-101962357822060L), value6);
        }

        putValue(body, StringDecoder.decode(-101927998083692L), chunkSize);
        putValue(body, StringDecoder.decode(-101893638345324L), query);
        return body.toString();
    }

    /**
     * value1 is null-checked only; the other strings are written unconditionally.
     */
    public static String buildActionRequest(String value1, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        if (value1 != null) {
            putValue(body, StringDecoder.decode(-86380216472172L), value1);
        }

        putValue(body, StringDecoder.decode(-86337266799212L), value2);
        putValue(body, StringDecoder.decode(-80809643889260L), value3);
        putValue(body, StringDecoder.decode(-80732334477932L), versionCode);
        putValue(body, StringDecoder.decode(-80697974739564L), storedSetting);
        return body.toString();
    }

    /**
     * Like buildTwoFieldBody, the body holds only the base fields and the two settings.
     */
    public static String buildTextPairBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-116406332838508L), versionCode);
        putValue(body, StringDecoder.decode(-116371973100140L), storedSetting);
        return body.toString();
    }

    /**
     * counter is a string here and is sent as given.
     */
    public static String buildAlertsBody(String token, String counter, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-114374813307500L), counter);
        putValue(body, StringDecoder.decode(-115439965196908L), versionCode);
        putValue(body, StringDecoder.decode(-115405605458540L), storedSetting);
        return body.toString();
    }

    /**
     * name is always wrapped in a one-element array.
     */
    public static String buildComment(String token, String id, String name, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88544879989356L), id);
        putValue(body, StringDecoder.decode(-91809055134316L), versionCode);
        // The array always holds exactly one entry.
        JSONArray filters = new JSONArray();
        filters.put(name);
        putValue(body, StringDecoder.decode(-91774695395948L), filters);
        putValue(body, StringDecoder.decode(-91727450755692L), storedSetting);
        return body.toString();
    }

    /**
     * areaId has no guard, so "" is sent while null drops out.
     */
    public static String buildLeaveGroupBody(String token, String areaId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-123033467376236L), areaId);
        putValue(body, StringDecoder.decode(-122973337834092L), versionCode);
        putValue(body, StringDecoder.decode(-122938978095724L), storedSetting);
        return body.toString();
    }

    /**
     * text and minVersion are independent optional fields, each skipped when null or empty.
     */
    public static String buildCreateStoryRequest(String token, String text, String minVersion, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(text)) {
            putValue(body, StringDecoder.decode(-115379835654764L), text);
        }

        if (!TextUtils.isEmpty(minVersion)) {
            putValue(body, StringDecoder.decode(-115293936308844L), minVersion);
        }

        putValue(body, StringDecoder.decode(-115225216832108L), versionCode);
        putValue(body, StringDecoder.decode(-115190857093740L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null. There is no versionCode; field2 and field3 fill the trailing slots.
     */
    public static String buildSendRequest(String token, String field1, ArrayList<String> list, String field2, String field3) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-108726931313260L), field1);
        putArray(body, StringDecoder.decode(-108692571574892L), list.toArray());
        putValue(body, StringDecoder.decode(-108701161509484L), field2);
        putValue(body, StringDecoder.decode(-108666801771116L), field3);
        return body.toString();
    }

    /**
     * field1 is passed as the base token, so it is sent under the token key only when non-empty.
     * field3 is optional and field2 is always attempted.
     */
    public static String buildDeleteBody(String field1, String field2, String field3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(field1);
        putValue(body, StringDecoder.decode(-122500891431532L), field2);
        if (!TextUtils.isEmpty(field3)) {
            putValue(body, StringDecoder.decode(-122432171954796L), field3);
        }

        putValue(body, StringDecoder.decode(-122372042412652L), versionCode);
        putValue(body, StringDecoder.decode(-122337682674284L), storedSetting);
        return body.toString();
    }

    /**
     * The flag selects which of the two keys carries answerDescription. The value itself is the same
     * either way.
     */
    public static String buildSecondAnswerBody(String value1, int status, String answerDescription, boolean flag, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-112158610182764L), value1);
        putValue(body, StringDecoder.decode(-113236646974060L), status);
        // For example, a flag of true puts the description under the first key and false puts it
        // under the second; status is written in both cases.
        if (flag) {
            putValue(body, StringDecoder.decode(-113180812399212L), answerDescription);
        } else {
            putValue(body, StringDecoder.decode(-113099208020588L), answerDescription);
        }

        putValue(body, StringDecoder.decode(-112987538870892L), versionCode);
        putValue(body, StringDecoder.decode(-112953179132524L), storedSetting);
        return body.toString();
    }

    /**
     * value2 and value3 are each skipped when null or empty, so with both missing only the base
     * fields and settings remain.
     */
    public static String buildEvaluationsBody(String token, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(value2)) {
            putValue(body, StringDecoder.decode(-114555201933932L), value2);
        }

        if (!TextUtils.isEmpty(value3)) {
            putValue(body, StringDecoder.decode(-114469302588012L), value3);
        }

        putValue(body, StringDecoder.decode(-114400583111276L), versionCode);
        putValue(body, StringDecoder.decode(-114366223372908L), storedSetting);
        return body.toString();
    }

    /**
     * No token is added to the base; appKey goes in as an ordinary field instead.
     */
    public static String buildChatSettingsRequest(String appKey, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-89219189854828L), appKey);
        putValue(body, StringDecoder.decode(-89133290508908L), versionCode);
        putValue(body, StringDecoder.decode(-89098930770540L), storedSetting);
        return body.toString();
    }

    /**
     * value2 and value3 are written unconditionally.
     */
    public static String buildJoinAreaBody(String token, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-122711344829036L), value2);
        putValue(body, StringDecoder.decode(-122642625352300L), value3);
        putValue(body, StringDecoder.decode(-122608265613932L), versionCode);
        putValue(body, StringDecoder.decode(-121474394247788L), storedSetting);
        return body.toString();
    }

    /**
     * areaId has no emptiness check.
     */
    public static String buildJoinCompanyAreaBody(String token, String areaId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-95395352826476L), areaId);
        putValue(body, StringDecoder.decode(-95356698120812L), versionCode);
        putValue(body, StringDecoder.decode(-95322338382444L), storedSetting);
        return body.toString();
    }

    public static String buildPostDetailBody(String token, String hint, String authToken, int forwardResponse, int forwardMessageId,
                                        boolean forwarded, String groupId, String attachmentUrl, String versionCode,
                                        String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-82222688129644L), hint);
        putValue(body, StringDecoder.decode(-82188328391276L), authToken);
        // forwarded is sent as a JSON boolean, not converted to 0 or 1 as several other flags in
        // this class are.
        putValue(body, StringDecoder.decode(-82145378718316L), forwarded);
        putValue(body, StringDecoder.decode(-82072364274284L), versionCode);
        putValue(body, StringDecoder.decode(-82038004535916L), storedSetting);
        if (!TextUtils.isEmpty(groupId)) {
            putValue(body, StringDecoder.decode(-82012234732140L), groupId);
        }

        if (!TextUtils.isEmpty(attachmentUrl)) {
            putValue(body, StringDecoder.decode(-81973580026476L), attachmentUrl);
        }

        // For example, forwardResponse 2 with forwardMessageId 40 adds 1 and 40, while
        // forwardResponse 2 with -1 adds only the 1. A forwardResponse of 0 adds neither, whatever
        // the message id.
        if (forwardResponse != 0) {
            putValue(body, StringDecoder.decode(-93990898520684L), 1);
            if (forwardMessageId != -1) {
                putValue(body, StringDecoder.decode(-93943653880428L), forwardMessageId);
            }
        }

        return body.toString();
    }

    /**
     * countryId is the only caller field and is sent without a base token.
     */
    public static String buildCountrySettingsBody(String countryId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-90069593379436L), countryId);
        putValue(body, StringDecoder.decode(-90082478281324L), versionCode);
        putValue(body, StringDecoder.decode(-90048118542956L), storedSetting);
        return body.toString();
    }

    /**
     * seedValue and responseDigest are sent as given; nothing is hashed here, unlike
     * buildVerificationCodeBody.
     */
    public static String buildPasswordRequest(String token, String field1, String field2, String seedValue, String responseDigest, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-91302248993388L), field1);
        putValue(body, StringDecoder.decode(-91272184222316L), field2);
        putValue(body, StringDecoder.decode(-92354515980908L), seedValue);
        putValue(body, StringDecoder.decode(-92294386438764L), responseDigest);
        putValue(body, StringDecoder.decode(-92315861275244L), versionCode);
        putValue(body, StringDecoder.decode(-92281501536876L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is optional and dropped when null or empty; value2 is always attempted.
     */
    public static String buildJoinBody(String token, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88987261620844L), value2);
        if (!TextUtils.isEmpty(value3)) {
            putValue(body, StringDecoder.decode(-88901362274924L), value3);
        }

        putValue(body, StringDecoder.decode(-88884182405740L), versionCode);
        putValue(body, StringDecoder.decode(-88849822667372L), storedSetting);
        return body.toString();
    }

    /**
     * value4 is boxed and always written; the strings drop out when null.
     */
    public static String buildClientPostBody(String token, String value2, String value3, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-82677954663020L), value2);
        putValue(body, StringDecoder.decode(-82669364728428L), value4);
        putValue(body, StringDecoder.decode(-82609235186284L), value3);
        putValue(body, StringDecoder.decode(-82592055317100L), versionCode);
        putValue(body, StringDecoder.decode(-82557695578732L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is sent as an ordinary field with no base token.
     */
    public static String buildFeedRequest(String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-89073160966764L), value1);
        putValue(body, StringDecoder.decode(-90129722921580L), versionCode);
        putValue(body, StringDecoder.decode(-90095363183212L), storedSetting);
        return body.toString();
    }

    /**
     * coworker is written as given, so a null leaves the body without it.
     */
    public static String buildConversationBody(String token, String coworker, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-122183063851628L), coworker);
        putValue(body, StringDecoder.decode(-122114344374892L), versionCode);
        putValue(body, StringDecoder.decode(-122079984636524L), storedSetting);
        return body.toString();
    }

    /**
     * page is boxed and always present.
     */
    public static String buildSearchPageBody(String token, String areaId, int page, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-116625376170604L), areaId);
        putValue(body, StringDecoder.decode(-116552361726572L), page);
        putValue(body, StringDecoder.decode(-116573836563052L), versionCode);
        putValue(body, StringDecoder.decode(-117638988452460L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is omitted when null or empty.
     */
    public static String buildFilteredTicketsBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(value2)) {
            putValue(body, StringDecoder.decode(-121147976733292L), value2);
        }

        putValue(body, StringDecoder.decode(-121062077387372L), versionCode);
        putValue(body, StringDecoder.decode(-121027717649004L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildGroupsRequest(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117385585381996L), versionCode);
        putValue(body, StringDecoder.decode(-117351225643628L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is boxed and always written, 0 included.
     */
    public static String buildIntTripleBody(String token, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-103903683039852L), value2);
        putValue(body, StringDecoder.decode(-103813488726636L), versionCode);
        putValue(body, StringDecoder.decode(-103779128988268L), storedSetting);
        return body.toString();
    }

    /**
     * files and each of its four lists must be non-null, since toArray is called on them
     * unchecked. The lists are packed into one nested object attached under a single key, and an
     * empty list becomes an empty array inside it.
     */
    public static String buildRemoveFilesBody(DataRemoveFiles files, String token, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        JSONObject removedFiles = new JSONObject();
        putArray(removedFiles, StringDecoder.decode(-120306163143276L), files.getImages().toArray());
        putArray(removedFiles, StringDecoder.decode(-120314753077868L), files.getVideo().toArray());
        putArray(removedFiles, StringDecoder.decode(-120288983274092L), files.getDocuments().toArray());
        putArray(removedFiles, StringDecoder.decode(-120258918503020L), files.getAudio().toArray());
        putValue(body, StringDecoder.decode(-120198788960876L), value3);
        putValue(body, StringDecoder.decode(-120190199026284L), removedFiles);
        putValue(body, StringDecoder.decode(-120125774516844L), versionCode);
        putValue(body, StringDecoder.decode(-120091414778476L), storedSetting);
        return body.toString();
    }

    /**
     * id is boxed and always written, while counter and comment drop out only when null.
     */
    public static String buildCommentRequest(String token, String counter, String comment, int id, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-82531925774956L), counter);
        putValue(body, StringDecoder.decode(-82488976101996L), id);
        putValue(body, StringDecoder.decode(-83562717925996L), comment);
        putValue(body, StringDecoder.decode(-83528358187628L), versionCode);
        putValue(body, StringDecoder.decode(-83493998449260L), storedSetting);
        return body.toString();
    }

    /**
     * A null or empty ticket list leaves the ticket key out entirely rather than sending an empty
     * array.
     */
    public static String ticketListBody(String token, ArrayList<Ticket> tickets, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (tickets != null && tickets.size() > 0) {
            JSONArray ticketArray = new JSONArray();

            Iterator iterator = tickets.iterator();

            while (iterator.hasNext()) {
                Ticket ticket = (Ticket) iterator.next();
                try {
                    JSONObject ticketJson = new JSONObject();
                    ticketJson.put(StringDecoder.decode(-113524409782892L), ticket.getGuid());
                    // A level id of -1 means unset, so such a ticket carries only its guid.
                    if (ticket.getLevelId() != -1) {
                        ticketJson.put(StringDecoder.decode(-113459985273452L), ticket.getLevelId());
                    }

                    ticketArray.put(ticketJson);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-113429920502380L), StringDecoder.decode(-113412740633196L), e);
                }
            }

            putValue(body, StringDecoder.decode(-113322546319980L), ticketArray);
        }

        putValue(body, StringDecoder.decode(-113296776516204L), versionCode);
        putValue(body, StringDecoder.decode(-113262416777836L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildDashboardBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-105063324209772L), versionCode);
        putValue(body, StringDecoder.decode(-105028964471404L), storedSetting);
        return body.toString();
    }

    /**
     * counter is a string and is sent without checks.
     */
    public static String buildSessionRefreshBody(String token, String counter, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-114632511345260L), counter);
        putValue(body, StringDecoder.decode(-114615331476076L), versionCode);
        putValue(body, StringDecoder.decode(-114580971737708L), storedSetting);
        return body.toString();
    }

    /**
     * feedId and field3 are Integer, so a null removes their keys through putValue. displayMode is
     * checked explicitly and left out when null.
     */
    public static String buildCreatePostBody(String token, String type, Integer feedId, Integer field3, Integer displayMode, String hint, String media, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-87793260712556L), type);
        putValue(body, StringDecoder.decode(-87758900974188L), feedId);
        putValue(body, StringDecoder.decode(-87750311039596L), field3);
        if (!TextUtils.isEmpty(hint)) {
            putValue(body, StringDecoder.decode(-87655821759084L), hint);
        }

        if (!TextUtils.isEmpty(media)) {
            putValue(body, StringDecoder.decode(-87651526791788L), media);
        }

        if (displayMode != null) {
            putValue(body, StringDecoder.decode(-87608577118828L), displayMode);
        }

        putValue(body, StringDecoder.decode(-87488318034540L), versionCode);
        putValue(body, StringDecoder.decode(-87453958296172L), storedSetting);
        return body.toString();
    }

    /**
     * There is no base token; clientUrlId and email are plain fields written unconditionally.
     */
    public static String buildForgotPasswordBody(String clientUrlId, String email, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-109353996538476L), clientUrlId);
        putValue(body, StringDecoder.decode(-109280982094444L), email);
        putValue(body, StringDecoder.decode(-109285277061740L), versionCode);
        putValue(body, StringDecoder.decode(-109250917323372L), storedSetting);
        return body.toString();
    }

    public static String buildAcceptBody(String token, boolean flag, String legalId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        // Both branches write the same decoded key, so the boolean changes only the value: true
        // sends 1 and false sends 0.
        if (flag) {
            putValue(body, StringDecoder.decode(-103787718922860L), 1);
        } else {
            putValue(body, StringDecoder.decode(-103787718922860L), 0);
        }

        putValue(body, StringDecoder.decode(-103757654151788L), legalId);
        putValue(body, StringDecoder.decode(-103667459838572L), versionCode);
        putValue(body, StringDecoder.decode(-103633100100204L), storedSetting);
        return body.toString();
    }

    /**
     * value2 and value3 are written as given.
     */
    public static String buildFourBody(String token, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-92032393433708L), value2);
        putValue(body, StringDecoder.decode(-91998033695340L), value3);
        putValue(body, StringDecoder.decode(-91963673956972L), versionCode);
        putValue(body, StringDecoder.decode(-91929314218604L), storedSetting);
        return body.toString();
    }

    /**
     * area is included only when value6 is exactly 0.
     */
    public static String categoryStoriesBody(String token, String userKey, String area, int page, String key, int value6, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-82974307406444L), userKey);
        putValue(body, StringDecoder.decode(-82931357733484L), page);
        putValue(body, StringDecoder.decode(-82905587929708L), key);
        // value6 itself is always sent. For example, value6 2 sends 2 and drops area, while value6
        // 0 sends 0 together with area.
        putValue(body, StringDecoder.decode(-82819688583788L), value6);
        if (value6 == 0) {
            putValue(body, StringDecoder.decode(-82789623812716L), area);
        }

        putValue(body, StringDecoder.decode(-82772443943532L), versionCode);
        putValue(body, StringDecoder.decode(-82738084205164L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is optional and dropped when null or empty; value1 and roomId are always attempted.
     */
    public static String buildJoinRequest(String value1, String roomId, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-106235850281580L), value1);
        putValue(body, StringDecoder.decode(-106197195575916L), roomId);
        if (!TextUtils.isEmpty(value3)) {
            putValue(body, StringDecoder.decode(-106167130804844L), value3);
        }

        putValue(body, StringDecoder.decode(-109379766342252L), versionCode);
        putValue(body, StringDecoder.decode(-109345406603884L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is boxed and always present.
     */
    public static String buildIntBody(String token, String value2, int value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-89790420505196L), value2);
        putValue(body, StringDecoder.decode(-89756060766828L), versionCode);
        putValue(body, StringDecoder.decode(-89721701028460L), value3);
        putValue(body, StringDecoder.decode(-89708816126572L), storedSetting);
        return body.toString();
    }

    /**
     * flag becomes 1 or 0 and also gates value4. For example, flag false with value4 9 sends 0 and
     * no value4 key.
     */
    public static String buildFollowBody(String token, String value2, boolean flag, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-94738222830188L), value2);
        putValue(body, StringDecoder.decode(-94703863091820L), flag ? 1 : 0);
        if (flag) {
            putValue(body, StringDecoder.decode(-94690978189932L), value4);
        }

        putValue(body, StringDecoder.decode(-94596488909420L), versionCode);
        putValue(body, StringDecoder.decode(-94562129171052L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildResetParams(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-97255073665644L), versionCode);
        putValue(body, StringDecoder.decode(-97220713927276L), storedSetting);
        return body.toString();
    }

    /**
     * The body carries no caller fields beyond the two settings.
     */
    public static String buildWorkingHoursRequest(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-89648686584428L), versionCode);
        putValue(body, StringDecoder.decode(-89614326846060L), storedSetting);
        return body.toString();
    }

    /**
     * The body carries no caller fields beyond the two settings.
     */
    public static String buildLoadProfilesBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88248527245932L), versionCode);
        putValue(body, StringDecoder.decode(-88214167507564L), storedSetting);
        return body.toString();
    }

    /**
     * years is boxed and always sent, while name and id fall away only when null.
     */
    public static String buildDeleteSkillBody(String token, String id, String name, String versionCode, String storedSetting, int years) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-79534038602348L), name);
        putValue(body, StringDecoder.decode(-79452434223724L), years);
        putValue(body, StringDecoder.decode(-79473909060204L), id);
        putValue(body, StringDecoder.decode(-79439549321836L), versionCode);
        putValue(body, StringDecoder.decode(-79405189583468L), storedSetting);
        return body.toString();
    }

    /**
     * intervalGuid is sent without an emptiness check.
     */
    public static String buildRemoveIntervalBody(String token, String intervalGuid, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-81393759441516L), intervalGuid);
        putValue(body, StringDecoder.decode(-82450321396332L), versionCode);
        putValue(body, StringDecoder.decode(-82415961657964L), storedSetting);
        return body.toString();
    }

    /**
     * The body carries no caller fields beyond the two settings.
     */
    public static String buildCostCentersBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118987608183404L), versionCode);
        putValue(body, StringDecoder.decode(-118953248445036L), storedSetting);
        return body.toString();
    }

    /**
     * env is passed as the base token, so it is sent only when non-empty.
     */
    public static String buildLegalHistoryUrl(String env, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(env);
        putValue(body, StringDecoder.decode(-116466462380652L), versionCode);
        putValue(body, StringDecoder.decode(-116432102642284L), storedSetting);
        return body.toString();
    }

    /**
     * type is boxed and always written.
     */
    public static String buildCategoryRequest(String token, int type, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-102752631804524L), type);
        putValue(body, StringDecoder.decode(-102722567033452L), versionCode);
        putValue(body, StringDecoder.decode(-102688207295084L), storedSetting);
        return body.toString();
    }

    /**
     * offset and type are always written, 0 included. query and groupName drop out only when null.
     */
    public static String buildFilteredCoworkerListBody(String token, String query, int offset, int type, String versionCode, String groupName, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-94914316489324L), query);
        putValue(body, StringDecoder.decode(-94879956750956L), offset);
        putValue(body, StringDecoder.decode(-94837007077996L), type);
        putValue(body, StringDecoder.decode(-94811237274220L), versionCode);
        putValue(body, StringDecoder.decode(-94832712110700L), groupName);
        putValue(body, StringDecoder.decode(-94798352372332L), storedSetting);
        return body.toString();
    }

    /**
     * The method takes six caller fields and no versionCode or storedSetting. Every field drops
     * out only when null.
     */
    public static String buildSevenBody(String token, String field1, String field2, String field3, String field4, String field5, String field6) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-103186423501420L), field1);
        putValue(body, StringDecoder.decode(-103177833566828L), field2);
        putValue(body, StringDecoder.decode(-103143473828460L), field3);
        putValue(body, StringDecoder.decode(-103109114090092L), field4);
        putValue(body, StringDecoder.decode(-103023214744172L), field5);
        putValue(body, StringDecoder.decode(-102988855005804L), field6);
        return body.toString();
    }

    public static String buildVerificationBody(String token, String field1, String field2, int field3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-85899180135020L), field1);
        putValue(body, StringDecoder.decode(-85834755625580L), field2);
        // field3 of 0 is treated as unset; any other value, negative ones included, is sent.
        if (field3 != 0) {
            putValue(body, StringDecoder.decode(-85804690854508L), field3);
        }

        putValue(body, StringDecoder.decode(-85796100919916L), versionCode);
        putValue(body, StringDecoder.decode(-86861252809324L), storedSetting);
        // The device's Android release string is added after the caller's fields.
        putValue(body, StringDecoder.decode(-86801123267180L), Build.VERSION.RELEASE);
        return body.toString();
    }

    /**
     * weekday and active are both boxed ints and always written.
     */
    public static String buildDayStatusParams(String token, int weekday, int active, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-104294525063788L), weekday);
        putValue(body, StringDecoder.decode(-104264460292716L), active);
        putValue(body, StringDecoder.decode(-104238690488940L), versionCode);
        putValue(body, StringDecoder.decode(-104204330750572L), storedSetting);
        return body.toString();
    }

    /**
     * This matches buildFilteredCoworkerListBody without the groupName field.
     */
    public static String buildCoworkerListBody(String token, String query, int offset, int type, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-121482984182380L), query);
        putValue(body, StringDecoder.decode(-121397084836460L), offset);
        putValue(body, StringDecoder.decode(-121418559672940L), type);
        putValue(body, StringDecoder.decode(-121336955294316L), versionCode);
        putValue(body, StringDecoder.decode(-121302595555948L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is boxed and always present.
     */
    public static String buildBody(String token, String value2, int value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-95103295050348L), value2);
        putValue(body, StringDecoder.decode(-95013100737132L), value3);
        putValue(body, StringDecoder.decode(-94974446031468L), versionCode);
        putValue(body, StringDecoder.decode(-94940086293100L), storedSetting);
        return body.toString();
    }

    /**
     * The body ends with Build.VERSION.RELEASE, as buildListBody and buildVerificationBody do.
     */
    public static String buildLevels(String token, String type, String category, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-86058093924972L), type);
        putValue(body, StringDecoder.decode(-86010849284716L), category);
        putValue(body, StringDecoder.decode(-85997964382828L), versionCode);
        putValue(body, StringDecoder.decode(-85963604644460L), storedSetting);
        putValue(body, StringDecoder.decode(-85903475102316L), Build.VERSION.RELEASE);
        return body.toString();
    }

    /**
     * email and value3 are both optional and skipped when null or empty. With both missing, only
     * the base fields and the trailing settings are sent.
     */
    public static String buildLoginBody(String token, String email, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(email)) {
            putValue(body, StringDecoder.decode(-91937904153196L), email);
        }

        if (!TextUtils.isEmpty(value3)) {
            putValue(body, StringDecoder.decode(-91903544414828L), value3);
        }

        putValue(body, StringDecoder.decode(-91834824938092L), versionCode);
        putValue(body, StringDecoder.decode(-90700953571948L), storedSetting);
        return body.toString();
    }

    /**
     * start and paging are always written; field3 drops out when null.
     */
    public static String buildStoriesRequest(String token, int start, int paging, String field3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-104668187218540L), start);
        putValue(body, StringDecoder.decode(-104638122447468L), paging);
        putValue(body, StringDecoder.decode(-104646712382060L), field3);
        putValue(body, StringDecoder.decode(-104599467741804L), versionCode);
        putValue(body, StringDecoder.decode(-104565108003436L), storedSetting);
        return body.toString();
    }

    public static String buildPageRequest(String token, String value2, int value3, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-83433868907116L), value2);
        // A value4 of -1 leaves its key out, while value3 is always written.
        if (value4 != -1) {
            putValue(body, StringDecoder.decode(-83403804136044L), value4);
        }

        putValue(body, StringDecoder.decode(-83356559495788L), value3);
        putValue(body, StringDecoder.decode(-83296429953644L), versionCode);
        putValue(body, StringDecoder.decode(-83262070215276L), storedSetting);
        return body.toString();
    }

    /**
     * A null processListData is replaced by a fixed decoded default, so that field is always
     * present.
     */
    public static String buildFormsBody(String token, String processListData, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (processListData == null) {
            processListData = StringDecoder.decode(-103259437945452L);
        }

        putValue(body, StringDecoder.decode(-103319567487596L), processListData);
        putValue(body, StringDecoder.decode(-103280912781932L), versionCode);
        putValue(body, StringDecoder.decode(-103246553043564L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is sent as a plain field with no base token.
     */
    public static String buildLoadUrl(String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-114061280694892L), value1);
        putValue(body, StringDecoder.decode(-113988266250860L), versionCode);
        putValue(body, StringDecoder.decode(-113953906512492L), storedSetting);
        return body.toString();
    }

    /**
     * timeslots must be non-null. Each slot yields its weekday, hourIn and hourOut, and the array
     * key is written even when the list is empty.
     */
    public static String buildTimeslotsBody(String token, ArrayList<Timeslot> timeslots, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        JSONArray timeSlots = new JSONArray();
        Iterator iterator = timeslots.iterator();

        while (iterator.hasNext()) {
            Timeslot slot = (Timeslot) iterator.next();
            JSONObject slotDay = new JSONObject();

            try {
                slotDay.put(StringDecoder.decode(-104539338199660L), slot.getWeekday());
                slotDay.put(StringDecoder.decode(-104504978461292L), slot.getHourIn());
                slotDay.put(StringDecoder.decode(-104470618722924L), slot.getHourOut());
                timeSlots.put(slotDay);
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(-105522885710444L), StringDecoder.decode(-105505705841260L), e);
            }
        }

        putValue(body, StringDecoder.decode(-105432691397228L), timeSlots);
        putValue(body, StringDecoder.decode(-105389741724268L), versionCode);
        putValue(body, StringDecoder.decode(-105355381985900L), storedSetting);
        return body.toString();
    }

    /**
     * -1 for offset leaves its key out.
     */
    public static String buildGroupListBody(String token, String groupId, int pageOffsetSize, int offset, String groupName, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-83236300411500L), groupId);
        if (offset != -1) {
            putValue(body, StringDecoder.decode(-83240595378796L), offset);
        }

        putValue(body, StringDecoder.decode(-83124631261804L), pageOffsetSize);
        putValue(body, StringDecoder.decode(-83098861458028L), groupName);
        putValue(body, StringDecoder.decode(-83064501719660L), versionCode);
        putValue(body, StringDecoder.decode(-83030141981292L), storedSetting);
        return body.toString();
    }

    /**
     * This follows the same ticket rules as ticketListBody. In addition, -1 for value5 and an
     * empty value6 leave those fields out, and the device's hour offset is always sent.
     */
    public static String buildTicketsPage(String token, ArrayList<Ticket> tickets, int value3, String value4, int value5, String value6, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (tickets != null && tickets.size() > 0) {
            JSONArray ticketArray = new JSONArray();

            Iterator iterator = tickets.iterator();

            while (iterator.hasNext()) {
                Ticket ticket = (Ticket) iterator.next();
                try {
                    JSONObject ticketJson = new JSONObject();
                    ticketJson.put(StringDecoder.decode(-109835032875628L), ticket.getGuid());
                    if (ticket.getLevelId() != -1) {
                        ticketJson.put(StringDecoder.decode(-109787788235372L), ticket.getLevelId());
                    }

                    ticketArray.put(ticketJson);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-109774903333484L), StringDecoder.decode(-109689003987564L), e);
                }
            }

            putValue(body, StringDecoder.decode(-109650349281900L), ticketArray);
        }

        putValue(body, StringDecoder.decode(-109624579478124L), value3);
        putValue(body, StringDecoder.decode(-109585924772460L), value4);
        if (value5 != -1) {
            putValue(body, StringDecoder.decode(-109551565034092L), value5);
        }

        if (!TextUtils.isEmpty(value6)) {
            putValue(body, StringDecoder.decode(-109517205295724L), value6);
        }

        // AppUtils.getTimeZoneOffsetHours is called on every build, unlike the zone id held in
        // timeZoneId.
        putValue(body, StringDecoder.decode(-109487140524652L), AppUtils.getTimeZoneOffsetHours());
        putValue(body, StringDecoder.decode(-109418421047916L), versionCode);
        putValue(body, StringDecoder.decode(-108284549681772L), storedSetting);
        return body.toString();
    }

    /**
     * pageNumber and pageSize are boxed and always written.
     */
    public static String buildRecordPageBody(String token, String folderId, int pageNumber, int pageSize, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119520184128108L), folderId);
        putValue(body, StringDecoder.decode(-119451464651372L), pageNumber);
        putValue(body, StringDecoder.decode(-119455759618668L), pageSize);
        putValue(body, StringDecoder.decode(-119425694847596L), versionCode);
        putValue(body, StringDecoder.decode(-119391335109228L), storedSetting);
        return body.toString();
    }

    /**
     * page and pageSize are always present, 0 included.
     */
    public static String buildCoworkersPageBody(String token, int page, int pageSize, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-105217943032428L), page);
        putValue(body, StringDecoder.decode(-105183583294060L), pageSize);
        putValue(body, StringDecoder.decode(-105149223555692L), versionCode);
        putValue(body, StringDecoder.decode(-105114863817324L), storedSetting);
        return body.toString();
    }

    // Strings are added as-is; any other element is serialized to a JSON object first.
    private static void putArray(JSONObject target, String key, Object[] values) {
        try {
            JSONArray array = new JSONArray();
            // A null array writes nothing at all, while an empty array writes [].
            if (values != null) {
                Object[] items = values;
                int count = values.length;

                for (int index = 0; index < count; ++index) {
                    Object element = items[index];
                    String json;
                    JSONObject object;
                    if (element instanceof String) {
                        json = (String) element;
                        array.put(json);
                    } else {
                        // Non-string elements are serialized with com.google.gson.Gson and then parsed back, so
                        // each one becomes a nested JSON object. The serializer's output must
                        // therefore be a JSON object, not an array or a primitive.
                        json = new com.google.gson.Gson().toJson(element);
                        object = new JSONObject(json);
                        array.put(object);
                    }
                }

                // The key is written only after every element has been converted. A JSONException
                // from any element jumps to the catch, so that whole key is lost, not just the one
                // element.
                target.put(key, array);
            }
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-129364249170540L), StringDecoder.decode(-129278349824620L), e);
        }

    }

    /**
     * legalId is an int and is always written.
     */
    public static String buildLegalsBody(String token, int legalId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117359815578220L), legalId);
        putValue(body, StringDecoder.decode(-117303981003372L), versionCode);
        putValue(body, StringDecoder.decode(-117269621265004L), storedSetting);
        return body.toString();
    }

    /**
     * -1 for followed leaves its key out. The device's hour offset is always added.
     */
    public static String buildFollowBody(String token, String coworkerId, int followed, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-109083413598828L), coworkerId);
        if (followed != -1) {
            putValue(body, StringDecoder.decode(-109053348827756L), followed);
        }

        putValue(body, StringDecoder.decode(-109023284056684L), AppUtils.getTimeZoneOffsetHours());
        putValue(body, StringDecoder.decode(-108954564579948L), versionCode);
        putValue(body, StringDecoder.decode(-108920204841580L), storedSetting);
        return body.toString();
    }

    public static String buildNotesBody(String token, int periodId, String notes, String versionCode, String storedSetting) {
        // newBaseObject gets null, so no base token key is written. The token goes in through
        // putValue as an ordinary field, which keeps "" that newBaseObject would have skipped.
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-106716886618732L), token);
        putValue(body, StringDecoder.decode(-106678231913068L), periodId);
        putValue(body, StringDecoder.decode(-107704729096812L), notes);
        putValue(body, StringDecoder.decode(-107636009620076L), versionCode);
        putValue(body, StringDecoder.decode(-107601649881708L), storedSetting);
        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings.
     */
    public static String buildRefreshBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
            putValue(body, StringDecoder.decode(-101240803316332L), versionCode);
            putValue(body, StringDecoder.decode(-101206443577964L), storedSetting);
        return body.toString();
    }

    // Common fields: optional token, timestamp in seconds, signature of the timestamp and the time zone.
    private static JSONObject newBaseObject(String accessToken) {
        JSONObject json = new JSONObject();
        // Integer division drops the milliseconds; for example, 5999 ms gives 5. The same
        // nowSeconds feeds both the timestamp field and the signature, so the two always describe
        // the same second.
        long nowSeconds = System.currentTimeMillis() / 1000L;
        // The signature is AppUtils.hashToHex over the decimal seconds followed by a fixed decoded
        // suffix.
        String signature = AppUtils.hashToHex(nowSeconds + StringDecoder.decode(-128715709108844L));

        // All base puts share one try block. A failure stops the remaining base fields, but the
        // partly filled object is still returned and the builder continues with it.
        try {
            // isEmpty covers both null and "", so builders pass null to mean "no token".
            if (!TextUtils.isEmpty(accessToken)) {
                json.put(StringDecoder.decode(-128702824206956L), accessToken);
            }

            // The timestamp is sent as a string, not a number.
            json.put(StringDecoder.decode(-129712141521516L), String.valueOf(nowSeconds));
            json.put(StringDecoder.decode(-129703551586924L), signature);
            // The key and the value here are both fixed decoded strings, identical in every body.
            json.put(StringDecoder.decode(-129652011979372L), StringDecoder.decode(-129621947208300L));
            json.put(StringDecoder.decode(-129587587469932L), JsonBodyBuilder.timeZoneId);
            // This is another fixed key and value pair, the same for every request.
            json.put(StringDecoder.decode(-129540342829676L), StringDecoder.decode(-129557522698860L));
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-129454443483756L), StringDecoder.decode(-129368544137836L), e);
        }

        return json;
    }

    /**
     * settlementId is written as given; a null drops the key.
     */
    public static String buildGet(String accessToken, String settlementId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(accessToken);
        putValue(body, StringDecoder.decode(-120928933401196L), settlementId);
        putValue(body, StringDecoder.decode(-120907458564716L), versionCode);
        putValue(body, StringDecoder.decode(-120873098826348L), storedSetting);
        return body.toString();
    }

    public static String buildGetBody(String accessToken, String accountId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(accessToken);
        putValue(body, StringDecoder.decode(-108860075299436L), accountId);
        // The hour offset is read at call time, so it follows the device's current zone.
        putValue(body, StringDecoder.decode(-109929522156140L), AppUtils.getTimeZoneOffsetHours());
        putValue(body, StringDecoder.decode(-109860802679404L), versionCode);
        putValue(body, StringDecoder.decode(-109826442941036L), storedSetting);
        return body.toString();
    }

    /**
     * This overloads the four-string buildLoadBody further down; this version is chosen when an
     * int is passed as the third argument.
     */
    public static String buildLoadBody(String token, String value, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88222757442156L), value);
        putValue(body, StringDecoder.decode(-88175512801900L), value2);
        putValue(body, StringDecoder.decode(-88149742998124L), versionCode);
        putValue(body, StringDecoder.decode(-88115383259756L), storedSetting);
        return body.toString();
    }

    /**
     * guid comes first and token second, the reverse of most builders here. guid is skipped only
     * when null, so "" is sent.
     */
    public static String buildWorkingHoursBody(String guid, String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (guid != null) {
            putValue(body,StringDecoder.decode(-101215033512556L), guid);
        }

            putValue(body, StringDecoder.decode(-102228645794412L), versionCode);
            putValue(body, StringDecoder.decode(-102194286056044L), storedSetting);
        return body.toString();
    }

    /**
     * Every single field goes through here. A null value makes JSONObject.put remove the key, so
     * it is absent rather than JSON null. A JSONException, such as for a null key or a NaN or
     * infinite number, is logged and that field is skipped while the caller carries on.
     */
    private static void putValue(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-129256874988140L), StringDecoder.decode(-128071464014444L), e);
        }

    }

    /**
     * This follows the same rule as buildFollowBody: value4 is sent only when privacy is
     * true.
     */
    public static String buildPrivacyBody(String token, String value2, boolean privacy, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        // As in buildNotesBody, the token is an ordinary field because newBaseObject received
        // null.
        putValue(body, StringDecoder.decode(-95635870995052L), token);
        putValue(body, StringDecoder.decode(-95597216289388L), value2);
        putValue(body, StringDecoder.decode(-95562856551020L), privacy ? 1 : 0);
        if (privacy) {
            putValue(body, StringDecoder.decode(-95549971649132L), value4);
        }

        putValue(body, StringDecoder.decode(-95455482368620L), versionCode);
        putValue(body, StringDecoder.decode(-95421122630252L), storedSetting);
        return body.toString();
    }

    /**
     * answers that are null or empty leave the array key out. Each answer carries its field id,
     * option id and value.
     */
    public static String buildAnswersBody(String token, String subject, int selectedType, int selectedStatus, ArrayList<GenericFieldAnswer> answers, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(subject)) {
            putValue(body, StringDecoder.decode(-110663961563756L), subject);
        }

        // The ints are sent as strings, so a selectedType of 3 goes out as "3".
        putValue(body, StringDecoder.decode(-110552292414060L), String.valueOf(selectedType));
        putValue(body, StringDecoder.decode(-110556587381356L), String.valueOf(selectedStatus));
        if (answers != null && answers.size() > 0) {
            JSONArray answerArray = new JSONArray();

            Iterator iterator = answers.iterator();

            while (iterator.hasNext()) {
                GenericFieldAnswer answer = (GenericFieldAnswer) iterator.next();
                try {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put(StringDecoder.decode(-110526522610284L), answer.getFieldId());
                    answerJson.put(StringDecoder.decode(-113743453114988L), answer.getOptionId());
                    answerJson.put(StringDecoder.decode(-113700503442028L), answer.getValue());
                    answerArray.put(answerJson);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-113674733638252L), StringDecoder.decode(-113657553769068L), e);
                }
            }

            putValue(body, StringDecoder.decode(-113618899063404L), answerArray);
        }

        putValue(body, StringDecoder.decode(-113584539325036L), versionCode);
        putValue(body, StringDecoder.decode(-113550179586668L), storedSetting);
        return body.toString();
    }

    /**
     * page is boxed and always written; the strings drop out when null.
     */
    public static String buildSearchRequest(String token, String areaId, String text, String counter, int page, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-90022348739180L), areaId);
        putValue(body, StringDecoder.decode(-89987989000812L), text);
        putValue(body, StringDecoder.decode(-89923564491372L), counter);
        putValue(body, StringDecoder.decode(-89914974556780L), versionCode);
        putValue(body, StringDecoder.decode(-89880614818412L), page);
        putValue(body, StringDecoder.decode(-89850550047340L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is boxed and always present.
     */
    public static String buildPageBody(String token, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-105329612182124L), value2);
        putValue(body, StringDecoder.decode(-105312432312940L), versionCode);
        putValue(body, StringDecoder.decode(-105278072574572L), storedSetting);
        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings.
     */
    public static String buildRefreshUrl(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-92255731733100L), versionCode);
        putValue(body, StringDecoder.decode(-92221371994732L), storedSetting);
        return body.toString();
    }

    /**
     * id and value3 are written as given.
     */
    public static String buildDocumentBody(String token, String id, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-92161242452588L), id);
        putValue(body, StringDecoder.decode(-92126882714220L), value3);
        putValue(body, StringDecoder.decode(-92092522975852L), versionCode);
        putValue(body, StringDecoder.decode(-92058163237484L), storedSetting);
        return body.toString();
    }

    /**
     * parentId and name have no emptiness checks, so "" is sent.
     */
    public static String buildSaveDocumentBody(String token, String parentId, String name, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-122346272608876L), parentId);
        putValue(body, StringDecoder.decode(-122311912870508L), name);
        putValue(body, StringDecoder.decode(-122243193393772L), versionCode);
        putValue(body, StringDecoder.decode(-122208833655404L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is sent only when externalId is non-empty, and then the two are sent together.
     */
    public static String buildShareDocumentBody(String token, String documentId, String value3, String externalId, String value5, String value6, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88789693125228L), documentId);
        putValue(body, StringDecoder.decode(-88772513256044L), value5);
        putValue(body, StringDecoder.decode(-88742448484972L), value6);
        if (!TextUtils.isEmpty(externalId)) {
            putValue(body, StringDecoder.decode(-88708088746604L), value3);
            putValue(body, StringDecoder.decode(-88622189400684L), externalId);
        }

        putValue(body, StringDecoder.decode(-88605009531500L), versionCode);
        putValue(body, StringDecoder.decode(-88570649793132L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildSessionBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-105089094013548L), versionCode);
        putValue(body, StringDecoder.decode(-105054734275180L), storedSetting);
        return body.toString();
    }

    /**
     * answers must be non-null, since size() is called without a check; an empty list omits the
     * array key. action, levelId and itemId are always written. Each answer carries six fields;
     * submitFormBody sends the same set without the alias.
     */
    public static String submitPagedBody(String token, int action, String flagSaveData, int levelId, int itemId,
                                               ArrayList<GenericFieldAnswer> answers, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-111948156785260L), action);
        if (!TextUtils.isEmpty(flagSaveData)) {
            putValue(body, StringDecoder.decode(-111905207112300L), flagSaveData);
        }

        putValue(body, StringDecoder.decode(-111819307766380L), levelId);
        putValue(body, StringDecoder.decode(-111836487635564L), itemId);
        if (answers.size() > 0) {
            JSONArray answerArray = new JSONArray();

            Iterator iterator = answers.iterator();

            while (iterator.hasNext()) {
                GenericFieldAnswer answer = (GenericFieldAnswer) iterator.next();
                try {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put(StringDecoder.decode(-111806422864492L), answer.getFieldId());
                    answerJson.put(StringDecoder.decode(-111759178224236L), answer.getOptionId());
                    answerJson.put(StringDecoder.decode(-111681868812908L), answer.getCount());
                    answerJson.put(StringDecoder.decode(-111690458747500L), answer.getValue());
                    answerJson.put(StringDecoder.decode(-111664688943724L), answer.getFilename());
                    answerJson.put(StringDecoder.decode(-111634624172652L), answer.getAlias());
                    answerArray.put(answerJson);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-110474983002732L), StringDecoder.decode(-110457803133548L), e);
                }
            }

            putValue(body, StringDecoder.decode(-110367608820332L), answerArray);
        }

        putValue(body, StringDecoder.decode(-110333249081964L), versionCode);
        putValue(body, StringDecoder.decode(-110298889343596L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is written as given.
     */
    public static String buildTripleBody13(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-102533588472428L), value2);
        putValue(body, StringDecoder.decode(-102516408603244L), versionCode);
        putValue(body, StringDecoder.decode(-102482048864876L), storedSetting);
        return body.toString();
    }

    /**
     * field1 has no emptiness check.
     */
    public static String buildFetchUserBody(String token, String field1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119365565305452L), field1);
        putValue(body, StringDecoder.decode(-122595380712044L), versionCode);
        putValue(body, StringDecoder.decode(-122561020973676L), storedSetting);
        return body.toString();
    }

    /**
     * With a null expense, only id (if non-empty) and the two settings follow the base fields.
     * Each expense string is skipped when null or empty.
     */
    public static String buildExpenseBody(String token, String id, ExpenseFormData expense, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(id)) {
            putValue(body, StringDecoder.decode(-117209491722860L), id);
        }

        if (expense != null) {
            if (!TextUtils.isEmpty(expense.getTitle())) {
                putValue(body, StringDecoder.decode(-117222376624748L), expense.getTitle());
            }

            if (!TextUtils.isEmpty(expense.getNote())) {
                putValue(body, StringDecoder.decode(-117162247082604L), expense.getNote());
            }

            if (!TextUtils.isEmpty(expense.getDate())) {
                putValue(body, StringDecoder.decode(-129170975642220L), expense.getDate());
            }

            // When expense is non-null, getImageUrls and getDocuments must return non-null lists;
            // an empty list omits its key.
            if (!expense.getImageUrls().isEmpty()) {
                JSONArray images = new JSONArray();
                Iterator imageIterator = expense.getImageUrls().iterator();

                while (imageIterator.hasNext()) {
                    String imageUrl = (String) imageIterator.next();
                    images.put(imageUrl);
                }

                putValue(body, StringDecoder.decode(-129192450478700L), images);
            }

            if (!expense.getDocuments().isEmpty()) {
                JSONArray docs = new JSONArray();
                Iterator documentIterator = expense.getDocuments().iterator();

                while (documentIterator.hasNext()) {
                    DocumentItem document = (DocumentItem) documentIterator.next();
                    JSONObject doc = new JSONObject();
                    // Document fields go through putValue, so a null url or title just leaves that
                    // key out of that one document.
                    putValue(doc, StringDecoder.decode(-129153795773036L), document.getUrl());
                    putValue(doc, StringDecoder.decode(-129110846100076L), document.getTitle());
                    docs.put(doc);
                }

                putValue(body, StringDecoder.decode(-129085076296300L), docs);
            }

            if (!TextUtils.isEmpty(expense.getCurrency())) {
                putValue(body, StringDecoder.decode(-129042126623340L), expense.getCurrency());
            }

            // An amount of exactly 0.0 is treated as unset and not sent; any other value, negative
            // included, is sent.
            if (expense.getAmount() != 0.0D) {
                putValue(body, StringDecoder.decode(-129016356819564L), expense.getAmount());
            }

            if (!TextUtils.isEmpty(expense.getCategory())) {
                putValue(body, StringDecoder.decode(-128926162506348L), expense.getCategory());
            }

            if (!TextUtils.isEmpty(expense.getMerchant())) {
                putValue(body, StringDecoder.decode(-128904687669868L), expense.getMerchant());
            }

            if (!TextUtils.isEmpty(expense.getPaymentMethod())) {
                putValue(body, StringDecoder.decode(-128874622898796L), expense.getPaymentMethod());
            }
        }

        putValue(body, StringDecoder.decode(-128810198389356L), versionCode);
        putValue(body, StringDecoder.decode(-128775838650988L), storedSetting);
        return body.toString();
    }

    /**
     * Serializes the whole MsgChat with Gson's default settings, so MsgChat's field names decide
     * the keys and null fields are left out. No base fields are added, unlike buildMessageRequest,
     * which builds a chosen subset by hand.
     */
    public static String toJson(MsgChat msgChat) {
        com.google.gson.Gson serializer = new com.google.gson.Gson();
        return serializer.toJson(msgChat);
    }

    /**
     * mentions go through putArray, so Gson turns each Mention into an object. value2 and value7
     * are optional, while value3 to value5 are always attempted.
     */
    public static String buildMessageBody(String token, String value2, String value3, String value4, String value5, ArrayList<Mention> mentions, String value7, boolean value8, int value9, ArrayList<String> value10, String value11, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(value2)) {
            putValue(body, StringDecoder.decode(-93673070940780L), value2);
        }

        putValue(body, StringDecoder.decode(-93651596104300L), value3);
        putValue(body, StringDecoder.decode(-93617236365932L), value4);
        putValue(body, StringDecoder.decode(-93531337020012L), value5);
        if (mentions != null && mentions.size() > 0) {
            putArray(body, StringDecoder.decode(-93496977281644L), mentions.toArray());
        }

        if (!TextUtils.isEmpty(value7)) {
            putValue(body, StringDecoder.decode(-93466912510572L), value7);
        }

        putValue(body, StringDecoder.decode(-94557834203756L), versionCode);
        putValue(body, StringDecoder.decode(-94523474465388L), storedSetting);
        // value8 adds a fixed 1 together with value9; when value8 is false, neither key appears.
        if (value8) {
            putValue(body, StringDecoder.decode(-94463344923244L), 1);
            putValue(body, StringDecoder.decode(-94450460021356L), value9);
        }

        // This array is always sent. It holds value11 when that is non-empty and is empty
        // otherwise.
        JSONArray values = new JSONArray();
        if (!TextUtils.isEmpty(value11)) {
            values.put(value11);
        }

        putValue(body, StringDecoder.decode(-94355970740844L), values);
        // value10 is sent only when non-null and non-empty, and its strings are added as-is.
        if (value10 != null && value10.size() > 0) {
            putArray(body, StringDecoder.decode(-94334495904364L), value10.toArray());
        }

        return body.toString();
    }

    /**
     * value2 is written without a check.
     */
    public static String buildInitBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-101472731550316L), value2);
        putValue(body, StringDecoder.decode(-101455551681132L), versionCode);
        putValue(body, StringDecoder.decode(-101421191942764L), storedSetting);
        return body.toString();
    }

    /**
     * This is the four-string overload of buildLoadBody: objectId replaces the value and int pair.
     */
    public static String buildLoadBody(String token, String objectId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-123119366722156L), objectId);
        putValue(body, StringDecoder.decode(-123059237180012L), versionCode);
        putValue(body, StringDecoder.decode(-123024877441644L), storedSetting);
        return body.toString();
    }

    /**
     * env is the base token. A field3 of -1 leaves its key out, field5 becomes 1 or 0, and the
     * hour offset is added on each call.
     */
    public static String buildTicketBody(String env, String field1, String field2, int field3, int field4, boolean field5, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(env);
        putValue(body, StringDecoder.decode(-108112750989932L), field1);
        putValue(body, StringDecoder.decode(-108095571120748L), field2);
        if (field3 != -1) {
            putValue(body, StringDecoder.decode(-108061211382380L), field3);
        }

        putValue(body, StringDecoder.decode(-108013966742124L), field4);
        putValue(body, StringDecoder.decode(-107975312036460L), field5 ? 1 : 0);
        putValue(body, StringDecoder.decode(-107906592559724L), AppUtils.getTimeZoneOffsetHours());
        putValue(body, StringDecoder.decode(-107837873082988L), versionCode);
        putValue(body, StringDecoder.decode(-107803513344620L), storedSetting);
        return body.toString();
    }

    /**
     * This overload has three arguments; a five-argument buildSettingsBody below adds areaId and
     * version.
     */
    public static String buildSettingsBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-121208106275436L), versionCode);
        putValue(body, StringDecoder.decode(-121173746537068L), storedSetting);
        return body.toString();
    }

    /**
     * clientId is used as the base token. field4 is optional and dropped when null or empty.
     */
    public static String buildRegisterUserBody(String clientId, String code, String name, String surname, String field4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(clientId);
        putValue(body, StringDecoder.decode(-88123973194348L), code);
        putValue(body, StringDecoder.decode(-88038073848428L), name);
        putValue(body, StringDecoder.decode(-88008009077356L), surname);
        if (!TextUtils.isEmpty(field4)) {
            putValue(body, StringDecoder.decode(-87965059404396L), field4);
        }

        putValue(body, StringDecoder.decode(-89047391162988L), versionCode);
        putValue(body, StringDecoder.decode(-89013031424620L), storedSetting);
        return body.toString();
    }

    /**
     * value3 is optional; value2 is always attempted.
     */
    public static String buildNameRequest(String token, String value2, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-89348038873708L), value2);
        if (!TextUtils.isEmpty(value3)) {
            putValue(body, StringDecoder.decode(-89330859004524L), value3);
        }

        putValue(body, StringDecoder.decode(-89244959658604L), versionCode);
        putValue(body, StringDecoder.decode(-89210599920236L), storedSetting);
        return body.toString();
    }

    /**
     * id is written as given.
     */
    public static String buildLoadProcessBody(String token, String id, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-119666213016172L), id);
        putValue(body, StringDecoder.decode(-119580313670252L), versionCode);
        putValue(body, StringDecoder.decode(-119545953931884L), storedSetting);
        return body.toString();
    }

    /**
     * folderId and userId have no emptiness checks.
     */
    public static String buildShareBody(String token, String folderId, String userId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-108293139616364L), folderId);
        putValue(body, StringDecoder.decode(-108207240270444L), userId);
        putValue(body, StringDecoder.decode(-108172880532076L), versionCode);
        putValue(body, StringDecoder.decode(-108138520793708L), storedSetting);
        return body.toString();
    }

    /**
     * auth is the base token, and value1 is boxed and always written.
     */
    public static String buildParams(String auth, int value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(auth);
        putValue(body, StringDecoder.decode(-111376926134892L), value1);
        putValue(body, StringDecoder.decode(-111299616723564L), versionCode);
        putValue(body, StringDecoder.decode(-111265256985196L), storedSetting);
        return body.toString();
    }

    /**
     * value3, value5 and value3.getInvitees() must be non-null, since they are dereferenced
     * unchecked. value2 and the description are optional.
     */
    public static String buildEventBody(String token, String value2, EventFormData value3, boolean value4, ArrayList<Coworker> value5, int value6, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(value2)) {
            putValue(body, StringDecoder.decode(-104178560946796L), value2);
        }

        putValue(body, StringDecoder.decode(-104131316306540L), value3.getTitle());
        putValue(body, StringDecoder.decode(-104096956568172L), versionCode);
        putValue(body, StringDecoder.decode(-104062596829804L), storedSetting);
        putValue(body, StringDecoder.decode(-104036827026028L), value3.getCreatorId());
        if (!TextUtils.isEmpty(value3.getDescription())) {
            putValue(body, StringDecoder.decode(-103993877353068L), value3.getDescription());
        }

        putValue(body, StringDecoder.decode(-103959517614700L), value3.getEndDate());
        putValue(body, StringDecoder.decode(-103933747810924L), value3.getStartDate());
        putValue(body, StringDecoder.decode(-98388945031788L), value3.getPlace());
        // A temporary location sends its title, plus coordinates only when both latitude and
        // longitude are non-empty. Any other non-empty location sends only its id.
        if (value3.getLocation() != null && !value3.getLocation().isEmpty()) {
            if (value3.getLocation().isTemporalLocation()) {
                putValue(body, StringDecoder.decode(-98354585293420L), value3.getLocation().getTitle());
                if (!TextUtils.isEmpty(value3.getLocation().getLatitude()) && !TextUtils.isEmpty(value3.getLocation().getLongitude())) {
                    putValue(body, StringDecoder.decode(-98328815489644L), value3.getLocation().getLatitude());
                    putValue(body, StringDecoder.decode(-98217146339948L), value3.getLocation().getLongitude());
                }
            } else {
                putValue(body, StringDecoder.decode(-98161311765100L), value3.getLocation().getId());
            }
        }

        if (value3.getAttachments() != null && value3.getAttachments().size() > 0) {
            putArray(body, StringDecoder.decode(-98075412419180L), value3.getAttachments().toArray());
        }

        JSONArray array = new JSONArray();
        Iterator iterator = value5.iterator();

        while (iterator.hasNext()) {
            Coworker coworker = (Coworker) iterator.next();
            array.put(coworker.getId());
        }

        putValue(body, StringDecoder.decode(-98045347648108L), array);
        // An all-day event sends just a fixed 1 here and skips the recurrence and reminder keys.
        if (value3.isAllDay()) {
            putValue(body, StringDecoder.decode(-98028167778924L), 1);
        } else {
            int recurrent = value3.isRecurrent() ? 1 : 0;
            // XOR with 1 inverts the flag: recurrent true gives 1 ^ 1 = 0, and false gives 0 ^ 1 =
            // 1.
            putValue(body, StringDecoder.decode(-97942268433004L), (recurrent ^ 1));
            putValue(body, StringDecoder.decode(-97895023792748L), value3.isReminder() ? 1 : 0);
        }

        // The group array is always attached, holding the group id when there is one and empty
        // otherwise.
        JSONArray array2 = new JSONArray();
        if (value3.getGroupId() != null) {
            array2.put(value3.getGroupId());
        }

        // A value6 of 0 is treated as unset.
        if (value6 != 0) {
            putValue(body, StringDecoder.decode(-97890728825452L), value6);
        }

        // value4 is written as a JSON boolean, not as 0 or 1.
        putValue(body, StringDecoder.decode(-98895751172716L), value4);
        putValue(body, StringDecoder.decode(-98852801499756L), array2);
        putArray(body, StringDecoder.decode(-98814146794092L), value3.getInvitees().toArray());
        putValue(body, StringDecoder.decode(-98775492088428L), versionCode);
        putValue(body, StringDecoder.decode(-98741132350060L), storedSetting);
        return body.toString();
    }

    /**
     * versionCode and storedSetting are each written under two different keys. A false isFirstPage
     * leaves its key out, while the other boolean key is always false.
     */
    public static String buildCommentsBody(String token, String field1, int page, boolean isFirstPage, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-98715362546284L), versionCode);
        putValue(body, StringDecoder.decode(-98681002807916L), storedSetting);
        if (isFirstPage) {
            putValue(body, StringDecoder.decode(-98620873265772L), true);
        }

        putValue(body, StringDecoder.decode(-98582218560108L), field1);
        putValue(body, StringDecoder.decode(-98552153789036L), page);
        putValue(body, StringDecoder.decode(-98492024246892L), false);
        putValue(body, StringDecoder.decode(-98414714835564L), versionCode);
        putValue(body, StringDecoder.decode(-97280843469420L), storedSetting);
        return body.toString();
    }

    /**
     * The chat message is nested as a JSONObject from buildChatObject, not as the Gson string that
     * toJson produces.
     */
    public static String buildMessageRequest(String token, MsgChat msgChat, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-88368786330220L), buildChatObject(msgChat));
        putValue(body, StringDecoder.decode(-88308656788076L), versionCode);
        putValue(body, StringDecoder.decode(-88274297049708L), storedSetting);
        return body.toString();
    }

    /**
     * newBaseObject gets null, so the token travels as an ordinary field, as in buildNotesBody.
     * answer is always written.
     */
    public static String buildThirdAnswerBody(String token, int answer, String answerDescription, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-112407718285932L), token);
        putValue(body, StringDecoder.decode(-112386243449452L), answer);
        putValue(body, StringDecoder.decode(-112296049136236L), answerDescription);
        putValue(body, StringDecoder.decode(-112253099463276L), versionCode);
        putValue(body, StringDecoder.decode(-112218739724908L), storedSetting);
        return body.toString();
    }

    /**
     * email and password are sent as given; neither is hashed here.
     */
    public static String buildOpenBody(String token, String email, String password, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115921001534060L), email);
        putValue(body, StringDecoder.decode(-115856577024620L), password);
        putValue(body, StringDecoder.decode(-115762087744108L), versionCode);
        putValue(body, StringDecoder.decode(-115727728005740L), storedSetting);
        return body.toString();
    }

    /**
     * coworkers must be non-null; only each coworker's id is sent, and the id array is written
     * even when empty.
     */
    public static String buildCoworkersBody(String token, int page, int pageSize, ArrayList<Coworker> coworkers, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-103448416506476L), page);
        putValue(body, StringDecoder.decode(-103366812127852L), pageSize);
        putValue(body, StringDecoder.decode(-104440553951852L), versionCode);
        putValue(body, StringDecoder.decode(-104406194213484L), storedSetting);
        JSONArray array = new JSONArray();
        Iterator iterator = coworkers.iterator();

        while (iterator.hasNext()) {
            Coworker coworker = (Coworker) iterator.next();
            array.put(coworker.getId());
        }

        putValue(body, StringDecoder.decode(-104380424409708L), array);
        return body.toString();
    }

    /**
     * msgChat and its user must be non-null, since both are dereferenced unchecked. Optional parts
     * are added only when present, and related values travel in pairs: meeting room id with name,
     * and audio url with duration.
     */
    private static JSONObject buildChatObject(MsgChat msgChat) {
        JSONObject chat = new JSONObject();
        putValue(chat, StringDecoder.decode(-100184241361516L), msgChat.getGuid());
        putValue(chat, StringDecoder.decode(-100154176590444L), msgChat.getMessage());
        putValue(chat, StringDecoder.decode(-100119816852076L), msgChat.getDate());
        if (!TextUtils.isEmpty(msgChat.getAreaId())) {
            putValue(chat, StringDecoder.decode(-100072572211820L), msgChat.getAreaId());
        }

        if (!TextUtils.isEmpty(msgChat.getMeetingRoomId())) {
            putValue(chat, StringDecoder.decode(-101137724101228L), msgChat.getMeetingRoomId());
            putValue(chat, StringDecoder.decode(-101069004624492L), msgChat.getMeetingRoomName());
        }

        // The deleted flag is always sent, as 1 or 0.
        int deleted = msgChat.isDeleted() ? 1 : 0;
        putValue(chat, StringDecoder.decode(-100991695213164L), deleted);
        UserChat userChat = msgChat.getUser();
        JSONObject user = new JSONObject();
        putValue(user, StringDecoder.decode(-100957335474796L), userChat.getId());
        putValue(user, StringDecoder.decode(-100970220376684L), userChat.getName());
        putValue(user, StringDecoder.decode(-100922975736428L), userChat.getImage());
        // The video URL is written unconditionally, so it is absent only when null.
        putValue(chat, StringDecoder.decode(-100914385801836L), msgChat.getVideoUrl());
        putValue(chat, StringDecoder.decode(-100871436128876L), user);
        if (!TextUtils.isEmpty(msgChat.getAudioUrl())) {
            putValue(chat, StringDecoder.decode(-100841371357804L), msgChat.getAudioUrl());
            putValue(chat, StringDecoder.decode(-100798421684844L), msgChat.getAudioDuration());
        }

        LocationEvent locationEvent = msgChat.getLocationEvent();
        if (locationEvent != null) {
            JSONObject location = new JSONObject();
            // Longitude and latitude are nested in their own object rather than sent as top-level
            // chat fields.
            putValue(location, StringDecoder.decode(-100742587109996L), locationEvent.getLongitude());
            putValue(location, StringDecoder.decode(-100699637437036L), locationEvent.getLatitude());
            putValue(chat, StringDecoder.decode(-100618033058412L), location);
        }

        Contact contact = msgChat.getContact();
        if (contact != null) {
            JSONObject contactJson = new JSONObject();
            putValue(contactJson, StringDecoder.decode(-99488456659564L), contact.getName());
            putValue(contactJson, StringDecoder.decode(-99492751626860L), contact.getPhone());
            putValue(chat, StringDecoder.decode(-99466981823084L), contactJson);
        }

        if (!TextUtils.isEmpty(msgChat.getFileName())) {
            putValue(chat, StringDecoder.decode(-99432622084716L), msgChat.getFileName());
        }

        if (!TextUtils.isEmpty(msgChat.getFileUrl())) {
            putValue(chat, StringDecoder.decode(-99389672411756L), msgChat.getFileUrl());
        }

        JSONArray images = new JSONArray();
        // The image array is written whenever the list is non-null, even if it is empty.
        if (msgChat.getImages() != null) {
            Iterator imageIterator = msgChat.getImages().iterator();

            while (imageIterator.hasNext()) {
                String image = (String) imageIterator.next();
                images.put(image);
            }

            putValue(chat, StringDecoder.decode(-99359607640684L), images);
        }

        JSONArray imagesWithSizes = new JSONArray();
        int index;
        JSONObject size;
        if (msgChat.getImagesSizes() != null) {
            // Each size entry carries url, height and width, taken by index from the same list.
            for (index = 0; index < msgChat.getImagesSizes().size(); ++index) {
                size = new JSONObject();
                putValue(size, StringDecoder.decode(-99320952935020L), msgChat.getImagesSizes().get(index).getUrl());
                putValue(size, StringDecoder.decode(-99269413327468L), msgChat.getImagesSizes().get(index).getHeight());
                putValue(size, StringDecoder.decode(-99247938490988L), msgChat.getImagesSizes().get(index).getWidth());
                imagesWithSizes.put(size);
            }

            putValue(chat, StringDecoder.decode(-99256528425580L), imagesWithSizes);
        }

        JSONArray videosWithSizes = new JSONArray();
        Iterator videoIterator;
        // Video sizes reuse the ImageSize type, and each entry is written as url, width and
        // height.
        if (msgChat.getVideosSizes() != null) {
            videoIterator = msgChat.getVideosSizes().iterator();

            while (videoIterator.hasNext()) {
                ImageSize videoSize = (ImageSize) videoIterator.next();
                JSONObject videoSizeJson = new JSONObject();
                putValue(videoSizeJson, StringDecoder.decode(-99192103916140L), videoSize.getUrl());
                putValue(videoSizeJson, StringDecoder.decode(-99140564308588L), videoSize.getWidth());
                putValue(videoSizeJson, StringDecoder.decode(-99149154243180L), videoSize.getHeight());
                videosWithSizes.put(videoSizeJson);
            }

            putValue(chat, StringDecoder.decode(-99127679406700L), videosWithSizes);
        }

        if (msgChat.getMentions() != null && msgChat.getMentions().size() > 0) {
            putArray(chat, StringDecoder.decode(-99028895158892L), msgChat.getMentions().toArray());
        }

        // A forwarded message gets a fixed 1; otherwise the key is absent rather than 0.
        if (msgChat.isForwarded()) {
            putValue(chat, StringDecoder.decode(-98998830387820L), 1);
        }

        if (msgChat.getReplyMsg() != null) {
            // The reply is built by calling this method again, so a chain of replies becomes
            // nested objects down to the first message whose getReplyMsg returns null.
            putValue(chat, StringDecoder.decode(-98990240453228L), buildChatObject(msgChat.getReplyMsg()));
        }

        return chat;
    }

    /**
     * The ints are sent as strings. When enabled is true, a fixed 1 and a fixed decoded value are
     * added.
     */
    public static String buildStoriesBody(String token, String title, int month, int year, boolean enabled, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(title)) {
            putValue(body, StringDecoder.decode(-108641031967340L), title);
        }

        putValue(body, StringDecoder.decode(-108606672228972L), String.valueOf(month));
        putValue(body, StringDecoder.decode(-108559427588716L), String.valueOf(year));
        if (enabled) {
            putValue(body, StringDecoder.decode(-108512182948460L), 1);
            putValue(body, StringDecoder.decode(-108503593013868L), StringDecoder.decode(-108456348373612L));
        }

        putValue(body, StringDecoder.decode(-108443463471724L), versionCode);
        putValue(body, StringDecoder.decode(-108409103733356L), storedSetting);
        return body.toString();
    }

    /**
     * areaId has no emptiness check.
     */
    public static String buildLocationEventsBody(String token, String areaId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117961110999660L), areaId);
        putValue(body, StringDecoder.decode(-117900981457516L), versionCode);
        putValue(body, StringDecoder.decode(-117866621719148L), storedSetting);
        return body.toString();
    }

    /**
     * field2 is always written, while field3 is optional.
     */
    public static String buildOptionalBody(String token, String field1, int field2, String field3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-116865894339180L), field1);
        putValue(body, StringDecoder.decode(-116792879895148L), field2);
        if (!TextUtils.isEmpty(field3)) {
            putValue(body, StringDecoder.decode(-116814354731628L), field3);
        }

        putValue(body, StringDecoder.decode(-116719865451116L), versionCode);
        putValue(body, StringDecoder.decode(-116685505712748L), storedSetting);
        return body.toString();
    }

    /**
     * value1 is an ordinary field; there is no base token.
     */
    public static String buildSignaturesBody(String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-114177244811884L), value1);
        putValue(body, StringDecoder.decode(-114087050498668L), versionCode);
        putValue(body, StringDecoder.decode(-114052690760300L), storedSetting);
        return body.toString();
    }

    /**
     * value2 is checked only against null, so "" is still sent.
     */
    public static String buildNotificationSettingsBody(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (value2 != null) {
            putValue(body, StringDecoder.decode(-102662437491308L), value2);
        }

        putValue(body, StringDecoder.decode(-102628077752940L), versionCode);
        putValue(body, StringDecoder.decode(-102593718014572L), storedSetting);
        return body.toString();
    }

    /**
     * The keys come from the data items themselves. A data key equal to the first field's key
     * overwrites it, and versionCode or storedSetting overwrite any data item that shares their
     * keys, because later puts replace earlier ones.
     */
    public static String buildRequest(String token, int requestType, BaseDataSource source, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118180154331756L), requestType);
        if (source != null) {
            // newItemList is called once. Each item's key and value go through putValue, so a null
            // value leaves that key out, and a failed put is logged and skipped.
            for (BaseData dataItem : source.newItemList()) {
                putValue(body, dataItem.getKey(), dataItem.getValue());
            }
        }

        putValue(body, StringDecoder.decode(-118137204658796L), versionCode);
        putValue(body, StringDecoder.decode(-118102844920428L), storedSetting);
        return body.toString();
    }

    /**
     * When intervalGuid is null or empty, a random UUID is used as the item id, so each call produces
     * a new id. The item list always holds exactly one incidence.
     */
    public static String buildIncidenceBody(String token, String intervalGuid, int intervalOut, WorkingHourIncidence incidence,
                                            Calendar calendar, int changeTime, String currentLocation, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-101902228279916L), versionCode);
        putValue(body, StringDecoder.decode(-101867868541548L), storedSetting);
        JSONArray incidences = new JSONArray();
        JSONObject incidenceItem = new JSONObject();

        try {
            incidenceItem.put(StringDecoder.decode(-101842098737772L), TextUtils.isEmpty(intervalGuid) ? UUID.randomUUID().toString() : intervalGuid);
            incidenceItem.put(StringDecoder.decode(-101777674228332L), intervalOut);
            incidenceItem.put(StringDecoder.decode(-101799149064812L), currentLocation);
            // Without an incidence, the item carries only the id, intervalOut and currentLocation.
            if (incidence != null) {
                incidenceItem.put(StringDecoder.decode(-101717544686188L), incidence.getId());
                incidenceItem.put(StringDecoder.decode(-104938770158188L), incidence.getComment());
            }

            // The date is sent only when changeTime is exactly 1. In that case calendar must be
            // non-null.
            if (changeTime == 1) {
                incidenceItem.put(StringDecoder.decode(-104895820485228L), changeTime);
                incidenceItem.put(StringDecoder.decode(-104865755714156L), DateUtils.formatIsoDate(calendar.getTime()));
            }

            incidences.put(incidenceItem);
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-104801331204716L), StringDecoder.decode(-104784151335532L), e);
        }

        putValue(body, StringDecoder.decode(-104711136891500L), incidences);
        return body.toString();
    }

    /**
     * The three ints are always written, 0 included.
     */
    public static String buildInvitationStateBody(String token, String value2, int value3, int value4, int value5, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115701958201964L), value2);
        putValue(body, StringDecoder.decode(-115667598463596L), value3);
        putValue(body, StringDecoder.decode(-115637533692524L), value4);
        putValue(body, StringDecoder.decode(-115611763888748L), value5);
        putValue(body, StringDecoder.decode(-115521569575532L), versionCode);
        putValue(body, StringDecoder.decode(-115487209837164L), storedSetting);
        return body.toString();
    }

    /**
     * identifier is boxed and always present.
     */
    public static String buildPeriodNameBody(String token, int identifier, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-94313021067884L), identifier);
        putValue(body, StringDecoder.decode(-94270071394924L), versionCode);
        putValue(body, StringDecoder.decode(-94235711656556L), storedSetting);
        return body.toString();
    }

    /**
     * The three strings are written without checks.
     */
    public static String buildFiveBody(String token, String value2, String value3, String value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118699845374572L), value2);
        putValue(body, StringDecoder.decode(-118639715832428L), value3);
        putValue(body, StringDecoder.decode(-118583881257580L), value4);
        putValue(body, StringDecoder.decode(-118545226551916L), versionCode);
        putValue(body, StringDecoder.decode(-118510866813548L), storedSetting);
        return body.toString();
    }

    /**
     * Every optional string uses one of two checks. categoryId, areaId and sharedId are skipped
     * only when null, so "" is still sent. groupId is skipped when null or empty.
     */
    public static String buildPostBody(String token, String anonymousToken, String groupId, String categoryId, int type, String statusId,
                                       String text, ArrayList<String> imagePaths, String videoPath, DocumentItem document, String areaId, int visibility, ArrayList<Mention> mentions,
                                       Poll poll, String versionCode, String storedSetting, String sharedId) {
        JSONObject body = newBaseObject(token);
        // anonymousToken is written unconditionally, so it drops out only when null.
        putValue(body, StringDecoder.decode(-92676638528108L), anonymousToken);
        if (!TextUtils.isEmpty(groupId)) {
            putValue(body, StringDecoder.decode(-92668048593516L), groupId);
        }

        if (categoryId != null) {
            putValue(body, StringDecoder.decode(-92633688855148L), categoryId);
        }

        putValue(body, StringDecoder.decode(-92547789509228L), type);
        putValue(body, StringDecoder.decode(-92522019705452L), statusId);
        putValue(body, StringDecoder.decode(-92444710294124L), text);
        putValue(body, StringDecoder.decode(-92449005261420L), visibility);
        if (sharedId != null) {
            putValue(body, StringDecoder.decode(-92427530424940L), sharedId);
        }

        if (areaId != null) {
            putValue(body, StringDecoder.decode(-93454027608684L), areaId);
        }

        // Blank mention texts are set to null on the caller's own Mention objects, so the change
        // remains after this call. Gson skips null fields by default, so those mentions are sent
        // without a text.
        if (mentions != null && mentions.size() > 0) {
            for (int index = 0; index < mentions.size(); ++index) {
                if (TextUtils.isEmpty(mentions.get(index).getText())) {
                    mentions.get(index).setText((String) null);
                }
            }

            putArray(body, StringDecoder.decode(-93419667870316L), mentions.toArray());
        }

        // This array is always sent. It holds videoPath when that is non-empty, and is an empty
        // array otherwise.
        JSONArray values = new JSONArray();
        if (!TextUtils.isEmpty(videoPath)) {
            values.put(videoPath);
        }

        JSONObject pollJson;
        if (poll != null) {
            pollJson = new JSONObject();
            JSONArray optionTexts = new JSONArray();
            // poll.getOptions() must be non-null. correctIndex keeps the last option marked
            // correct: options marked correct at 0 and 2 give 2. With none marked, it stays -1 and
            // the key is skipped.
            int correctIndex = -1;

            for (int optionIndex = 0; optionIndex < poll.getOptions().size(); ++optionIndex) {
                PollOptions option = poll.getOptions().get(optionIndex);
                optionTexts.put(option.getText());
                if (option.isCorrect()) {
                    correctIndex = optionIndex;
                }
            }

            try {
                pollJson.put(StringDecoder.decode(-93389603099244L), poll.getDate_to());
                pollJson.put(StringDecoder.decode(-93355243360876L), optionTexts);
                if (correctIndex != -1) {
                    pollJson.put(StringDecoder.decode(-93320883622508L), correctIndex);
                }
            } catch (JSONException e) {
                // A failure here leaves pollJson partly filled, and it is still attached below.
                Logger.error(StringDecoder.decode(-93226394341996L), StringDecoder.decode(-93209214472812L), e);
            }

            putValue(body, StringDecoder.decode(-93119020159596L), pollJson);
        }

        putValue(body, StringDecoder.decode(-93140494996076L), values);
        // imagePaths must be non-null, because toArray is called on it directly.
        putArray(body, StringDecoder.decode(-93101840290412L), imagePaths.toArray());
        // A document contributes its file name and title; without one, neither key appears.
        if (document != null) {
            putValue(body, StringDecoder.decode(-93028825846380L), document.getFileName());
            putValue(body, StringDecoder.decode(-92981581206124L), document.getTitle());
        }

        putValue(body, StringDecoder.decode(-92925746631276L), versionCode);
        putValue(body, StringDecoder.decode(-96189921776236L), storedSetting);
        return body.toString();
    }

    /**
     * versionCode and storedSetting are written first; the ints are always present, and filterText
     * drops out only when null.
     */
    public static String buildInvitationListBody(String token, int eventId, int eventDateId, int pageNumber, int pageSize, String filterText, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-97091864908396L), versionCode);
        putValue(body, StringDecoder.decode(-97057505170028L), storedSetting);
        putValue(body, StringDecoder.decode(-97031735366252L), eventId);
        putValue(body, StringDecoder.decode(-96984490725996L), eventDateId);
        putValue(body, StringDecoder.decode(-96924361183852L), pageNumber);
        putValue(body, StringDecoder.decode(-96877116543596L), pageSize);
        putValue(body, StringDecoder.decode(-96829871903340L), filterText);
        return body.toString();
    }

    /**
     * field1 and field2 are written as given.
     */
    public static String buildRequestBody(String token, String field1, String field2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-90675183768172L), field1);
        putValue(body, StringDecoder.decode(-90640824029804L), field2);
        putValue(body, StringDecoder.decode(-90606464291436L), versionCode);
        putValue(body, StringDecoder.decode(-90572104553068L), storedSetting);
        return body.toString();
    }

    /**
     * infoId and value3 have no checks.
     */
    public static String buildSaveRequest(String token, String infoId, String value3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118321888252524L), infoId);
        putValue(body, StringDecoder.decode(-118261758710380L), value3);
        putValue(body, StringDecoder.decode(-118205924135532L), versionCode);
        putValue(body, StringDecoder.decode(-117072052769388L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null. There is no versionCode; field2 and field3 take the trailing slots.
     */
    public static String buildListBody2(String token, String field1, ArrayList<String> list, String field2, String field3) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-90881342198380L), field1);
        putValue(body, StringDecoder.decode(-90846982460012L), field2);
        JSONArray values = new JSONArray();

        String entry;
        // The update clause runs after each iteration's body, so each put uses the entry that was
        // just read.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); values.put(entry)) {
            entry = (String) iterator.next();
        }

        putValue(body, StringDecoder.decode(-90812622721644L), values);
        putValue(body, StringDecoder.decode(-90765378081388L), field3);
        return body.toString();
    }

    /**
     * value2 is written without an emptiness check.
     */
    public static String buildLoginRequest(String token, String value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-100042507440748L), value2);
        putValue(body, StringDecoder.decode(-100008147702380L), versionCode);
        putValue(body, StringDecoder.decode(-99973787964012L), storedSetting);
        return body.toString();
    }

    /**
     * There is no base token; value1 and value2 are plain fields.
     */
    public static String buildRedeemBody(String value1, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-118893118902892L), value1);
        putValue(body, StringDecoder.decode(-118871644066412L), value2);
        putValue(body, StringDecoder.decode(-118798629622380L), versionCode);
        putValue(body, StringDecoder.decode(-118764269884012L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildSummary(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-80852593562220L), versionCode);
        putValue(body, StringDecoder.decode(-80818233823852L), storedSetting);
        return body.toString();
    }

    /**
     * value2 and value3 are always written; value4 and value5 take the trailing slots, and there
     * is no versionCode parameter.
     */
    public static String buildIntsBody(String token, int value2, int value3, String value4, String value5) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-102997444940396L), value2);
        putValue(body, StringDecoder.decode(-102963085202028L), value3);
        putValue(body, StringDecoder.decode(-102937315398252L), value4);
        putValue(body, StringDecoder.decode(-102902955659884L), value5);
        return body.toString();
    }

    /**
     * processId is sent as given.
     */
    public static String buildProcessDetailBody(String token, String processId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-99948018160236L), processId);
        putValue(body, StringDecoder.decode(-99913658421868L), versionCode);
        putValue(body, StringDecoder.decode(-99879298683500L), storedSetting);
        return body.toString();
    }

    /**
     * There is no base token, and ticketTypeId is always written.
     */
    public static String buildTicketFieldsBody(String value1, int ticketTypeId, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-113962496447084L), value1);
        putValue(body, StringDecoder.decode(-113872302133868L), ticketTypeId);
        putValue(body, StringDecoder.decode(-113863712199276L), versionCode);
        putValue(body, StringDecoder.decode(-113829352460908L), storedSetting);
        return body.toString();
    }

    /**
     * areaId and version are written unconditionally.
     */
    public static String buildSettingsBody(String token, String areaId, String version, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-81561263166060L), areaId);
        putValue(body, StringDecoder.decode(-81496838656620L), version);
        putValue(body, StringDecoder.decode(-81453888983660L), versionCode);
        putValue(body, StringDecoder.decode(-81419529245292L), storedSetting);
        return body.toString();
    }

    /**
     * answers must be non-null. flagSaveData is sent only when there is at least one answer and
     * flagSaveData itself is non-empty. -1 for levelId leaves that field out.
     */
    public static String submitFormBody(String token, String addresseeId, String flagSaveData, boolean value4, int levelId,
                                         ArrayList<GenericFieldAnswer> answers, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-110273119539820L), addresseeId);
        // value4 becomes 1 or 0, and the hour offset is read on every call.
        putValue(body, StringDecoder.decode(-110255939670636L), value4 ? 1 : 0);
        putValue(body, StringDecoder.decode(-110217284964972L), AppUtils.getTimeZoneOffsetHours());
        if (levelId != -1) {
            putValue(body, StringDecoder.decode(-110148565488236L), levelId);
        }

        if (answers.size() > 0) {
            JSONArray answerArray = new JSONArray();

            Iterator iterator = answers.iterator();

            while (iterator.hasNext()) {
                GenericFieldAnswer answer = (GenericFieldAnswer) iterator.next();
                try {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put(StringDecoder.decode(-110066961109612L), answer.getFieldId());
                    answerJson.put(StringDecoder.decode(-110036896338540L), answer.getOptionId());
                    answerJson.put(StringDecoder.decode(-109993946665580L), answer.getCount());
                    answerJson.put(StringDecoder.decode(-109968176861804L), answer.getValue());
                    answerJson.put(StringDecoder.decode(-109976766796396L), answer.getFilename());
                    answerArray.put(answerJson);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-110994674045548L), StringDecoder.decode(-110977494176364L), e);
                }
            }

            putValue(body, StringDecoder.decode(-110938839470700L), answerArray);
            // flagSaveData sits inside the non-empty branch, so with no answers it is never sent,
            // even when it is set.
            if (!TextUtils.isEmpty(flagSaveData)) {
                putValue(body, StringDecoder.decode(-110904479732332L), flagSaveData);
            }
        }

        putValue(body, StringDecoder.decode(-110827170321004L), versionCode);
        putValue(body, StringDecoder.decode(-110792810582636L), storedSetting);
        return body.toString();
    }

    /**
     * value2 must be non-null and is compared as text with "-9": exactly that string suppresses
     * it, while "9" or "-09" is still sent. value5 becomes 1 or 0, and there is no versionCode.
     */
    public static String buildConditionalBody(String token, String value2, int value3, int value4, boolean value5, String value6, String value7) {
        JSONObject body = newBaseObject(token);
        if (!value2.equals(String.valueOf(-9))) {
            putValue(body, StringDecoder.decode(-103607330296428L), value2);
        }

        putValue(body, StringDecoder.decode(-103572970558060L), value3);
        putValue(body, StringDecoder.decode(-103581560492652L), value4);
        putValue(body, StringDecoder.decode(-103534315852396L), value5 ? 1 : 0);
        putValue(body, StringDecoder.decode(-103474186310252L), value6);
        putValue(body, StringDecoder.decode(-103439826571884L), value7);
        return body.toString();
    }

    /**
     * mode is sent only when filter is non-zero, and then together with a fixed 1.
     */
    public static String buildTimelineBody(String token, String value2, int filter, int mode, int offset, int pageSize, boolean value7, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-97813419414124L), versionCode);
        putValue(body, StringDecoder.decode(-97779059675756L), storedSetting);
        putValue(body, StringDecoder.decode(-97753289871980L), value2);
        putValue(body, StringDecoder.decode(-97718930133612L), offset);
        putValue(body, StringDecoder.decode(-97654505624172L), pageSize);
        // value7 is written as a JSON boolean.
        putValue(body, StringDecoder.decode(-97624440853100L), value7);
        if (filter != 0) {
            putValue(body, StringDecoder.decode(-97551426409068L), 1);
            putValue(body, StringDecoder.decode(-97521361637996L), mode);
        }

        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings.
     */
    public static String buildTicketList(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-83038731915884L), versionCode);
        putValue(body, StringDecoder.decode(-81904860549740L), storedSetting);
        return body.toString();
    }

    /**
     * When enabled is false, value5 is always sent as 0, whatever the caller passed in. value6 is
     * sent only in that same false case, and only when it is non-empty.
     */
    public static String buildSaveNotificationBody(String token, String muteUntil, int type, boolean enabled, int value5, String value6, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (muteUntil != null) {
            putValue(body, StringDecoder.decode(-102456279061100L), muteUntil);
        }

        putValue(body, StringDecoder.decode(-102421919322732L), type);
        // enabled is sent as a JSON boolean. For example, enabled false with value5 30 and value6
        // "x" sends 0 and "x", while enabled true sends 30 and no value6.
        putValue(body, StringDecoder.decode(-102374674682476L), enabled);
        if (!enabled) {
            value5 = 0;
        }

        if (!TextUtils.isEmpty(value6) && !enabled) {
            putValue(body, StringDecoder.decode(-102340314944108L), value6);
        }

        putValue(body, StringDecoder.decode(-102271595467372L), value5);
        putValue(body, StringDecoder.decode(-102280185401964L), versionCode);
        putValue(body, StringDecoder.decode(-103345337291372L), storedSetting);
        return body.toString();
    }

    /**
     * This overload takes three strings; the next one adds an int and moves the token into an
     * ordinary field.
     */
    public static String buildTicketTypesBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118347658056300L), versionCode);
        putValue(body, StringDecoder.decode(-118313298317932L), storedSetting);
        return body.toString();
    }

    public static String buildTicketTypesBody(String token, int value2, String versionCode, String storedSetting) {
        // newBaseObject gets null, so the token is written through putValue as a plain field and
        // value2 is always present.
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-106888685310572L), token);
        putValue(body, StringDecoder.decode(-106850030604908L), value2);
        putValue(body, StringDecoder.decode(-106777016160876L), versionCode);
        putValue(body, StringDecoder.decode(-106742656422508L), storedSetting);
        return body.toString();
    }

    /**
     * email is sent as given, with no emptiness check.
     */
    public static String buildRegisterBody(String token, String email, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-116174404604524L), email);
        putValue(body, StringDecoder.decode(-116195879441004L), versionCode);
        putValue(body, StringDecoder.decode(-116161519702636L), storedSetting);
        return body.toString();
    }

    /**
     * The four survey values are wrapped in a single object inside a one-element array.
     */
    public static String surveyDetailBody(String auth, String surveyId, String nationalId, String method, String origin, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(auth);
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        putValue(item, StringDecoder.decode(-116135749898860L), surveyId);
        putValue(item, StringDecoder.decode(-116092800225900L), nationalId);
        putValue(item, StringDecoder.decode(-116058440487532L), method);
        putValue(item, StringDecoder.decode(-114847259710060L), origin);
        items.put(item);
        putValue(body, StringDecoder.decode(-114769950298732L), items);
        putValue(body, StringDecoder.decode(-114727000625772L), versionCode);
        putValue(body, StringDecoder.decode(-114692640887404L), storedSetting);
        return body.toString();
    }

    /**
     * auth is the base token; value1 is written without checks.
     */
    public static String buildRoomsRequest(String auth, String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(auth);
        putValue(body, StringDecoder.decode(-118077075116652L), value1);
        putValue(body, StringDecoder.decode(-118055600280172L), versionCode);
        putValue(body, StringDecoder.decode(-118021240541804L), storedSetting);
        return body.toString();
    }

    /**
     * env is the base token; process and id drop out only when null.
     */
    public static String buildSubmitActionBody(String env, String process, String id, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(env);
        putValue(body, StringDecoder.decode(-121616128168556L), process);
        putValue(body, StringDecoder.decode(-121594653332076L), id);
        putValue(body, StringDecoder.decode(-121551703659116L), versionCode);
        putValue(body, StringDecoder.decode(-121517343920748L), storedSetting);
        return body.toString();
    }

    /**
     * There is no versionCode; field2 becomes 1 or 0, and field3 is sent as given.
     */
    public static String buildFlagBody(String token, String field1, boolean field2, int field3, String field4, String field5) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-82390191854188L), field1);
        putValue(body, StringDecoder.decode(-82355832115820L), field2 ? 1 : 0);
        putValue(body, StringDecoder.decode(-82325767344748L), field3);
        putValue(body, StringDecoder.decode(-82282817671788L), field4);
        putValue(body, StringDecoder.decode(-82248457933420L), field5);
        return body.toString();
    }

    /**
     * env is the base token; versionCode and storedSetting are written before field1 and category.
     */
    public static String buildTicketByType(String env, String field1, String category, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(env);
        putValue(body, StringDecoder.decode(-97229303861868L), versionCode);
        putValue(body, StringDecoder.decode(-97194944123500L), storedSetting);
        putValue(body, StringDecoder.decode(-97169174319724L), field1);
        putValue(body, StringDecoder.decode(-97134814581356L), category);
        return body.toString();
    }

    /**
     * base64 is sent as one plain string value, alongside field2 and name.
     */
    public static String buildDocumentUpload(String token, String base64, String field2, String name, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117776427405932L), base64);
        putValue(body, StringDecoder.decode(-117686233092716L), field2);
        putValue(body, StringDecoder.decode(-117664758256236L), name);
        putValue(body, StringDecoder.decode(-118725615178348L), versionCode);
        putValue(body, StringDecoder.decode(-118691255439980L), storedSetting);
        return body.toString();
    }

    /**
     * list must be non-null. Its strings go into an array that is wrapped in its own object before
     * being attached.
     */
    public static String buildQuestionAnswer(String token, String storeId, String description, ArrayList<String> list, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-121886711108204L), storeId);
        putValue(body, StringDecoder.decode(-121848056402540L), description);
        putValue(body, StringDecoder.decode(-121839466467948L), versionCode);
        JSONArray values = new JSONArray();

        String entry;
        // The put sits in the update clause, so it runs after entry is assigned in the body.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); values.put(entry)) {
            entry = (String) iterator.next();
        }

        JSONObject wrapper = new JSONObject();
        putValue(wrapper, StringDecoder.decode(-121805106729580L), values);
        putValue(body, StringDecoder.decode(-121671962743404L), wrapper);
        putValue(body, StringDecoder.decode(-121641897972332L), storedSetting);
        return body.toString();
    }

    /**
     * moodType and mood are boxed and always written.
     */
    public static String buildMoodRequest(String token, int moodType, int mood, String day, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-108383333929580L), moodType);
        putValue(body, StringDecoder.decode(-108340384256620L), mood);
        putValue(body, StringDecoder.decode(-108314614452844L), day);
        putValue(body, StringDecoder.decode(-120366292685420L), versionCode);
        putValue(body, StringDecoder.decode(-120331932947052L), storedSetting);
        return body.toString();
    }

    /**
     * expenses must be non-null; only each expense's id is sent, and the array is written even
     * when empty.
     */
    public static String buildExpensesBody(String token, String id, String name, ArrayList<Expense> expenses, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        if (!TextUtils.isEmpty(id)) {
            putValue(body, StringDecoder.decode(-117046282965612L), id);
        }

        putValue(body, StringDecoder.decode(-117020513161836L), name);
        JSONArray arr = new JSONArray();

        Expense expense;
        // The update clause puts the id of the expense read in the loop body just before.
        for (Iterator iterator = expenses.iterator(); iterator.hasNext(); arr.put(expense.getId())) {
            expense = (Expense) iterator.next();
        }

        putValue(body, StringDecoder.decode(-116990448390764L), arr);
        putValue(body, StringDecoder.decode(-116960383619692L), versionCode);
        putValue(body, StringDecoder.decode(-116926023881324L), storedSetting);
        return body.toString();
    }

    /**
     * field1 is written as given.
     */
    public static String buildShareRequest(String token, String field1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117875211653740L), field1);
        putValue(body, StringDecoder.decode(-117802197209708L), versionCode);
        putValue(body, StringDecoder.decode(-117767837471340L), storedSetting);
        return body.toString();
    }

    /**
     * field1 has no emptiness check.
     */
    public static String buildStoryDetailRequest(String token, String field1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-122037034963564L), field1);
        putValue(body, StringDecoder.decode(-121946840650348L), versionCode);
        putValue(body, StringDecoder.decode(-121912480911980L), storedSetting);
        return body.toString();
    }

    /**
     * date and startTime are always attempted; incidenceId and endTime are optional.
     */
    public static String buildSendIncidenceBody(String token, String date, String startTime, String incidenceId, String endTime, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-81784601465452L), date);
        putValue(body, StringDecoder.decode(-81776011530860L), startTime);
        if (!TextUtils.isEmpty(incidenceId)) {
            putValue(body, StringDecoder.decode(-81733061857900L), incidenceId);
        }

        if (!TextUtils.isEmpty(endTime)) {
            putValue(body, StringDecoder.decode(-81664342381164L), endTime);
        }

        putValue(body, StringDecoder.decode(-81587032969836L), versionCode);
        putValue(body, StringDecoder.decode(-81552673231468L), storedSetting);
        return body.toString();
    }

    /**
     * years is boxed and always present; the strings drop out only when null.
     */
    public static String buildAddSkillBody(String token, String id, String name, String description, String versionCode, String storedSetting, int years) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-79692952392300L), id);
        putValue(body, StringDecoder.decode(-79658592653932L), name);
        putValue(body, StringDecoder.decode(-79619937948268L), description);
        putValue(body, StringDecoder.decode(-79607053046380L), years);
        putValue(body, StringDecoder.decode(-79559808406124L), versionCode);
        putValue(body, StringDecoder.decode(-79525448667756L), storedSetting);
        return body.toString();
    }

    /**
     * uuid and field2 are written as given.
     */
    public static String buildUpdateCommentBody(String token, String uuid, String field2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-118485097009772L), uuid);
        putValue(body, StringDecoder.decode(-118446442304108L), field2);
        putValue(body, StringDecoder.decode(-118407787598444L), versionCode);
        putValue(body, StringDecoder.decode(-118373427860076L), storedSetting);
        return body.toString();
    }

    /**
     * ticketGuid is sent without checks.
     */
    public static String buildTicketByGuid(String token, String ticketGuid, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-121036307583596L), ticketGuid);
        putValue(body, StringDecoder.decode(-120963293139564L), versionCode);
        putValue(body, StringDecoder.decode(-122028445028972L), storedSetting);
        return body.toString();
    }

    /**
     * uri must be non-null. Only its last path segment is sent, and securityPin is sent as a hash,
     * never as-is.
     */
    public static String buildDocumentDownloadBody(String token, String value2, Uri uri, String securityPin, int value5, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-80131039056492L), value2);
        // Only the final path segment is sent; for a path of a/b/file.pdf, that is file.pdf.
        putValue(body, StringDecoder.decode(-80152513892972L), uri.getLastPathSegment());
        putValue(body, StringDecoder.decode(-80075204481644L), value5);
        putValue(body, StringDecoder.decode(-80027959841388L), AppUtils.hashToHex(securityPin));
        putValue(body, StringDecoder.decode(-80015074939500L), versionCode);
        putValue(body, StringDecoder.decode(-79980715201132L), storedSetting);
        return body.toString();
    }

    /**
     * answers must be non-null. Each answer carries id, value and free text, and the answer array
     * is always attached.
     */
    public static String buildSurveyAnswersBody(String token, String value2, String id, ArrayList<Answer> answers, long timeMillis, String extraText, String extraValue, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-95786194850412L), value2);
        putValue(body, StringDecoder.decode(-95708885439084L), id);
        JSONArray answerArray = new JSONArray();
        Iterator iterator = answers.iterator();

        while (iterator.hasNext()) {
            Answer answer = (Answer) iterator.next();

            try {
                JSONObject answerJson = new JSONObject();
                answerJson.put(StringDecoder.decode(-95665935766124L), answer.getId());
                answerJson.put(StringDecoder.decode(-95678820668012L), answer.getValue());
                answerJson.put(StringDecoder.decode(-96752562492012L), answer.getFreeText());
                answerArray.put(answerJson);
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(-96709612819052L), StringDecoder.decode(-96623713473132L), e);
            }
        }

        if (!TextUtils.isEmpty(extraText)) {
            putValue(body, StringDecoder.decode(-96619418505836L), extraText);
        }

        if (!TextUtils.isEmpty(extraValue)) {
            putValue(body, StringDecoder.decode(-96550699029100L), extraValue);
        }

        putValue(body, StringDecoder.decode(-96507749356140L), answerArray);
        // Integer division converts milliseconds to whole seconds; for example, 12345 ms gives 12.
        putValue(body, StringDecoder.decode(-96473389617772L), timeMillis / 1000L);
        putValue(body, StringDecoder.decode(-96443324846700L), versionCode);
        putValue(body, StringDecoder.decode(-96408965108332L), storedSetting);
        return body.toString();
    }

    /**
     * This is the minimal shape: the base fields plus the two settings.
     */
    public static String buildUserBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115139317486188L), versionCode);
        putValue(body, StringDecoder.decode(-115104957747820L), storedSetting);
        return body.toString();
    }

    /**
     * passwordCode is sent only as its hash, and only when it is non-empty.
     */
    public static String buildVerificationCodeBody(String token, String email, String passwordCode, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-79345060041324L), email);
        if (!TextUtils.isEmpty(passwordCode)) {
            putValue(body, StringDecoder.decode(-79336470106732L), AppUtils.hashToHex(passwordCode));
        }

        putValue(body, StringDecoder.decode(-79237685858924L), versionCode);
        putValue(body, StringDecoder.decode(-79203326120556L), storedSetting);
        return body.toString();
    }

    /**
     * The hour offset is added on every call, next to the uuid.
     */
    public static String buildUnlikeBody(String token, String uuid, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-109225147519596L), uuid);
        putValue(body, StringDecoder.decode(-109177902879340L), AppUtils.getTimeZoneOffsetHours());
        putValue(body, StringDecoder.decode(-109109183402604L), versionCode);
        putValue(body, StringDecoder.decode(-109074823664236L), storedSetting);
        return body.toString();
    }

    /**
     * env is the base token; field3, description and id are written unconditionally.
     */
    public static String buildUpdate(String env, String description, String id, String field3, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(env);
        putValue(body, StringDecoder.decode(-96348835566188L), field3);
        putValue(body, StringDecoder.decode(-96340245631596L), description);
        putValue(body, StringDecoder.decode(-96305885893228L), id);
        putValue(body, StringDecoder.decode(-96262936220268L), versionCode);
        putValue(body, StringDecoder.decode(-96228576481900L), storedSetting);
        return body.toString();
    }

    /**
     * As in buildRequest, later puts replace data items that share a key. Data items in
     * turn can replace value1 or value2.
     */
    public static String buildLoadExpensesBody(String auth, int value1, String value2, BaseDataSource source, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(auth);
        // value1 is boxed and always written, and value2 is optional.
        putValue(body, StringDecoder.decode(-115044828205676L), value1);
        if (!TextUtils.isEmpty(value2)) {
            putValue(body, StringDecoder.decode(-115036238271084L), value2);
        }

        if (source != null) {
            for (BaseData dataItem : source.newItemList()) {
                putValue(body, dataItem.getKey(), dataItem.getValue());
            }
        }

        putValue(body, StringDecoder.decode(-114941748990572L), versionCode);
        putValue(body, StringDecoder.decode(-114907389252204L), storedSetting);
        return body.toString();
    }

    /**
     * email and code are sent as given; the code is not hashed here.
     */
    public static String buildVerifyCodeRequest(String token, String email, String code, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-79177556316780L), email);
        putValue(body, StringDecoder.decode(-80234118271596L), code);
        putValue(body, StringDecoder.decode(-80225528337004L), versionCode);
        putValue(body, StringDecoder.decode(-80191168598636L), storedSetting);
        return body.toString();
    }

    public static String buildTicketTypesRequest(String accessToken, int value2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(accessToken);
        // A value2 of -1 leaves its key out; any other value is sent.
        if (value2 != -1) {
            putValue(body, StringDecoder.decode(-99819169141356L), value2);
        }

        putValue(body, StringDecoder.decode(-99728974828140L), versionCode);
        putValue(body, StringDecoder.decode(-99694615089772L), storedSetting);
        return body.toString();
    }

    /**
     * value3 becomes 1 or 0, and groupId drops out only when null.
     */
    public static String buildUpdateGroupRequest(String token, String groupId, boolean value3, String versionCode, String storedSetting) {
        JSONObject multiTagObject = newBaseObject(token);
        putValue(multiTagObject, StringDecoder.decode(-96808397066860L), versionCode);
        putValue(multiTagObject, StringDecoder.decode(-96774037328492L), storedSetting);
        putValue(multiTagObject, StringDecoder.decode(-96782627263084L), groupId);
        putValue(multiTagObject, StringDecoder.decode(-97847779152492L), value3 ? 1 : 0);
        return multiTagObject.toString();
    }

    /**
     * auth is the base token; value1 is written without checks.
     */
    public static String buildUserInfoBody(String auth, String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(auth);
        putValue(body, StringDecoder.decode(-87428188492396L), value1);
        putValue(body, StringDecoder.decode(-86277137257068L), versionCode);
        putValue(body, StringDecoder.decode(-86242777518700L), storedSetting);
        return body.toString();
    }

    /**
     * There is no base token; value1 is an ordinary field.
     */
    public static String buildUserListRequest(String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-119988335563372L), value1);
        putValue(body, StringDecoder.decode(-119984040596076L), versionCode);
        putValue(body, StringDecoder.decode(-119949680857708L), storedSetting);
        return body.toString();
    }

    /**
     * field1 and field2 are written as given.
     */
    public static String coworkerActionBody(String token, String field1, String field2, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117518729368172L), field1);
        putValue(body, StringDecoder.decode(-117488664597100L), field2);
        putValue(body, StringDecoder.decode(-117445714924140L), versionCode);
        putValue(body, StringDecoder.decode(-117411355185772L), storedSetting);
        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings.
     */
    public static String buildComparatives(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115199447028332L), versionCode);
        putValue(body, StringDecoder.decode(-115165087289964L), storedSetting);
        return body.toString();
    }

    /**
     * The body holds only the base fields and the two settings.
     */
    public static String loadTicketsBody(String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-117613218648684L), versionCode);
        putValue(body, StringDecoder.decode(-117578858910316L), storedSetting);
        return body.toString();
    }

    /**
     * value1 comes first and token second; the token still goes into the base object.
     */
    public static String buildWhatsupRequest(String value1, String token, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-81221960749676L), value1);
        putValue(body, StringDecoder.decode(-81187601011308L), versionCode);
        putValue(body, StringDecoder.decode(-81153241272940L), storedSetting);
        return body.toString();
    }

    /**
     * blockQuestions must be non-null, and only custom questions are included. Each one carries
     * its title and description, plus its block reference unless that is -1. They all go into a
     * single block holding periodBlockId, and the token is an ordinary field.
     */
    public static String buildSaveBody(String token, int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-107575880077932L), token);
        putValue(body, StringDecoder.decode(-107537225372268L), periodId);
        JSONArray blocks = new JSONArray();
        JSONArray questions = new JSONArray();
        for (BlockQuestion question : blockQuestions) {
            if (question.isCustom()) {
                try {
                    JSONObject item = new JSONObject();
                    item.put(StringDecoder.decode(-107464210928236L), question.getTitle());
                    item.put(StringDecoder.decode(-107438441124460L), question.getDescription());
                    if (question.getBlockReference() != -1) {
                        item.put(StringDecoder.decode(-107352541778540L), question.getBlockReference());
                    }

                    questions.put(item);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-107283822301804L), StringDecoder.decode(-107266642432620L), e);
                }
            }
        }

        JSONObject item;
        try {
            item = new JSONObject();
            item.put(StringDecoder.decode(-107227987726956L), periodBlockId);
            item.put(StringDecoder.decode(-106046871720556L), questions);
            blocks.put(item);
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-106003922047596L), StringDecoder.decode(-105986742178412L), e);
        }

        putValue(body, StringDecoder.decode(-105913727734380L), blocks);
        putValue(body, StringDecoder.decode(-105875073028716L), versionCode);
        putValue(body, StringDecoder.decode(-105840713290348L), storedSetting);
        return body.toString();
    }

    /**
     * The three ints are always written, 0 included.
     */
    public static String buildPeriodBody(String token, int value2, int value3, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-102842826117740L), value2);
        putValue(body, StringDecoder.decode(-102812761346668L), value3);
        putValue(body, StringDecoder.decode(-101653120176748L), value4);
        putValue(body, StringDecoder.decode(-101661710111340L), versionCode);
        putValue(body, StringDecoder.decode(-101627350372972L), storedSetting);
        return body.toString();
    }

    /**
     * The timestamp and signature are computed as in newBaseObject, but with this method's own
     * decoded suffix. Index 0 holds the seconds and index 1 the hash; at 5999 ms, the first entry
     * is "5".
     */
    public static List<String> buildTimestampList() {
        long nowSeconds = System.currentTimeMillis() / 1000L;
        String signature = AppUtils.hashToHex(nowSeconds + StringDecoder.decode(-90739608277612L));
        List<String> result = new ArrayList<>();
        result.add(String.valueOf(nowSeconds));
        result.add(signature);
        return result;
    }

    /**
     * userId is used as the base token, so it is sent only when non-empty.
     */
    public static String companyDataBody(String userId, String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(userId);
        putValue(body, StringDecoder.decode(-101395422138988L), value1);
        putValue(body, StringDecoder.decode(-101300932858476L), versionCode);
        putValue(body, StringDecoder.decode(-101266573120108L), storedSetting);
        return body.toString();
    }

    /**
     * Only questions with an answered option are sent. -1.0 marks "no option chosen". As in
     * buildSaveBody, the token is an ordinary field and there is always exactly one
     * challenge.
     */
    public static String buildSendBody(String token, int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions, String commentText, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-105849303224940L), token);
        putValue(body, StringDecoder.decode(-105776288780908L), periodId);
        JSONArray challenges = new JSONArray();
        JSONArray questions = new JSONArray();
        for (BlockQuestion question : blockQuestions) {
            // For example, with selected ids 4 and -1.0, only the question with 4 is sent.
            if (question.getSelectedOptionId() != -1.0D) {
                try {
                    JSONObject item = new JSONObject();
                    item.put(StringDecoder.decode(-105703274336876L), question.getId());
                    item.put(StringDecoder.decode(-105698979369580L), question.getSelectedOptionId());
                    questions.put(item);
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(-105643144794732L), StringDecoder.decode(-105557245448812L), e);
                }
            }
        }

        JSONObject challenge;
        try {
            challenge = new JSONObject();
            challenge.put(StringDecoder.decode(-106652462109292L), periodBlockId);
            // The comment is optional and sits inside the challenge, not at the top level.
            if (!TextUtils.isEmpty(commentText)) {
                challenge.put(StringDecoder.decode(-106605217469036L), commentText);
            }

            challenge.put(StringDecoder.decode(-106570857730668L), questions);
            challenges.put(challenge);
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-106493548319340L), StringDecoder.decode(-106476368450156L), e);
        }

        putValue(body, StringDecoder.decode(-106437713744492L), challenges);
        putValue(body, StringDecoder.decode(-106399059038828L), versionCode);
        putValue(body, StringDecoder.decode(-106364699300460L), storedSetting);
        return body.toString();
    }

    /**
     * year is boxed and always written; mode drops out only when null.
     */
    public static String buildVacationsUrl(String token, int year, String mode, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-115461440033388L), year);
        putValue(body, StringDecoder.decode(-116530886890092L), mode);
        putValue(body, StringDecoder.decode(-116492232184428L), versionCode);
        putValue(body, StringDecoder.decode(-116457872446060L), storedSetting);
        return body.toString();
    }

    /**
     * The status 207 selects which of the two keys carries answerDescription. Every other status uses
     * the second key.
     */
    public static String buildRatedAnswerBody(String value1, int answer, String answerDescription, int value4, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-112961769067116L), value1);
        putValue(body, StringDecoder.decode(-112888754623084L), answer);
        if (value4 == 207) {
            putValue(body, StringDecoder.decode(-112815740179052L), answerDescription);
        } else {
            putValue(body, StringDecoder.decode(-112738430767724L), answerDescription);
        }

        putValue(body, StringDecoder.decode(-107197922955884L), versionCode);
        putValue(body, StringDecoder.decode(-107163563217516L), storedSetting);
        return body.toString();
    }

    /**
     * There is no base token. The body ends with the device's Android release string.
     */
    public static String buildReactionsBody(String value1, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(null);
        putValue(body, StringDecoder.decode(-86182647976556L), value1);
        putValue(body, StringDecoder.decode(-86174058041964L), versionCode);
        putValue(body, StringDecoder.decode(-86139698303596L), storedSetting);
        putValue(body, StringDecoder.decode(-86079568761452L), Build.VERSION.RELEASE);
        return body.toString();
    }

    /**
     * firstName is always attempted. A value of -1 for city, zip or country leaves that key out,
     * while address and interests are skipped only when null and lastName and phone when null or
     * empty.
     */
    public static String buildUpdateBody(String token, String lastName, String phone, String address, String interests, int city, int zip, int country, String firstName, String versionCode, String storedSetting) {
        JSONObject body = newBaseObject(token);
        putValue(body, StringDecoder.decode(-90211327300204L), firstName);
        if (city != -1) {
            putValue(body, StringDecoder.decode(-90164082659948L), city);
        }

        if (zip != -1) {
            putValue(body, StringDecoder.decode(-91229234549356L), zip);
        }

        if (address != null) {
            putValue(body, StringDecoder.decode(-91216349647468L), address);
        }

        if (interests != null) {
            putValue(body, StringDecoder.decode(-91126155334252L), interests);
        }

        if (!TextUtils.isEmpty(lastName)) {
            putValue(body, StringDecoder.decode(-91108975465068L), lastName);
        }

        if (!TextUtils.isEmpty(phone)) {
            putValue(body, StringDecoder.decode(-91031666053740L), phone);
        }

        if (country != -1) {
            putValue(body, StringDecoder.decode(-91014486184556L), country);
        }

        putValue(body, StringDecoder.decode(-90941471740524L), versionCode);
        putValue(body, StringDecoder.decode(-90907112002156L), storedSetting);
        return body.toString();
    }
}
