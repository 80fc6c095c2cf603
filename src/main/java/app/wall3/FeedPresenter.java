/*
 * Backs the feed screen. Most reads look up the current UserSession, fetch cached JSON from
 * AppDatabase under user-scoped keys and parse it. Each loader builds a request body from user or
 * client identifiers, the app version code and a stored setting, then fires an async request with
 * this presenter as callback. The story loaders return the cached feed at once, and their
 * callbacks compare the fresh reply with the cached one passed in a Bundle, rewrite the cache when
 * it changed and update the view. Shared state is the attached view, which callbacks null-check,
 * and the last requested page.
 */
package app.wall3;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import app.documentary.DocumentCallbacks;
import app.data.ApiResponse;
import app.data.SecurePrefs;
import app.model.AreaResponse;
import app.model.ArticlePreview;
import app.model.ClientSettings;
import app.model.HomeFeed;
import app.model.UserSession;
import app.storage.DownloadStorage;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import com.happydonia.exoplayer.models.AutoplayStatus;

import requests.CategoryStoriesRequest;
import requests.EventRequest;
import requests.FeedFilterRequest;
import requests.SearchRequest;
import requests.StoriesRequest;
import requests.VoteRequest;

import calendar.CalendarRequest;

import app.areas.AreaFinder;
import app.areas.AreaListener;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FeedPresenter implements FeedActions, StoriesRequest.Callback, CategoryStoriesRequest.Callback, FeedFilterRequest.Callback,
        CalendarRequest.Callback, VoteRequest.Callback, EventRequest.Callback,
        DocumentCallbacks, AreaListener, SearchRequest.SearchCallback {

    /**
     * Attached screen, null until setView. Callbacks check it first, so a reply that arrives with
     * no view is dropped entirely, including the cache write in onStoriesLoaded.
     */
    private FeedView view;
    private final Context context;
    private final AppDatabase storage;
    /**
     * Last page passed to loadStories or loadCategoryStories. onStoriesPage caches a reply only
     * while this equals 20, and loadCoworkers leaves it untouched because its own page parameter
     * shadows it.
     */
    private int page = 0;

    public FeedPresenter(final Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    /**
     * Builds a new list, so the input is never modified and order is kept. Example: banners A, B,
     * C with only B flagged in SecurePrefs give [A, C]; an empty input gives an empty list.
     */
    @Override
    public ArrayList<Banner> filterDismissedBanners(final ArrayList<Banner> banners) {
        final ArrayList<Banner> result = new ArrayList<>();
        for (final Banner b : banners) {
            if (!SecurePrefs.isFlagSet(context, b.getId())) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Loads the cached JSON read through getTripleSetting, drops one field from a nested object
     * and saves the result under storiesKey. Any JSONException, such as a missing nested object,
     * is swallowed and the stored value stays as it was; without a session nothing happens.
     */
    @Override
    public void removeFromCache(String key, String lang) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String response = storage.getTripleSetting(key, lang, userSession.getId());
            try {
                JSONObject obj = new JSONObject(response);
                JSONObject feed = obj.getJSONObject(StringDecoder.decode(-413244407566956L));
                feed.remove(StringDecoder.decode(-413197162926700L));
                storage.saveValue(TextBuilder.storiesKey(key, lang, userSession.getId()),
                        obj.toString());
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Falls back to a decoded default when there is no session; otherwise returns the stored
     * counter value for the user id. loadCategoryStories sends this value in its request body.
     */
    public String getUserKey() {
        String result = StringDecoder.decode(-412767666197100L);
        final UserSession user = getUserData();
        if (user != null) {
            result = storage.getCounterValue(user.getId());
        }
        return result;
    }

    /**
     * Returns null when there is no session or the company's area list is null or empty; otherwise
     * the area at index 0.
     */
    @Override
    public CompanyArea getFirstArea() {
        CompanyArea result = null;
        final UserSession user = getUserData();
        if (user != null) {
            if (user.getCompany().getAreas() != null && user.getCompany().getAreas().size() > 0) {
                result = user.getCompany().getAreas().get(0);
            }
        }
        return result;
    }

    /**
     * Parses the client settings cached under the user's clientKey; a parse failure or a missing
     * session gives null. loadStories needs a non-null result before it sends any request.
     */
    public ClientSettings loadCachedProfile() {
        ClientSettings client = null;
        final UserSession user = getUserData();
        if (user != null) {
            String response = storage.getValue(TextBuilder.clientKey(user.getId()));
            try {
                client = JsonResponseParser.parseClientSettings(response);
            } catch (HappyException e) {
                // ignore
            }
        }

        return client;
    }

    /**
     * Shows a localized progress message only when a view is attached, then fires
     * FeedFilterRequest with this presenter as callback; without a session nothing is sent or
     * shown.
     */
    @Override
    public void loadFeedFilter(String key, String area, boolean v, boolean loader) {
        final UserSession user = getUserData();
        if (user != null) {
            final String body = JsonBodyBuilder.buildRequestBody(user.getSessionId(), key, area, AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-412338169467500L)));
            }
            FeedFilterRequest.execute(body, this);
        }
    }

    /**
     * Returns the cached feed synchronously and, when a cached profile exists, also starts a
     * StoriesRequest whose reply reaches the stories callbacks. Returns null only when there is no
     * session.
     */
    @Override
    public HomeFeed loadStories(final String key, final String area, final int page,
                          final boolean completed, final boolean loadFull) {
        // Recorded before the session check, so getPage and onStoriesPage see the latest page even
        // when no request goes out.
        this.page = page;
        final UserSession user = getUserData();

        HomeFeed returning = null;
        if (user != null) {
            String response = storage.getTripleValue(key, area, user.getId());
            try {
                returning = JsonResponseParser.parseHomeFeed(response);
            } catch (HappyException e) {
                // ignore
            }

            // A missing or unparsable cache becomes an empty wall, so a caller with a session
            // always gets a non-null feed with a non-null list.
            if (returning == null) {
                returning = new HomeFeed();
                returning.setWall(new ArrayList<>());
            }

            // The body needs the cached client id; with no cached profile only the cached feed is
            // returned and no network call is made.
            ClientSettings client = loadCachedProfile();
            if (client != null) {
                String body = JsonBodyBuilder.storiesBody(area, String.valueOf(client.getClientId()), key,
                        page, (completed ? 1 : 0), AppHelper.getVersionCode(context),
                        AppHelper.getStoredSetting(context));
                // The progress message appears only when loadFull is true, so background refreshes
                // stay silent.
                if (view != null && loadFull) {
                    view.showMessage(LanguageManager.getString(StringDecoder.decode(-412771961164396L)));
                }
                // The raw cached response, key, area and user id travel in the Bundle. The
                // callback uses them to detect an unchanged reply and to rebuild the storage key
                // without reading presenter state.
                Bundle params = new Bundle();
                params.putString(StringDecoder.decode(-412737601426028L), response);
                params.putString(StringDecoder.decode(-412711831622252L), key);
                params.putString(StringDecoder.decode(-412720421556844L), area);
                params.putString(StringDecoder.decode(-412638817178220L), user.getId());
                StoriesRequest.execute(body, params, this);
            }
        }
        return returning;
    }

    /**
     * rows goes into the request body, while page only rides in the Bundle for the reply. Because
     * the parameter shadows the field, getPage is not changed by this call.
     */
    @Override
    public void loadCoworkers(final String key, int rows, int page) {
        final UserSession user = getUserData();
        if (user != null) {
            final String body = JsonBodyBuilder.buildLoadBody(user.getSessionId(), key, rows,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-413338896847468L)));
            }
            Bundle params = new Bundle();
            params.putInt(StringDecoder.decode(-413257292468844L), page);
            EventRequest.send(body, params, this);
        }
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {
    }

    /**
     * For anonymous votes the stored counter value for the user is sent; otherwise that argument
     * is null. Needs a session, and a successful reply ends in onVoteSent.
     */
    @Override
    public void sendVote(String social, Vote vote) {
        final UserSession user = getUserData();
        if (user != null) {
            String body = JsonBodyBuilder.buildFiveBody(user.getSessionId(), social, vote.getValue(),
                    vote.isAnnonymous() ? storage.getCounterValue(user.getId()) : null,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-413373256585836L)));
            }
            VoteRequest.execute(body, this);
        }
    }

    /**
     * False when there is no session; otherwise the flag from the session config.
     */
    @Override
    public boolean isInteractiveEnabled() {
        boolean result = false;
        UserSession user = getUserData();
        if (user != null) {
            result = user.getConfig().isInteractiveEnabled();
        }
        return result;
    }

    /**
     * Sends eventId, eventDateId and mode through CalendarRequest after showing a progress
     * message; nothing happens without a session.
     */
    @Override
    public void removeEvent(int eventId, int eventDateId, int mode) {
        UserSession user = getUserData();
        if (user != null) {
            String body = JsonBodyBuilder.buildPeriodBody(user.getSessionId(), eventId, eventDateId, mode,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-413407616324204L)));
            }
            CalendarRequest.execute(body, this);
        }
    }

    /**
     * Returns a decoded default when there is no session; otherwise the login cached under the
     * user's loginKey.
     */
    @Override
    public String getUserLogin() {
        String result = StringDecoder.decode(-413403321356908L);
        final UserSession user = getUserData();
        if (user != null) {
            result = storage.getValue(TextBuilder.loginKey(user.getId()));
        }
        return result;
    }

    /**
     * Unlike the other loaders, it shows no progress message and passes null args to
     * SearchRequest. The query term is decoded and 8 is passed as-is.
     */
    @Override
    public void loadCompanyInfo() {
        final UserSession user = getUserData();
        if (user != null) {
            final String body = JsonBodyBuilder.buildIndexedBody5(user.getSessionId(), StringDecoder.decode(-413149918286444L), 8,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            SearchRequest.execute(body, null, this);
        }
    }

    /**
     * Same cache-then-refresh pattern as loadStories, with two differences: the cache is read
     * through getTripleSetting, and the request is gated by a SecurePrefs flag instead of a cached
     * profile.
     */
    @Override
    public HomeFeed loadCategoryStories(final String key, final String area, final int page,
                                    final boolean completed, final boolean v) {

        this.page = page;
        final UserSession user = getUserData();
        HomeFeed returning = null;
        if (user != null) {
            String response = storage.getTripleSetting(key, area, user.getId());
            try {
                returning = JsonResponseParser.parseHomeFeed(response);
            } catch (HappyException e) {
                // ignore
            }

            if (returning == null) {
                returning = new HomeFeed();
                returning.setWall(new ArrayList<>());
            }

            // When this flag is false, only the cached feed is returned and no request is built.
            if (SecurePrefs.getBoolean(context, StringDecoder.decode(-412625932276332L))) {
                final String userKey = getUserKey();
                String body;
                // area is compared as text. "-2" selects the client post body, built from the user
                // id with no category key. Any other area, such as "7", builds a category body
                // that also carries key and completed as 1 or 0.
                if (area.equals(String.valueOf(-2))) {
                    body = JsonBodyBuilder.buildClientPostBody(user.getSessionId(), userKey, user.getId(), page,
                            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
                } else {
                    body = JsonBodyBuilder.categoryStoriesBody(user.getSessionId(), userKey, area, page, key,
                            (completed ? 1 : 0), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
                }
                // Progress shows when there is no cached response or v is true, so a first load
                // with an empty cache always shows it.
                if (view != null && (TextUtils.isEmpty(response) || v)) {
                    view.showMessage(LanguageManager.getString(StringDecoder.decode(-412578687636076L)));
                }
                Bundle params = new Bundle();
                params.putString(StringDecoder.decode(-412544327897708L), response);
                params.putString(StringDecoder.decode(-412518558093932L), key);
                params.putString(StringDecoder.decode(-412458428551788L), area);
                params.putString(StringDecoder.decode(-412428363780716L), user.getId());
                CategoryStoriesRequest.execute(body, params, this);
            }
        }
        return returning;
    }

    /**
     * Note the argument order: the interface takes value then id, while storage takes id then
     * value.
     */
    @Override
    public void saveValue(  String value, String id) {
        storage.saveValue(id, value);
    }

    /**
     * Needs an attached view, because its Activity is passed to DocumentDownloader along with this
     * presenter as the DocumentCallbacks.
     */
    @Override
    public void downloadDocument(final Document wallDocument) {
        DocumentDownloader task = new DocumentDownloader(view.getActivity(), wallDocument, this, 100);
        task.startDownload();
    }

    /**
     * A new DownloadStorage is created on each call, and the check uses the file name only.
     */
    @Override
    public boolean isDownloaded(String fileName) {
        return new DownloadStorage(context).downloadExists(fileName);
    }

    /**
     * Starts from the session company's category map and overlays categories from the cached
     * company response, so on a shared id the cached entry replaces the session one. Returns an
     * empty map when there is no session.
     */
    @Override
    public HashMap<String, Category> getCategories() {
        HashMap<String, Category> result = new HashMap<>();
        final UserSession user = getUserData();
        if (user != null) {
            result = user.getCompany().getMapCategories();
            AreaResponse response = loadCachedCompany();
            if (response != null) {
                HashMap<String, Category> extra = response.getCategories();
                if (extra != null) {
                    result.putAll(extra);
                }
            }
        }
        return result;
    }

    /**
     * Indexes session areas by id, then overlays areas parsed from the cached company response,
     * which win on equal ids. Example: session {1: A, 2: B} and cache {2: B2, 3: C} give {1: A, 2:
     * B2, 3: C}. A missing or unparsable cache leaves only the session areas.
     */
    @Override
    public HashMap<String, CompanyArea> getAreasById() {
        HashMap<String, CompanyArea> result = new HashMap<>();

        final UserSession user = getUserData();
        if (user != null) {
            for(CompanyArea area : user.getCompany().getAreas()) {
                result.put(area.getId(), area);
            }
            String response = storage.getValue(TextBuilder.companyKey(user.getId()));
            AreaResponse areaResponse = null;
            if (response != null) {
                try {
                    areaResponse = JsonResponseParser.parseAreaResponse(response);
                } catch (HappyException e) {
                    // ignore
                }
                if (areaResponse != null) {
                    for (CompanyArea area : areaResponse.getAreas()) {
                        result.put(area.getId(), area);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the same companyKey entry as getAreasById; returns null when there is no session or
     * parsing fails.
     */
    private AreaResponse loadCachedCompany() {
        AreaResponse response = null;

        final UserSession user = getUserData();
        if (user != null) {
            String responseStr = storage.getValue(TextBuilder.companyKey(user.getId()));
            try {
                response = JsonResponseParser.parseAreaResponse(responseStr);
            } catch (HappyException e) {
                // ignore
            }
        }
        return response;
    }

    @Override
    public boolean isFeatureEnabled() {
        // Both conditions must hold: the app was installed from the store and the SecurePrefs flag
        // is set.
        return AppHelper.isInstalledFromStore(context) && SecurePrefs.getBoolean(context, StringDecoder.decode(-412394004042348L));
    }

    @Override
    public void clearCache() {
        // Writes a decoded marker under resetKey instead of deleting stored entries.
        storage.saveValue(TextBuilder.resetKey(), StringDecoder.decode(-412604457439852L));
    }

    /**
     * Callers treat null as no session and then skip their work or return defaults.
     */
    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void setView(FeedView view) {
        this.view = view;
    }

    /**
     * The decoded default and the stored value both go through AppUtils.parseAutoplayState, so the
     * same parser builds the result with or without a session.
     */
    @Override
    public AutoplayStatus getAutoplayStatus() {
        String stored = StringDecoder.decode(-412346759402092L);
        final UserSession user = getUserData();
        if (user != null) {
            stored = storage.getValue(TextBuilder.autoplayKey(user.getId()));
        }
        return AppUtils.parseAutoplayState(stored);
    }

    @Override
    public boolean hasPendingSync(String key) {
        // True only when the key has not been flagged and storage is enabled. markFlag sets the
        // flag.
        return storage.isNotFlagged(key) && storage.isEnabled();
    }

    /**
     * After this call, hasPendingSync returns false for the same id.
     */
    @Override
    public void markFlag(String id) {
        storage.markFlag(id);
    }

    /**
     * An empty result shows nothing new, but finishLoading still runs so the loading state ends.
     */
    @Override
    public void onCoworkersLoaded(ArrayList<Coworker> result, String search, Bundle args) {
        if (view != null) {
            if (!result.isEmpty()) {
                view.showCoworkers(result);
            }
            view.finishLoading();
        }
    }

    /**
     * Needs no session: the entry is keyed only by key through previewKey, and a parse failure
     * gives null.
     */
    @Override
    public ArticlePreview getArticlePreview(String key) {
        ArticlePreview info = null;
        String value = storage.getValue(TextBuilder.previewKey(key));
        try {
            info = JsonResponseParser.parseArticlePreview(value);
        } catch (HappyException e) {
            // ignore
        }
        return info;
    }


    @Override
    public void onDocumentSelected(Document document) {
    }

    @Override
    public void onDocumentUpdated(Document document) {
    }

    /**
     * Wraps the plain message in a ServiceBadResponseException so the view handles it through
     * errorService; loading is not finished here.
     */
    @Override
    public void onMessage(String message) {
        if (view != null) {
            view.errorService(new ServiceBadResponseException(message));
        }
    }

    /**
     * True only when a session exists, the server whitelist includes the user, the device runs
     * Android M or later, and the app is not yet exempt from battery optimizations.
     */
    @Override
    public boolean needsBatteryExemption() {
        final UserSession user = getUserData();
        if (user != null && ServerExperiments.getInstace(context).getWhitelist(user.getId())) {
            final String name = context.getPackageName();
            // The decoded name selects a system service, which is cast to PowerManager.
            final PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(-412372529205868L));
            // The SDK check comes first, so isIgnoringBatteryOptimizations, added in API 23, is
            // only called on devices where it exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pm.isIgnoringBatteryOptimizations(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reply counts as unchanged only when a non-empty cached response equals it, and then
     * nothing is saved or shown. Otherwise a non-null wall is saved under wallKey and shown.
     * saveStoryCount and finishLoading run in both cases.
     */
    @Override
    public void onStoriesLoaded(HomeFeed result, Bundle args, String response) {
        if (view != null) {
            String cachedResponse = args.getString(StringDecoder.decode(-413171393122924L));
            if (!TextUtils.isEmpty(cachedResponse) && response.equals(cachedResponse)) {
                // not changed
            } else {
                ArrayList<Story> stories = result.getWall();
                if (stories != null) {
                    storage.saveValue(TextBuilder.wallKey(args.getString(StringDecoder.decode(-413111263580780L)),
                            args.getString(StringDecoder.decode(-413085493777004L)),
                            args.getString(StringDecoder.decode(-413055429005932L))),response);
                    view.showStories(stories);
                }
            }
            view.saveStoryCount();
            view.finishLoading();
        }
    }

    /**
     * A page counts as changed when there is no cached response or the reply differs. A changed,
     * non-null page is always shown, but it is written under storiesKey only when the last
     * requested page is 20: page 20 is cached, while page 3 is only shown.
     */
    @Override
    public void onStoriesPage(HomeFeed result, Bundle args, String response) {
        if (view != null) {
            String cachedResponse = args.getString(StringDecoder.decode(-413021069267564L));
            if (TextUtils.isEmpty(cachedResponse) || !response.equals(cachedResponse)) {
                if (result != null) {
                    if (this.page == 20) {
                        storage.saveValue(TextBuilder.storiesKey(args.getString(StringDecoder.decode(-413029659202156L)),
                                args.getString(StringDecoder.decode(-413003889398380L)),
                                args.getString(StringDecoder.decode(-412956644758124L))), response);
                    }
                    view.setStoryPage(result);
                }
            }
            view.saveStoryCount();
            view.finishLoading();
        }
    }

    /**
     * Like onVoteSent and onCalendarsLoaded, shows the dialog and ends loading without inspecting
     * any result.
     */
    @Override
    public void onEmptyResult() {
        if (view != null) {
            view.showDialog();
            view.finishLoading();
        }
    }

    @Override
    public void onVoteSent(ApiResponse result) {
        if (view != null) {
            view.showDialog();
            view.finishLoading();
        }
    }

    @Override
    public void onCalendarsLoaded(ApiResponse result) {
        if (view != null) {
            view.showDialog();
            view.finishLoading();
        }
    }

    /**
     * Shared error path: onError and onServiceError both route here.
     */
    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    /**
     * The error is dropped: the view gets no error and loading is not finished.
     */
    @Override
    public void onFailure(HappyException error) {

        // ignore
    }


    @Override
    public void onError(HappyException error) {
        failureCall(error);
    }

    /**
     * Also hides the progress indicator after the shared error handling.
     */
    @Override
    public void onServiceError(HappyException error) {
        failureCall(error);
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * Forwards only area and showProgress to the view, and has no effect without an attached view.
     */
    @Override
    public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
        if (view != null) {
            view.showArea(area, showProgress);
        }
    }

    /**
     * The int title becomes a string id for AreaFinder, which is built with the view's Activity
     * and this presenter as listener; returns null when there is no session.
     */
    @Override
    public CompanyArea selectArea(int title) {
        CompanyArea result = null;
        final UserSession user = getUserData();
        if (user != null) {
            result = new AreaFinder(view.getActivity(), getUserData(), this)
                    .findArea(String.valueOf(title), false, true, true, 1550);
        }
        return result;
    }

    /**
     * Reads a page number from args and asks the view to show that page.
     */
    @Override
    public void onFavouriteRemoveDone(ApiResponse result, Bundle args) {
        if (view != null) {
            view.showPage(args.getInt(StringDecoder.decode(-412922285019756L)));
            view.finishLoading();
        }
    }

}
