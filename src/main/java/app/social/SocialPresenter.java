/*
 * Presenter that turns view actions into JSON request bodies, sends them through the request
 * classes, and passes their callbacks on to the attached SocialView. Each network action first
 * reads the session from UserSession.getInstance. With a null session the action does nothing.
 * Otherwise the body carries the session id plus the version code and stored setting from
 * AppHelper. Local state lives in the AppDatabase key–value store under keys built by TextBuilder,
 * most of them scoped by user id: post detail JSON, drafts, seen times, flags and settings. Call
 * setView first, because loadArea, findArea and downloadDocument read the view's activity
 * directly.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.ApiResponse;
import app.data.SecurePrefs;
import app.documentary.DocumentCallbacks;
import app.model.ArticlePreview;
import app.model.AreaResponse;
import app.model.ClientSettings;
import app.model.PostDetail;
import app.model.CommentPage;
import app.model.UserSession;
import app.storage.DownloadStorage;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import rating.CommentsRequest;
import rating.DocumentRateRequest;
import rating.RatingRequest;

import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import strings.StringDecoder;

import api.DeleteRequest;
import api.DocumentListRequest;
import api.EventRequest;
import api.FeedRequest;
import api.FollowRequest;
import api.PostCreateRequest;
import api.PostDetailRequest;
import api.PrivacyRequest;
import api.ReactionCallback;
import api.TimelineRequest;
import api.UnlikeRequest;
import api.UpdateCommentRequest;
import api.VoteRequest;

import java.util.ArrayList;

import com.happydonia.exoplayer.models.AutoplayStatus;

import app.areas.AreaFinder;
import app.areas.AreaListener;

/**
 * Implements one callback interface per request type, so this one object is passed as the listener
 * to each send call below and receives every outcome.
 */
public class SocialPresenter implements SocialPresenterActions, PostCreateRequest.PostCreateCallback, AreaListener, UpdateCommentRequest.UpdateCommentCallback, TimelineRequest.TimelineCallback, VoteRequest.VoteCallback, DeleteRequest.DeleteCallback, UnlikeRequest.UnlikeCallback, DocumentCallbacks, FollowRequest.FollowCallback, PrivacyRequest.PrivacyCallback, CommentsRequest.CommentsCallback, FeedRequest.FeedCallback, DocumentRateRequest.RateCallback, ReactionCallback.PostCallback, RatingRequest.RatingCallback, EventRequest.EventCallback, DocumentListRequest.DocumentListCallback, PostDetailRequest.PostDetailCallback {

    private final Context context;
    /**
     * Null until setView is called. Callbacks read this field when they run, so a later setView
     * sends any response still pending to the new view.
     */
    private SocialView ui;
    /**
     * Database singleton for the context, used here as a string key–value store.
     */
    private final AppDatabase db;
    @Override
    public void setView(SocialView ui) {
        this.ui = ui;
    }

    /**
     * Only stores the context and fetches the database; no view is attached yet, so setView must
     * follow before any result can be shown.
     */
    public SocialPresenter(Context activity) {
        this.context = activity;
        this.db = AppDatabase.getInstance(context);
    }
    @Override //--- Posts & feed ---//
    public void loadFeed(String area, Boolean hasfiles, int page) {
        UserSession user = getUserData();
        // Area, hasfiles and page go into the body unchanged; the reply comes back through the
        // FeedRequest.FeedCallback methods implemented below.
        if (user != null) FeedRequest.send(JsonBodyBuilder.buildFollowBody(user.getSessionId(), area, hasfiles, page, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context)), this);
    }
    @Override
    public void createPost(int feedId, Integer want, Integer displayMode, boolean V, String type, String hint, String media) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildCreatePostBody(session.getSessionId(), type, feedId, want, displayMode, hint, media, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            Bundle extras = new Bundle();
            // V travels in the request extras rather than in the JSON body built above.
            extras.putBoolean(StringDecoder.decode(-441196054729324L), V);
            PostCreateRequest.send(body, extras, this); }
    }

    @Override
    public void onPostLoaded(PostDetail res , Bundle infoBundle, String json) {
        if (ui != null) {
            ui.finishLoading();
            ui.showPost(res);
            // Only a response with a post and status 1 is cached; the raw JSON string is stored so
            // loadPageData can parse it again on the next visit.
            if (res != null && res.getPost() != null && res.getStatus() == 1) {
                // The key is rebuilt from the four extras that loadPageData attached to the
                // request (hint, id, index, user id), so it matches the key loadPageData reads.
                this.db.saveValue(buildCacheKey(infoBundle.getString(StringDecoder.decode(-441599781655148L)),
                        infoBundle.getInt(StringDecoder.decode(-441565421916780L)),
                        infoBundle.getInt(StringDecoder.decode(-441552537014892L)),
                        infoBundle.getString(StringDecoder.decode(-441458047734380L))), json);
            }
        }

    }
    // Posts without an id are cached by their hint, the others by id and index
    private String buildCacheKey(String hint, int postId, int index, String userId) {
        // Example: postId 0 with hint "abc" gives the hint key; postId 42 with index 3 gives the
        // id key "42"/"3", and the hint is then not part of the key.
        if (postId == 0) {
            return TextBuilder.hintPostKey(hint, userId);
        } else {
            return TextBuilder.idPostKey(String.valueOf(postId), String.valueOf(index), userId);
        }
    }

    private String getAuthToken() {
        // The returned value is the fixed string from StringDecoder whether or not a session
        // exists.
        String token = StringDecoder.decode(-441595486687852L);
        UserSession user = getUserData();
        // The counter is looked up, but its value is not used
        if (user != null) {
            this.db.getCounterValue(user.getId());
        }
        return token;
    }

    /**
     * Cache first, then network. It returns the cached post for this hint/id/index at once, or
     * null, and also sends a fresh request. That result arrives later in onPostLoaded, which shows
     * it and overwrites the cache.
     */
    @Override
    public PostDetail loadPageData(String hint, int id, int index, boolean V, String kind, String sortBy) {
        UserSession session = getUserData();
        PostDetail result = null;
        if (session != null) {
            String key = buildCacheKey(hint, id, index, session.getId());
            String raw = this.db.getValue(key);
            try {
                // A missing or unparsable cache entry leaves result null; the exception is
                // swallowed so the network request below still goes out.
                result = JsonResponseParser.parsePostDetail(raw);
            } catch (HappyException ex) {
            }
            // The message depends only on some cached text existing, even when that text failed to
            // parse.
            if (ui != null && !TextUtils.isEmpty(raw)) {
                ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441397918192236L)));
            }
            String body;
            // Session state 1 uses the client-scoped body built from cached client settings, which
            // leaves out index, V, kind and sortBy. Every other state uses the full post detail
            // body.
            if (session.getSessionState() == 1) {
                ClientSettings cs = loadUserProfile();
                // With no cached client settings, a fixed string stands in for the client id.
                String clientId = (cs != null) ? String.valueOf(cs.getClientId()) : StringDecoder.decode(-441363558453868L);
                body = JsonBodyBuilder.buildClientPostBody(
                        clientId, hint, getAuthToken(), id,
                        AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)
                );
            } else {
                body = JsonBodyBuilder.buildPostDetailBody(
                        session.getSessionId(), hint, getAuthToken(), id, index, V,
                        kind, sortBy, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)
                );
            }

            // onPostLoaded reads these four extras to rebuild the cache key, so the keys written
            // here must stay paired with the ones read there.
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-441354968519276L), hint);
            extras.putInt(StringDecoder.decode(-441320608780908L), id);
            extras.putInt(StringDecoder.decode(-441290544009836L), index);
            extras.putString(StringDecoder.decode(-441230414467692L), session.getId());
            PostDetailRequest.send(body, extras, this);
        }
        return result;
    }

    /**
     * Reads the cached client settings JSON for the current user; returns null with no session, no
     * stored entry or a parse failure.
     */
    private ClientSettings loadUserProfile() {
        UserSession session = getUserData();
        ClientSettings profile = null;
        if (session != null) {
            String json = this.db.getValue(TextBuilder.clientSettingsKey(session.getId()));
            try {
                profile = JsonResponseParser.parseClientSettings(json);
            } catch (HappyException ignore) {
            }
        }
        return profile;
    }

    @Override
    public void markSeen(String key) {
        UserSession session = getUserData();
        if (session != null) {
            // Stores the current time in epoch milliseconds under a per-user seen key;
            // removeFromCache deletes that same key.
            String seenKey = TextBuilder.seenKey(key, session.getId());
            this.db.saveValue(seenKey, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onPostCreated(ApiResponse response, Bundle extras) {
        if (ui != null) {
            // The unread count comes from the extras returned with the response; Bundle.getInt
            // gives 0 when the key is absent.
            int unread = extras.getInt(StringDecoder.decode(-440289816629868L));
            ui.setUnreadCount(unread);
            ui.finishLoading();
        }
    }

    @Override
    public void removeFromCache(String hint) {
        UserSession session = getUserData();
        if (session != null) {
            this.db.deleteValue(TextBuilder.seenKey(hint, session.getId()));
        }
    }

    @Override
    public void rate(String documentId, String activityId) {
        UserSession session = getUserData();
        if (session != null) {
            // Both ids go through Integer.parseInt, so non-numeric text throws
            // NumberFormatException before anything is shown or sent. The state argument is fixed
            // at 1.
            String body = JsonBodyBuilder.buildInvitationStateBody(session.getSessionId(), session.getId(), Integer.parseInt(documentId), Integer.parseInt(activityId), 1, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) {
                ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441887544463980L)));
            }
            RatingRequest.send(body, null, this);
        }
    }
    // ---------- Drafts/Areas ----------//
    @Override
    public void clearCache() {
        // Writes a fixed marker under a global key that has no user scope; nothing is deleted
        // here.
        this.db.saveValue(TextBuilder.cacheResetKey(), StringDecoder.decode(-441805940085356L));
    }

    @Override
    public void saveDraft(Draft draft, String uuid) {
        UserSession session = getUserData();
        if (session != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The draft is stored as Gson JSON under a key of user id, uuid and a fixed suffix;
            // loadDraft and deleteDraft build the same key.
            String json = gson.toJson(draft);
            this.db.saveValue(TextBuilder.draftKey(session.getId(), uuid, StringDecoder.decode(-440977011397228L)), json);
        }
    }

    @Override
    public Draft loadDraft(String uuid) {
        UserSession session = getUserData();
        if (session != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String key = TextBuilder.draftKey(session.getId(), uuid, StringDecoder.decode(-440981306364524L));
            String raw = this.db.getValue(key);
            // Gson returns null for a null string, so a draft that was never saved comes back as
            // null.
            return gson.fromJson(raw, Draft.class);
        }
        return null;
    }

    @Override
    public void deleteDraft(String uuid) {
        UserSession session = getUserData();
        if (session != null) {
            String key = TextBuilder.draftKey(session.getId(), uuid, StringDecoder.decode(-441002781201004L));
            this.db.deleteValue(key);
        }
    }

    @Override
    public CompanyArea loadArea(int aId, boolean canWrite, boolean canMentionOnly, boolean isFromNotifications) {
        UserSession session = getUserData();
        CompanyArea res = null;
        if (session != null) {
            // Needs an attached view for its activity. The id is passed as text with fixed
            // options, and this method's boolean arguments do not reach AreaFinder.
            AreaFinder af = new AreaFinder(this.ui.getActivity(), session, this);
            res = af.loadArea(String.valueOf(aId), false, true, true, 1550);
        }
        return res;
    }

    @Override
    public void onAreaSelected(CompanyArea area, boolean isStart, boolean canWrite, boolean canMentionOnly) {
        // Passes canWrite and canMentionOnly to the view; isStart is not used.
        if (ui != null) ui.showAreas(area, canWrite, canMentionOnly);
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean isMember, Coworker coworker) {

    }

    @Override
    public void onLoadFailed(HappyException error) {
    // This failure only stops the loading indicator and shows no error, unlike onLoadError.
    if (ui != null) ui.finishLoading();
    }

    @Override
    public void onLoadError(HappyException error) {
     failureCall(error);
    }

    /**
     * Shared failure path: stops loading, then hands the exception to the view. onLoadError,
     * onCommentPageError and onPostFailure all come through here.
     */
    @Override
    public void failureCall(HappyException e) {
        if (ui != null) { ui.finishLoading(); ui.errorService(e); }
    }
    @Override
    public void onRefreshRequested(Bundle extras) {
        if (ui != null) {
            // Only a true value under this key shows the deleted state; a missing key reads as
            // false and nothing happens.
            if (extras.getBoolean(StringDecoder.decode(-440324176368236L))) ui.showDeleted();
        }
    }

    @Override
    public CompanyArea findArea(int i, int categoryType) {
        UserSession session = getUserData();
        CompanyArea result = null;
        if (session != null) {
            AreaFinder finder = new AreaFinder(this.ui.getActivity(), getUserData(), this);
            // When the id lookup returns null, the result falls back to the session company's
            // group for categoryType.
            result = finder.findById(i);
            if (result == null) {
                result = session.getCompany().getGroupByCategoryType(categoryType);
            }
        }
        return result;
    }
    // ---------- Permissions & settings ----------//
    @Override
    public AreaResponse getSettings() {
        UserSession session = getUserData();
        if (session != null) {
            // Returns null when there is no session, nothing is stored, or the JSON fails to
            // parse.
            String json = this.db.getValue(TextBuilder.areaResponseKey(session.getId()));
            if (json != null) {
                try {
                    return JsonResponseParser.parseAreaResponse(json);
                } catch (HappyException ignore) {
                }
            }
        }
        return null;
    }

    @Override
    public boolean isDownloaded(String fileName) {
        // A new DownloadStorage is created on each call; the check depends only on the file name.
        DownloadStorage ds = new DownloadStorage(this.context);
        return ds.downloadExists(fileName);
    }
    /**
     * Used only when there is no session. With a session, whatever SecurePrefs returns replaces
     * it.
     */
    private static final String DEFAULT_PHOTOS_PATH = StringDecoder.decode(-446981375677036L);

    @Override
    public String getImagePath() {
        String path = DEFAULT_PHOTOS_PATH;
        UserSession session = getUserData();
        if (session != null) {
            // The preference key is a fixed prefix followed by the user id, so each user keeps a
            // separate path.
            String key = StringDecoder.decode(-446985670644332L) + session.getId();
            path = SecurePrefs.getString(this.context, key);
        }
        return path;
    }
    /**
     * As with the photos path, this default is returned only when there is no session.
     */
    private static final String DEFAULT_THUMB_PATH = StringDecoder.decode(-447002850513516L);

    @Override
    public String getThumbPath() {
        String path = DEFAULT_THUMB_PATH;
        UserSession session = getUserData();
        if (session != null) {
            String key = StringDecoder.decode(-446989965611628L) + session.getId();
            path = SecurePrefs.getString(this.context, key);
        }
        return path;
    }
    /**
     * Parsed only when there is no session. With a session the stored value is parsed instead, and
     * that value is null if nothing was saved.
     */
    private static final String DEFAULT_AUTOPLAY_STATUS = StringDecoder.decode(-441814530019948L);
    @Override
    public AutoplayStatus getAutoplayStatus() {
        String raw = DEFAULT_AUTOPLAY_STATUS;
        UserSession session = getUserData();
        if (session != null) {
            String key = TextBuilder.autoplayKey(session.getId());
            raw = this.db.getValue(key);
        }
        return AppUtils.parseAutoplayState(raw);
    }

    @Override
    public ArticlePreview getArticlePreview(String url) {
        // The preview cache is keyed by URL alone, so it is shared across users; the result is
        // null when absent or unparsable.
        String key = TextBuilder.articlePreviewKey(url);
        String json = this.db.getValue(key);
        ArticlePreview art = null;
        try {
            art = JsonResponseParser.parseArticlePreview(json);
        } catch (HappyException ignore) {
        }
        return art;
    }
    @Override
    public boolean isFilterActive() {
        String raw = this.db.getValue(TextBuilder.notificationsKey());
        // Boolean.parseBoolean gives false for null or any text other than "true" (ignoring case),
        // so the filter starts off.
        return Boolean.parseBoolean(raw);
    }

    @Override
    public void setFilterActive(boolean active) {
        // Stored as "true" or "false" so isFilterActive can read it back with parseBoolean.
        this.db.saveValue(TextBuilder.notificationsKey(), Boolean.toString(active));
    }
    // ---------- Post CRUD ----------//
    @Override
    public void publishPost(String id, String kind, String hint, ArrayList<Mention> mentions, Boolean notify, int displayMode, ArrayList<String> tags, String sent) {
        UserSession session = getUserData();
        if (session != null) {
            // A fixed string fills the second field and null fills one list slot; the reply comes
            // back through ReactionCallback.PostCallback.
            String body = JsonBodyBuilder.buildMessageBody(session.getSessionId(), StringDecoder.decode(-441951968973420L), id, kind, hint, mentions, null, notify, displayMode, tags, sent, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441939084071532L)));
            ReactionCallback.send(body, null, this);
        }
    }

    @Override
    public void unlike(String uuid) {
        UserSession session = getUserData();
        if (session != null) {
            // The body carries only the session id and uuid besides the usual version fields.
            String body = JsonBodyBuilder.buildUnlikeBody(session.getSessionId(), uuid, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441011371135596L)));
            UnlikeRequest.send(body, this);
        }
    }

    // ---------- Download / Document ----------//
    @Override
    public void downloadDocument(Document doc) {
        // Reads the activity from the view, so setView must have been called. This presenter
        // receives the download callbacks, and 100 is passed as given.
        DocumentDownloader downloader = new DocumentDownloader(this.ui.getActivity(), doc, this, 100);
        downloader.startDownload();
    }

    /**
     * Document selection and update events are accepted and ignored.
     */
    @Override
    public void onDocumentSelected(Document doc) {

    }

    @Override
    public void onDocumentUpdated(Document doc) {

    }

    // ---------- Comments ----------//
    @Override
    public void loadComments(int entityId, int page, boolean isFirstPage) {
        UserSession session = getUserData();
        if (session != null) {
            // entityId is sent as text; isFirstPage is passed through to the body builder.
            String body = JsonBodyBuilder.buildCommentsBody(session.getSessionId(), String.valueOf(entityId), page, isFirstPage,AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441982033744492L)));
            CommentsRequest.send(body, this);
        }
    }
    @Override
    public void sendComment(String comment, int entityId, String entityType, int parentId) {
        UserSession session = getUserData();
        if (session != null) {
            // The body carries the comment, entity id and type. parentId is not part of it and
            // travels only in the extras.
            String body = JsonBodyBuilder.buildOptionalBody(session.getSessionId(), comment, entityId, entityType, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441775875314284L)));
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-441788760216172L), parentId);
            DocumentListRequest.send(body, extras, this);
        }
    }

    @Override
    public void updateComment(String uuid, String update, boolean showsPopup) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildUpdateCommentBody(session.getSessionId(), uuid, update,
            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The progress message appears only when showsPopup is true; the request is sent
            // either way.
            if (ui != null && showsPopup) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441127335252588L)));
            UpdateCommentRequest.send(body, this);

        }
    }
    @Override
    public void deleteItem(String what) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildDeleteBody(session.getSessionId(), what,
            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441058615775852L)));
            DeleteRequest.send(body, this);
        }
    }

    @Override
    public void setFollow(String entity, boolean followType, int userId) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildFollowBody(session.getSessionId(), entity, followType, userId, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441007076168300L)));
            FollowRequest.send(body, this);
        }
    }
    @Override
    public void setReaction(String sKey, int userId, int reactionId) {
        UserSession session = getUserData();
        if (session != null) {
            // reactionId goes only into the extras. The body carries sKey and userId.
            String body = JsonBodyBuilder.buildIntBody(session.getSessionId(), sKey, userId, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441724335706732L)));
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-441694270935660L), reactionId);
            EventRequest.send(body, extras, this);
        }
    }
    @Override
    public void setPrivacy(String what, Boolean privacy, int saveCallback) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildPrivacyBody(session.getSessionId(), what, privacy, saveCallback, AppHelper.getVersionCode(context),AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-440964126495340L)));
            PrivacyRequest.send(body, this);
        }
    }
    @Override
    public void rateDocument(int feedId, int postId, int points) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildDocumentRateBody(session.getSessionId(), feedId, postId, points,
            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441161694990956L)));
            DocumentRateRequest.send(body, this);

        }
    }
    @Override
    public void castVote(Vote vote, String voteId) {
        UserSession session = getUserData();
        if (session != null) {
            // For an anonymous vote, the stored counter value for this user is sent as the user
            // id; otherwise null is passed.
            String userId = vote.isAnnonymous() ? this.db.getCounterValue(session.getId()) : null;
            String body = JsonBodyBuilder.buildFiveBody(session.getSessionId(), voteId, vote.getValue(), userId,
            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (ui != null) ui.showMessage(LanguageManager.getString(StringDecoder.decode(-441092975514220L)));
            VoteRequest.send(body, this);

        }
    }
    // ---------- Timeline & profile ----------//
    @Override
    public void loadTimeline(String sKey, int filter, int mode, int offset, int pageSize, boolean V) {
        UserSession session = getUserData();
        if (session != null) {
            // Offset and pageSize control paging; V is passed through unchanged.
            String body = JsonBodyBuilder.buildTimelineBody(session.getSessionId(), sKey, filter, mode, offset, pageSize, V,
            AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            TimelineRequest.send(body, this);
        }
    }

    @Override
    public void onCommentPageLoaded(CommentPage res) {
        // A loaded comment page is displayed through the view's profile screen.
        if (ui != null) ui.showProfile(res);
    }

    // ---------- Storage / session ----------//
    @Override
    public void saveValue(String value, String key) {
        // The parameters arrive as value then key and are swapped into the key-then-value order of
        // the database call.
        this.db.saveValue(key, value);
    }
    @Override
    public void markFlag(String flag) {
        this.db.markFlag(flag);
    }
    @Override
    public UserSession getUserData() {
        // Nothing is cached in this class. Each call asks UserSession for the instance, and every
        // action treats null as logged out.
        return UserSession.getInstance(this.context);
    }
    @Override
    public String getSessionId() {
        // Falls back to a fixed string when there is no session.
        String sessionId = StringDecoder.decode(-441445162832492L);
        UserSession session = getUserData();
        if (session != null) sessionId = session.getSessionId();
        return sessionId;
    }
    @Override
    public boolean isFirstRun() {
        // First run means the flag has not been stored yet; markFlag sets such flags.
        return this.db.isNotFlagged(StringDecoder.decode(-441904724333164L));
    }
    // ---------- Success/error handlers ---------//
    @Override
    public void onDocumentRead(ApiResponse response, Bundle extras) { if (ui != null) { ui.setUnreadCount(extras.getInt(StringDecoder.decode(-440276931727980L))); ui.finishLoading(); } }
    @Override
    public void onDeleted(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.showRemoved(); } }
    @Override
    public void onFollowDone(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.showSyncDone(); } }
    @Override
    public void onSaveSuccess(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.showSaved(); } }
    /**
     * A failed save only stops the loading indicator and shows no error, unlike failureCall.
     */
    @Override
    public void onSaveFailed(HappyException error) { if (ui != null) { ui.finishLoading(); } }

    @Override
    public void onDocumentRateSuccess(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.showSuccess(); } }



    /**
     * Wraps the server message in a ServiceBadResponseException so the view handles it like any
     * other service error.
     */
    @Override
    public void onMessage(String message) { if (ui != null) { ui.finishLoading(); ui.errorService(new ServiceBadResponseException(message)); } }
    /**
     * A sent reaction only stops the loading indicator; nothing else is shown.
     */
    @Override
    public void onReactionSent(ApiResponse response, Bundle extras) { if (ui != null) ui.finishLoading(); }
    @Override
    public void onRemoveSuccess(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.refreshList(); } }
    @Override
    public void onUpdateSuccess(ApiResponse response) { if (ui != null) { ui.finishLoading(); ui.showUpdated(); } }
    @Override
    public void onUpdateFailed(HappyException error) { if (ui != null) { ui.finishLoading(); ui.showUpdateError(error); } }

    // ---------- Comment listeners ----------
    @Override
    public void onCommentsLoaded() { if (ui != null) { ui.finishLoading(); ui.showComments(); } }
    @Override
    public void onCommentPageError(HappyException e) { failureCall(e); }
    /**
     * Marks the last page without stopping the loading indicator, unlike the other handlers.
     */
    @Override
    public void onEmptyList() { if (ui != null) { ui.showLastPage(); } }
    @Override
    public void onCommentAdded(Comment comment, Bundle extras, String json) {
        // Same view updates as onPostSuccess: stop loading, then show the new comment.
        if (ui != null) { ui.finishLoading(); ui.showNewComment(comment); }
    }
    @Override
    public void onAllLoaded() {
        if (ui != null) {
            ui.finishLoading();
            ui.showAllLoaded();
        }
    }
    @Override
    public void onPostSuccess(Comment comment, Bundle extras, String json) {
        // The extras and JSON that come back with the response are not used.
        if (ui != null) { ui.finishLoading(); ui.showNewComment(comment); }
    }
    @Override
    public void onPostFailure(HappyException e) { failureCall(e); }
    @Override
    public void onEmptyResult() { if (ui != null) { ui.finishLoading(); ui.showEmpty(); } }
}
