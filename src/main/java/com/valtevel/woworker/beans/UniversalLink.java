/*
 * Turns a universal link into routing data and then sends an Activity to the matching screen. The
 * first constructor removes the base URL, splits the rest into path segments and maps a known
 * segment to a type code, an id, a sub-id or a category. The second constructor fills a URL
 * template instead. redirection tries one route in order: DeepLinkNavigator when a type is set, an
 * asynchronous PublicWallLoader lookup when only an id is set, app screens for app URLs, external
 * intents, or the in-app web view. The lookup answers through publicWallItemSuccess, which opens
 * the post detail screen.
 */
package com.valtevel.woworker.beans;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.woworker.ui.share.ShareActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import wall.PublicWallLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import app.navigation.DeepLinkNavigator;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.navigation.intents.ShareItem;

public class UniversalLink implements PublicWallLoader.Listener {

    /**
     * Segment and key constants, resolved once through StringDecoder when the class loads; the
     * public ones can be read from outside this class.
     */
    public static final String GROUP_2 = StringDecoder.decode(-159566459196012L);
    private static final String GROUP = StringDecoder.decode(-159592228999788L);
    private static final String CATEGORY = StringDecoder.decode(-159506329653868L);
    private static final String CATEGORY_2 = StringDecoder.decode(-159497739719276L);
    private static final String PROFILE = StringDecoder.decode(-159450495079020L);
    public static final String PROFILE_2 = StringDecoder.decode(-160528531870316L);
    public static final String POST = StringDecoder.decode(-160494172131948L);
    private static final String PUBLIC = StringDecoder.decode(-160429747622508L);
    private static final String SURVEY = StringDecoder.decode(-160408272786028L);
    public static final String SURVEY_2 = StringDecoder.decode(-160361028145772L);
    public static final String EVENT = StringDecoder.decode(-160339553309292L);
    public static final String DOCUMENT = StringDecoder.decode(-160348143243884L);
    private static final String INCIDENCES = StringDecoder.decode(-160266538865260L);
    private static final String NEW_INCIDENCE = StringDecoder.decode(-160227884159596L);
    private static final String AWARDS = StringDecoder.decode(-160163459650156L);
    public static final String MEETING_ROOM = StringDecoder.decode(-160176344552044L);
    public static final String WIKI = StringDecoder.decode(-160090445206124L);
    public static final String RECORD = StringDecoder.decode(-160060380435052L);
    public static final String SHARED_CONTENT_TEXT = StringDecoder.decode(-160013135794796L);
    public static final String SHARED_CONTENT = StringDecoder.decode(-160073265336940L);
    /**
     * The link exactly as received, before the base URL is stripped. redirection and isBaseUrl
     * test this value; the second constructor sets it to a fixed constant.
     */
    private final String mUniversalUrl;
    private final String mBaseUrl;
    /**
     * Both constructors always assign it, so the getters below can read it directly.
     */
    private final UniversalLinkData data;
    /**
     * Set only when the first constructor finds one of its two markers. It enables the app URL
     * branch in redirection and turns off the final generic view-intent fallback.
     */
    private boolean urlApp;

    public UniversalLink(String baseUrl, String url) {
        urlApp = false;
        this.mUniversalUrl = url;
        this.mBaseUrl = baseUrl;
        // Removing the base URL makes the split below yield only the path after it; a URL without
        // the base is left as it is.
        url = url.replace(baseUrl, StringDecoder.decode(-164535736357484L));
        String[] items = url.split(StringDecoder.decode(-164540031324780L));
        HashMap<String, String> mapByNotificationType = createMapByNotificationType();
        String id = StringDecoder.decode(-164497081651820L);
        String subId = StringDecoder.decode(-164484196749932L);
        // Defaults used when no segment matches; categoryId starts as "-1".
        String categoryId = String.valueOf(-1);
        String typeID = StringDecoder.decode(-164488491717228L);
        String generatedUrl = StringDecoder.decode(-164509966553708L);
        String sharedContent = StringDecoder.decode(-164514261521004L);
        String text = StringDecoder.decode(-164501376619116L);

        // Segments are read only when the original link contains one of two markers. Otherwise id,
        // type and category keep their defaults and urlApp stays false.
        if (mUniversalUrl.contains(StringDecoder.decode(-164505671586412L)) || mUniversalUrl.contains(StringDecoder.decode(-164402592371308L))) {
            urlApp = true;
            int i = 0;
            for (String item : items) {

                // A known segment sets the type, and the segments after it supply values. For two
                // specific segments, the next one is the category id. For any other known segment,
                // the next is the id and the one after that is the sub-id; for example, segments
                // [a, seg, 42, 7] give id 42 and sub-id 7. The bounds checks leave a value
                // unchanged when the segment is last. The loop never stops early, so a later match
                // overwrites an earlier one.
                if (mapByNotificationType.containsKey(item)) {
                    typeID = mapByNotificationType.get(item);
                    if (items.length > i + 1) {
                        if (StringDecoder.decode(-163200001528428L).equals(item) || StringDecoder.decode(-163122692117100L).equals(item)) {
                            categoryId = items[i + 1];
                        } else {
                            id = items[i + 1];
                            if (items.length > i + 2) {
                                subId = items[i + 2];
                            }
                        }
                    }
                }
                // The enhanced for loop has no index, so i is kept in step by hand to reach the
                // following segments.
                i++;

            }
        }
        // The query is read from the stripped URL. Shared content and text are taken only when one
        // specific parameter name is present. Any exception, such as the one
        // getQueryParameterNames throws for a non-hierarchical URI, leaves both at their defaults.
        final Uri uri = Uri.parse(url);
        try {
            if (uri.getQueryParameterNames().contains(StringDecoder.decode(-163075447476844L))) {
                sharedContent = uri.getQueryParameter(StringDecoder.decode(-163015317934700L));
                text = uri.getQueryParameter(StringDecoder.decode(-162989548130924L));
            }
        } catch (Exception e) {
        }

        data = new UniversalLinkData(id, subId, categoryId, typeID, generatedUrl, sharedContent, text);

    }

    /**
     * Builds a link from a URL type and an identifier instead of parsing one: the template chosen
     * by urlType has a placeholder replaced by universalID. An unknown urlType leaves generatedUrl
     * null. The other data fields get fixed defaults, and urlApp stays false.
     */
    public UniversalLink(String baseUrl, String urlType, String universalID) {
        urlApp = false;
        this.mUniversalUrl = StringDecoder.decode(-162942303490668L);
        this.mBaseUrl = baseUrl;
        final HashMap<String, String> mapByUrlType = createMapByUrlType(baseUrl);

        String generated = mapByUrlType.get(urlType);

        if (generated != null) {
            generated = generated.replace(StringDecoder.decode(-162963778327148L), universalID);
        }

        data = new UniversalLinkData(StringDecoder.decode(-162912238719596L), StringDecoder.decode(-162916533686892L), String.valueOf(-1), StringDecoder.decode(-162903648785004L), generated, StringDecoder.decode(-162907943752300L), StringDecoder.decode(-162929418588780L));
    }

    // Link path segment to notification type
    private HashMap<String, String> createMapByNotificationType() {
        // Values are type codes stored as strings, and several segments share a code; one entry's
        // value comes from StringDecoder rather than a number. The segment mapped to 19 leads to
        // the convertibles check in redirection.
        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder.decode(-162933713556076L), String.valueOf(7));
        map.put(StringDecoder.decode(-162873584013932L), String.valueOf(7));
        map.put(StringDecoder.decode(-162847814210156L), String.valueOf(7));
        map.put(StringDecoder.decode(-162804864537196L), String.valueOf(7));
        map.put(StringDecoder.decode(-162791979635308L), String.valueOf(3));
        map.put(StringDecoder.decode(-162736145060460L), String.valueOf(3));

        map.put(StringDecoder.decode(-163801296949868L), String.valueOf(1));
        map.put(StringDecoder.decode(-163771232178796L), StringDecoder.decode(-163784117080684L));
        map.put(StringDecoder.decode(-163736872440428L), String.valueOf(2));
        map.put(StringDecoder.decode(-163706807669356L), String.valueOf(2));
        map.put(StringDecoder.decode(-163668152963692L), String.valueOf(8));
        map.put(StringDecoder.decode(-163676742898284L), String.valueOf(17));
        map.put(StringDecoder.decode(-163646678127212L), String.valueOf(-8));
        map.put(StringDecoder.decode(-163556483813996L), String.valueOf(-9));
        map.put(StringDecoder.decode(-163543598912108L), String.valueOf(19));
        map.put(StringDecoder.decode(-163504944206444L), String.valueOf(21));
        map.put(StringDecoder.decode(-163419044860524L), String.valueOf(24));
        map.put(StringDecoder.decode(-163440519697004L), String.valueOf(25));
        map.put(StringDecoder.decode(-163401864991340L), String.valueOf(-1));

        return map;
    }

    // Url type to link template
    private HashMap<String, String> createMapByUrlType(String baseUrl) {
        // Each template is baseUrl followed by three pieces from StringDecoder; the second
        // constructor then replaces a placeholder in it with the caller's id.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(-163341735449196L), baseUrl + StringDecoder.decode(-163281605907052L) + StringDecoder.decode(-163307375710828L) + StringDecoder.decode(-166545781052012L));
        map.put(StringDecoder.decode(-166567255888492L), baseUrl + StringDecoder.decode(-166537191117420L) + StringDecoder.decode(-166528601182828L) + StringDecoder.decode(-166481356542572L));
        map.put(StringDecoder.decode(-166451291771500L), baseUrl + StringDecoder.decode(-166459881706092L) + StringDecoder.decode(-166416932033132L) + StringDecoder.decode(-166425521967724L));
        map.put(StringDecoder.decode(-166378277327468L), baseUrl + StringDecoder.decode(-166343917589100L) + StringDecoder.decode(-166369687392876L) + StringDecoder.decode(-166335327654508L));
        map.put(StringDecoder.decode(-166270903145068L), baseUrl + StringDecoder.decode(-166249428308588L) + StringDecoder.decode(-166240838373996L) + StringDecoder.decode(-166202183668332L));
        map.put(StringDecoder.decode(-166223658504812L), baseUrl + StringDecoder.decode(-166142054126188L) + StringDecoder.decode(-166133464191596L) + StringDecoder.decode(-166103399420524L));
        map.put(StringDecoder.decode(-166073334649452L), baseUrl + StringDecoder.decode(-166056154780268L) + StringDecoder.decode(-166047564845676L) + StringDecoder.decode(-167061177127532L));

        return map;
    }

    /**
     * Compares the host of the original link with a fixed host. If the link is not a valid
     * absolute URL, it falls back to exact string equality with the base URL. redirection opens
     * the in-app web view only when this returns false.
     */
    private boolean isBaseUrl() {
        boolean isBase = false;
        try {
            isBase = new URL(this.mUniversalUrl).getHost().equals(StringDecoder.decode(-159716783051372L));
        } catch (MalformedURLException e) {
            isBase = mUniversalUrl.equals(mBaseUrl);
        }
        return isBase;
    }

    /**
     * Opens the post detail screen for the given id, labelled with AppUtils.getTypeLabel(false,
     * 5); publicWallItemSuccess calls it when the lookup returns.
     */
    public void processPublicWall(Activity activity, String uid) {
        Intent myIntent = new Intent(activity, DetailPostActivity.class);
        myIntent.putExtra(StringDecoder.decode(-159613703836268L), uid);
        myIntent.putExtra(StringDecoder.decode(-159626588738156L), AppUtils.getTypeLabel(false, 5));
        activity.startActivity(myIntent);
    }

    /**
     * At most one branch of the chain runs, in priority order: type, id, app URL markers, two URL
     * substrings, then a host other than the fixed one. If nothing set redirect and the link is
     * not an app URL, a generic view intent with the original link is tried, and a missing handler
     * is ignored. When the session or data is null, only that fallback can run.
     */
    public void redirection(Activity activity) {
        final UserSession user = UserSession.getInstance(activity);
        boolean redirect = false;
        if (data != null && user != null) {

            if (!TextUtils.isEmpty(data.getType())) {
                final DeepLinkNavigator internalRedirect = new DeepLinkNavigator(activity, null, false);
                // Type 19 is followed only when the session config enables convertibles. Otherwise
                // a localized message is shown and the method returns before the fallback, which
                // requires activity to be a BaseActivity for the cast. When enabled, the id is
                // copied into subId before navigating.
                if (String.valueOf(19).equals(data.getType())) {
                    if (!user.getConfig().isConvertiblesEnabled()) {
                        DialogUtils.showMessage((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-167082651964012L)),
                                LanguageManager.getString(StringDecoder.decode(-167056882160236L)));
                        return;
                    } else {
                        data.setSubId(data.getId());
                    }
                }

                internalRedirect.navigate(new ShareItem(data.getId(), data.getType(), user.getId(), data.getCategoryid(), data.subId));
                redirect = true;
            } else if (!TextUtils.isEmpty(data.getId())) {
                requestPublicDetailWall(activity, user.getSessionId());
                redirect = true;
            } else if (urlApp) {
                if (mUniversalUrl.contains(StringDecoder.decode(-166923738174060L)) || mUniversalUrl.contains(StringDecoder.decode(-166794889155180L))) {
                    redirect = true;
                    activity.startActivity(new Intent(activity, GrouperYWikiActivity.class));
                } else if (!TextUtils.isEmpty(data.getSharedContent())) {
                    final Intent intent = new Intent(activity, ShareActivity.class);
                    intent.setAction(StringDecoder.decode(-166747644514924L));
                    intent.putExtra(StringDecoder.decode(-166588730724972L), StringDecoder.decode(-165450564391532L));
                    intent.putExtra(StringDecoder.decode(-165390434849388L), true);
                    intent.putExtra(StringDecoder.decode(-165283060666988L), data.getSharedContent());
                    intent.putExtra(StringDecoder.decode(-165244405961324L), data.getText());
                    activity.startActivity(intent);
                    redirect = true;
                }
            } else if (mUniversalUrl.contains(StringDecoder.decode(-165167096549996L))) {
                String universalUrl = mUniversalUrl.replace(StringDecoder.decode(-165033952563820L), StringDecoder.decode(-164986707923564L));
                try {
                    activity.startActivity(new Intent(StringDecoder.decode(-164939463283308L), Uri.parse(StringDecoder.decode(-165931600728684L) + universalUrl)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(StringDecoder.decode(-165832816480876L), Uri.parse(StringDecoder.decode(-165725442298476L) + universalUrl)));
                }
                redirect = true;
            } else if (mUniversalUrl.contains(StringDecoder.decode(-165514988900972L))) {
                // redirect is set only when the intent starts, so the system fallback below runs
                // only if no app can handle it.
                try {
                    activity.startActivity(new Intent(StringDecoder.decode(-165480629162604L), Uri.parse(mUniversalUrl)));
                    redirect = true;
                } catch (ActivityNotFoundException e) {
                }
            } else if (!isBaseUrl()) {
                Intent intentWebview = new Intent(activity, ExternalContentWebviewActivity.class);
                intentWebview.putExtra(StringDecoder.decode(-159910056579692L), mUniversalUrl);
                activity.startActivity(intentWebview);
                redirect = true;
            }
        }
        if (!redirect && !urlApp) {
            try {
                final Intent intent = new Intent(StringDecoder.decode(-159875696841324L));
                intent.setData(Uri.parse(mUniversalUrl));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }

    }

    /**
     * Builds the JSON body from the session, the parsed id, the app version code and a stored
     * setting. It passes this object as the listener, so the result comes back through
     * publicWallItemSuccess or failureCall.
     */
    public void requestPublicDetailWall(Activity activity, String session) {
        if (data != null) {
            final String body = JsonBodyBuilder.buildPublicWallDetail(session, data.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            PublicWallLoader.request(body, activity, this);
        }
    }

    /**
     * A failed lookup is dropped without any message or navigation.
     */
    @Override
    public void failureCall(HappyException exception) {
    }

    @Override
    public void publicWallItemSuccess(String pubWall, Activity activity) {
        processPublicWall(activity, pubWall);
    }

    /**
     * The getters delegate to data; getGeneratedUrl returns null when the second constructor got
     * an unknown URL type.
     */
    public String getGeneratedUrl() {
        return data.getGeneratedUrl();
    }

    public String getId() {
        return data.getId();
    }

    public String getType() {
        return data.getType();
    }

    public String getCategoryid() {
        return data.getCategoryid();
    }

    /**
     * Holds the parsed or generated values. Every field is final except subId, which redirection
     * overwrites with the id for type 19.
     */
    public static class UniversalLinkData {
        private final String id, categoryid, type, generatedUrl, sharedContent, text;
        private String subId;

        /**
         * The key parameter is stored as id.
         */
        public UniversalLinkData(String key, String subId, String categoryid, String type, String generatedUrl, String sharedContent, String text) {
            this.id = key;
            this.subId = subId;
            this.categoryid = categoryid;
            this.type = type;
            this.generatedUrl = generatedUrl;
            this.sharedContent = sharedContent;
            this.text = text;
        }

        public String getCategoryid() {
            return categoryid;
        }

        public String getGeneratedUrl() {
            return generatedUrl;
        }

        public String getId() {
            return id;
        }

        public String getSharedContent() {
            return sharedContent;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

    }
}
