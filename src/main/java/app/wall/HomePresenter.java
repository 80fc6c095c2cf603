/*
 * Connects the home screen to the backend and the local cache. Request methods fetch the current
 * UserSession and build a JSON body from its session id, the app version code and a stored
 * setting. They may show a loading message on the attached HomeView, then hand the body to a
 * request class with this presenter as the callback. Callbacks forward results to the view only
 * while one is attached, ending loading and showing data or errors. Responses and lookups are kept
 * in AppDatabase under keys built by TextBuilder.
 */
package app.wall;

import android.content.Context;
import android.os.Bundle;

import app.areas.AreaFinder;
import app.areas.AreaListener;
import com.happydonia.exoplayer.models.AutoplayStatus;
import app.data.ApiResponse;
import app.documentary.DocumentCallbacks;
import app.model.AreaResponse;
import app.model.HomeFeed;
import app.model.UserProfile;
import app.model.UserSession;
import app.requests.CommentRequest;
import app.requests.FeedRequest;
import app.services.RequestExecutor;
import app.network.ServiceCall;
import app.requests.StoryRequest;
import app.requests.VoteRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePresenter implements HomeInteractor, FeedRequest.FeedCallback, ServiceCall.ServiceCallback, CommentRequest.CommentCallback,
          AreaListener, RequestExecutor.RequestListener, StoryRequest.StoryCallback, VoteRequest.VoteCallback, DocumentCallbacks {

    private final static String TAG = StringDecoder.decode(-280680241975916L);

    /**
     * Used to open the database, fetch the UserSession and read the version code and stored
     * setting that go into every request body.
     */
    private final Context context;
    private final AppDatabase storage;
    /**
     * Null until attachView; the callback methods check it first, so a response that arrives with
     * no view attached is dropped.
     */
    private HomeView view;

    public HomePresenter(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    @Override
    public void onMessage(String message) {
        // Like the other failure paths this checks view for null, so a message that arrives
        // before attachView is dropped.
        if (view != null) {
            view.errorService(new HappyException(message));
        }
    }

    @Override
    public void saveValue(String key, String value) {
        // Arguments reach AppDatabase.saveValue in this method's own (key, value) order.
        storage.saveValue(key, value);
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean isRoot, Coworker coworker) {
    }

    /**
     * A null area skips opening a wall but still ends loading.
     */
    @Override
    public void onAreaLoaded(CompanyArea area) {
        if (view != null) {
            if (area != null) {
                view.openWall(area);
            }
            view.finishLoading();
        }
    }

    @Override
    public void onDocumentSelected(Document document) {
    }

    /**
     * Not marked as an override; it routes to failureCall so both failure entry points end loading
     * before reporting the error.
     */
    public void onFailure(HappyException exception) {
        failureCall(exception);
    }

    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    /**
     * With a profile, url is stored under the profile key for that profile's id before the profile
     * is shown. A null profile ends loading and calls finishProfile. With no view attached nothing
     * happens, not even the caching.
     */
    @Override
    public void onResponse(UserProfile document, String url) {
        if (view != null) {
            if (document != null) {
                storage.saveValue(TextBuilder.profileKey(document.getId()), url);
                view.showProfile(document);
            } else {
                view.finishLoading();
                view.finishProfile();
            }
        }
    }

    @Override
    public void onDocumentUpdated(Document document) {
    }

    @Override
    public void saveSession(String session) {
        storage.saveValue(TextBuilder.sessionKey(), session);
    }

    @Override
    public ArrayList<UserSession> getSavedUsers() {
        // The raw value under the saved-users key goes straight to getStoredSurveys, which returns
        // the UserSession list.
        return storage.getStoredSurveys(storage.getValue(TextBuilder.savedUsersKey()));
    }

    @Override
    public void saveCompanyArea(String company) {
        // The key combines company id and user id, so each user of each company has their own
        // entry; with no session nothing is saved.
        UserSession data = getUserData();
        if (data != null) {
            storage.saveValue(TextBuilder.companyAreaKey(data.getCompany().getId(), data.getId()), company);
        }
    }

    @Override
    public UserProfile getCachedProfile(String userId) {
        // The lookup uses userId itself as the key; any HappyException from parsing is swallowed
        // and null is returned.
        String storedDocument = storage.getTextValue(userId);
        UserProfile result = null;
        try {
            result = JsonResponseParser.parseUserProfile(storedDocument);
        } catch (HappyException e) {
            // ignore
        }
        return result;
    }

    @Override
    public void subscribeCategory(String category) {
        UserSession data = getUserData();
        if (data != null && view != null) {
            // The single category id is wrapped in a one-element list because the body builder
            // takes a list.
            ArrayList<String> categories = new ArrayList<>();
            categories.add(category);
            final String json = JsonBodyBuilder.buildFullBody(
                    data.getSessionId(),
                    false,
                    1,
                    StringDecoder.decode(-277678059836012L),
                    null,
                    StringDecoder.decode(-277665174934124L),
                    categories,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-277669469901420L)));
            }
            // Sent with this presenter as the RequestExecutor listener; nothing is sent without
            // both a session and an attached view.
            RequestExecutor.execute(json, this);
        }
    }

    @Override
    public String getSavedValue(String key) {
        // The caller's key is mapped through TextBuilder.savedValueKey before the lookup.
        return storage.getValue(TextBuilder.savedValueKey(key));
    }

    @Override
    public HashMap<String, CompanyArea> getAllAreas() {
        HashMap<String, CompanyArea> areas = new HashMap<>();
        UserSession data = getUserData();
        if (data != null) {
            // Company areas go in first and cached user areas second, so an id in both ends up
            // mapped to the cached one: company area "a1" is replaced by a cached "a1".
            for (CompanyArea area : data.getCompany().getAreas()) {
                areas.put(area.getId(), area);
            }
            // A missing or unparsable cached value leaves only the company areas; with no session
            // the map stays empty.
            String userAreas = storage.getValue(TextBuilder.areasKey(data.getId()));
            if (userAreas != null) {
                AreaResponse result = null;
                try {
                    result = JsonResponseParser.parseAreaResponse(userAreas);
                } catch (HappyException e) {
                    // ignore
                }
                if (result != null) {
                    for (CompanyArea area : result.getAreas()) {
                        areas.put(area.getId(), area);
                    }
                }
            }
        }
        return areas;
    }

    @Override
    public CompanyArea getGroup(int userId) {
        CompanyArea area = null;
        UserSession data = getUserData();
        if (data != null && view != null) {
            // Needs both a session and an attached view, since AreaFinder is built from the view's
            // Activity; otherwise null is returned. The id is sent as a string, so 7 becomes "7".
            area = new AreaFinder(view.getActivity(), data, this).findArea(String.valueOf(userId), false, true, true, 1550);
        }
        return area;
    }

    @Override
    public void downloadDocument(Document document) {
        // Calls view.getActivity() directly, so attachView must have run first; this presenter
        // also acts as the download's DocumentCallbacks.
        new DocumentDownloader(view.getActivity(), document, this, 100).startDownload();
    }

    @Override
    public AutoplayStatus getProfileInfo() {
        // With a session, the stored autoplay value for that user id is parsed; without one, this
        // decoded default is parsed instead.
        String initialState = StringDecoder.decode(-280740371518060L);
        UserSession data = getUserData();
        return AppUtils.parseAutoplayState(data != null ? storage.getValue(TextBuilder.autoplayKey(data.getId())) : initialState);
    }

    @Override
    public UserSession getUserData() {
        // Methods that need a session call this each time and treat null as no session: request
        // methods then send nothing, and lookups fall back to an empty map, null or a default.
        return UserSession.getInstance(context);
    }

    @Override
    public void createStory(String text, String minVersion) {
        UserSession data = getUserData();
        if (data != null && view != null) {
            final String json = JsonBodyBuilder.buildCreateStoryRequest(
                    data.getSessionId(),
                    text,
                    minVersion,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-280907875242604L)));
            }
            StoryRequest.execute(json, this);
        }
    }

    @Override
    public void loadStoryDetail(String storyId, boolean isAnnonymous) {
        UserSession data = getUserData();
        if (data != null) {
            final String json = JsonBodyBuilder.buildStoryDetailRequest(
                    storyId,
                    data.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // Only a session is required here, not a view, so a detail load can start before
            // attachView.
            if (view != null && isAnnonymous) {
                view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-277819793756780L)));
            }
            ServiceCall.execute(json, this);
        }
    }

    @Override
    public void onCommentError(HappyException exception) {
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void sendVote(String vote, Vote params) {
        UserSession data = getUserData();
        if (data != null && view != null) {
            // The user's counter value goes into the body only when the vote is anonymous;
            // otherwise null is passed in that position.
            final String json = JsonBodyBuilder.buildFiveBody(
                    data.getSessionId(),
                    vote,
                    params.getValue(),
                    params.isAnnonymous() ? storage.getCounterValue(data.getId()) : null,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-280873515504236L)));
            }
            VoteRequest.execute(json, this);
        }
    }

    @Override
    public void onStoriesLoaded(HomeFeed feed, Bundle bundle, String rawText) {
        if (view != null) {
            if (feed != null) {
                ArrayList<Story> stories = feed.getWall();
                if (stories != null) {
                    // The raw response text, not the parsed list, is cached under storiesKey of
                    // the bundle's id value, or the decoded default when the bundle lacks it.
                    // getStoriesFromCache builds the same key from its argument. bundle must not
                    // be null here.
                    storage.saveValue(TextBuilder.storiesKey(bundle.getString(StringDecoder.decode(-280697421845100L), StringDecoder.decode(-280658767139436L))), rawText);
                    view.showStories(stories);
                }
            }
            // Loading ends even when the feed or its wall is null.
            view.finishLoading();
        }
    }

    @Override
    public void onEmptyResponse(ApiResponse response) {
        if (view != null) {
            // An empty response reloads the wall without a loading indicator, then ends loading.
            view.reloadWall(false);
            view.finishLoading();
        }
    }

    @Override
    public void loadFeed() {
        UserSession data = getUserData();
        if (data != null) {
            final String json = JsonBodyBuilder.buildFeedRequest(
                    data.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // No loading message and no view check here; the callbacks handle a missing view.
            FeedRequest.execute(json, this);
        }
    }

    @Override
    public void onAreaSelected(CompanyArea area, boolean isCollapsed, boolean forceRefresh, boolean fromCache) {
        if (view != null) {
            // Arguments are reordered: forceRefresh fills the second parameter and isCollapsed the
            // third.
            view.showArea(area, forceRefresh, isCollapsed, fromCache);
        }
    }

    @Override
    public HashMap<String, Category> getCategories() {
        HashMap<String, Category> mapa = new HashMap<>();
        UserSession data = getUserData();
        if (data != null) {
            // The company's category map is the base, and cached extra categories are added on
            // top, replacing entries with the same key; with no session an empty map is returned.
            mapa = data.getCompany().getMapCategories();
            AreaResponse cachedAreas = getCachedAreas();
            if (cachedAreas != null) {
                HashMap<String, Category> extraCategories = cachedAreas.getCategoryMap();
                if (extraCategories != null) {
                    mapa.putAll(extraCategories);
                }
            }
        }
        return mapa;
    }

    @Override
    public void openGroup(String groupId) {
        UserSession data = getUserData();
        if (data != null && view != null) {
            // Same preconditions as getGroup, but the id is already a String and the finder is
            // asked to open the area rather than return it.
            new AreaFinder(view.getActivity(), data, this).openArea(groupId, true, false, false, 1555);
        }
    }

    /**
     * Public but not part of HomeInteractor; getCategories relies on it. It returns null when
     * there is no session or when parsing fails, logging the failure.
     */
    public AreaResponse getCachedAreas() {
        UserSession data = getUserData();
        if (data != null) {
            String contents = storage.getValue(TextBuilder.areasKey(data.getId()));
            try {
                return JsonResponseParser.parseAreaResponse(contents);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-280839155765868L), StringDecoder.decode(-280761846354540L), e);
            }
        }
        return null;
    }

    @Override
    public HashMap<Integer, Category> getCategoriesByType() {
        HashMap<Integer, Category> mapa = new HashMap<>();
        UserSession data = getUserData();
        return data != null ? data.getCompany().getMapCategoriesTypes() : mapa;
    }

    @Override
    public void sendComment(int id, boolean isAnnonymous, String comment) {
        UserSession data = getUserData();
        if (data != null) {
            // Unlike sendVote, the counter value is always sent; the flag only decides whether a
            // loading message is shown.
            if (view != null && isAnnonymous) {
                view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-277785434018412L)));
            }
            final String json = JsonBodyBuilder.buildCommentRequest(
                    data.getSessionId(),
                    storage.getCounterValue(data.getId()),
                    comment,
                    id,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            Bundle bundle = new Bundle();
            // The comment text also travels in the Bundle handed to CommentRequest along with the
            // body.
            bundle.putString(StringDecoder.decode(-277751074280044L), comment);
            CommentRequest.execute(json, bundle, this);
        }
    }

    @Override
    public void onVoteSent() {
        if (view != null) {
            view.reloadStories();
            view.finishLoading();
        }
    }

    @Override
    public ArrayList<Story> getStoriesFromCache(String storiesId) {
        // Uses the same storiesKey under which onStoriesLoaded writes the raw response, so the id
        // used there returns that cached feed.
        return storage.getStories(TextBuilder.storiesKey(storiesId));
    }

}
