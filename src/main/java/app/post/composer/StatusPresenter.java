/*
 * Presenter for the status composer. It reads the current UserSession and builds JSON bodies with
 * JsonBodyBuilder. It sends them through ProfileClient to fetch statuses and through StoryRequest
 * to publish, with replies coming back to its own callback methods. Drafts, cached status lists,
 * hashes, tokens and previews live in the AppDatabase key-value store under keys built by
 * TextBuilder. attachView must be called before publishStatus, which uses the view without a null
 * check. Methods that look up the session themselves do nothing, or return null, a decoded default
 * string or an empty list, when there is none.
 */
package app.post.composer;

import android.content.Context;

import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.ArticlePreview;
import app.model.UserProfile;
import app.model.UserSession;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.data.SecurePrefs;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import clients.ProfileClient;
import app.api.StoryRequest;

import java.util.ArrayList;

import com.google.gson.Gson;

public class StatusPresenter implements StatusPresenterContract,
        ProfileClient.Callback,
        StoryRequest.Callback {

    private static final String LOG_TAG = StringDecoder.decode(-438043548734060L);

    private final Context context;
    /**
     * Set only by attachView and null until then; the network callbacks check it before use.
     */
    private StatusView view;
    /**
     * Single AppDatabase instance taken once in the constructor. All draft, status, hash and
     * preview persistence here goes through it; the onboarding flag is the exception and goes to
     * SecurePrefs.
     */
    private final AppDatabase localStore;

    public StatusPresenter(Context context) {
        this.context = context;
        this.localStore = AppDatabase.getInstance(context);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void storeValue(String value, String key) {
        // The contract takes (value, key) while saveValue takes (key, value), so the arguments are
        // swapped here; keep this when changing either signature.
        localStore.saveValue(key, value);
    }

    @Override
    public void attachView(StatusView view) {
        this.view = view;
    }

    @Override
    public void onLoadError(HappyException exception) {
        // The result can arrive after the view is gone, hence the guard. Loading is ended before
        // the error is reported.
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void saveStatuses(String body, UserSession session) {
        // The key combines company id and user id, so each user in each company has a separate
        // cached list. loadStatusList reads it back with getPairValue, passing the same company id
        // and user id in that order.
        String key = TextBuilder.userCompanyKey(session.getCompany().getId(), session.getId());
        localStore.saveValue(key, body);
    }

    @Override
    public UserProfile getUserProfile() {
        UserProfile profile = null;
        UserSession session = getUserData();
        if (session != null) {
            String userId = session.getId();
            String json = localStore.getTextValue(userId);
            // The profile JSON is read under the bare user id. No session returns null. If parsing
            // throws, the freshly created empty UserProfile is returned. Otherwise the parsed
            // profile is returned.
            profile = new UserProfile();
            try {
                profile = JsonResponseParser.parseUserProfile(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-438138038014572L), StringDecoder.decode(-438082203439724L), e);
            }
        }
        return profile;
    }

    @Override
    public void saveDraft(Draft draft, String userId, String companyId, String statusId) {
        // The draft is stored as Gson JSON under draftKey(userId, companyId, statusId). loadDraft
        // and removeDraft rebuild that key from the session user id and their two ids, so callers
        // must pass the same ids to find it again.
        String json = new Gson().toJson(draft);
        String key = TextBuilder.draftKey(userId, companyId, statusId);
        localStore.saveValue(key, json);
    }

    @Override
    public void fetchStatuses() {
        UserSession session = getUserData();
        if (session != null) {
            // The body carries the session id plus the app version code and stored setting. The
            // reply comes back through this presenter's ProfileClient callback.
            String body = JsonBodyBuilder.buildSessionBody(session.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            ProfileClient.send(body, session, this);
        }
    }

    @Override
    public void publishStatus(String anonymousToken, String groupId, String categoryId,
                              int type, String statusId, String text,
                              ArrayList<String> imagePaths, String videoPath, DocumentItem document,
                              String areaId, int visibility, ArrayList<Mention> mentions,
                              Poll poll, String sharedId) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildPostBody(session.getSessionId(),
                    anonymousToken,
                    groupId,
                    categoryId,
                    type,
                    statusId,
                    text,
                    imagePaths,
                    videoPath,
                    document,
                    areaId,
                    visibility,
                    mentions,
                    poll,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context),
                    sharedId);

            // Loading starts before the request is sent so it covers the whole round trip. The
            // reply arrives in onStorySaved through the StoryRequest callback.
            view.startLoading(LanguageManager.getString(StringDecoder.decode(-439555377222252L)), false);
            StoryRequest.send(body, this);
        }
    }

    @Override
    public void saveDraftKey(String draftKey) {
        UserSession session = getUserData();
        if (session != null) {
            String key = TextBuilder.draftHashKey(session.getId());
            // Stores a hex hash of the user id concatenated with the draft key, not the key
            // itself; for user "u1" and key "k" the input hashed is "u1k".
            String value = AppUtils.hashToHex(session.getId() + draftKey);
            localStore.saveValue(key, value);
        }
    }

    @Override
    public void removeDraft(String contextId, String targetId) {
        UserSession session = getUserData();
        if (session != null) {
            // Uses the same draftKey layout as saveDraft and loadDraft, so passing the same
            // context and target ids deletes exactly that draft.
            String key = TextBuilder.draftKey(session.getId(), contextId, targetId);
            localStore.deleteValue(key);
        }
    }

    @Override
    public void onStorySaved(Story story) {
        if (view != null) {
            // A null story from the request means nothing was returned to show, so the empty state
            // is displayed instead.
            if (story != null) {
                view.showStory(story);
            } else {
                view.showEmptyState();
            }
        }
    }

    @Override
    public String getCachedToken() {
        UserSession session = getUserData();
        // Without a session this returns a decoded fallback string instead of reading the store.
        return session != null
                ? localStore.getCounterValue(session.getId())
                : StringDecoder.decode(-439521017483884L);
    }

    @Override
    public Draft loadDraft(String contextId, String targetId) {
        UserSession session = getUserData();
        if (session != null) {
            String key = TextBuilder.draftKey(session.getId(), contextId, targetId);
            String json = localStore.getValue(key);
            // Gson returns null for a null JSON string, so a draft that was never saved yields
            // null.
            return new Gson().fromJson(json, Draft.class);
        } else {
            return null;
        }
    }

    @Override
    public ArticlePreview loadDetail(String cacheKey) {
        String json = localStore.getValue(TextBuilder.detailKey(cacheKey));
        try {
            // A preview that cannot be parsed is reported as null rather than as an exception.
            return JsonResponseParser.parseArticlePreview(json);
        } catch (HappyException e) {
            return null;
        }
    }

    @Override
    public String getStoredKey() {
        UserSession session = getUserData();
        return session != null
                ? localStore.getValue(TextBuilder.storedKey(session.getId()))
                : StringDecoder.decode(-439405053366892L);
    }

    @Override
    public ArrayList<Status> loadStatusList() {
        UserSession session = getUserData();
        ArrayList<Status> statuses = new ArrayList<>();

        if (session != null) {
            // Starts from an empty list. A parse failure is logged and leaves that empty list. A
            // missing stored value (null) also forces a new empty list, whatever the parser
            // returned.
            String json = localStore.getPairValue(session.getCompany().getId(), session.getId());
            try {
                statuses = JsonResponseParser.parseStatuses(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-439409348334188L), StringDecoder.decode(-439353513759340L), e);
            }
            if (json == null) {
                statuses = new ArrayList<>();
            }
        }

        return statuses;
    }

    @Override
    public void markOnboardingSeen() {
        // The onboarding flag is written to SecurePrefs as true, not to the AppDatabase store.
        SecurePrefs.putBoolean(context, StringDecoder.decode(-439473772843628L), true);
    }

    /**
     * Failures on this path are ignored; the view state is not changed.
     */
    @Override
    public void failureCall(HappyException exception) {
    }
}
