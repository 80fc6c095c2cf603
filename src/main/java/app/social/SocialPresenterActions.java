/*
 * Contract the view layer calls on its presenter. It has two kinds of methods: actions that return
 * nothing and report later through SocialView, and synchronous getters that read cached state. In
 * SocialPresenter, the actions do nothing without a logged-in session, and setView must come
 * before any result can reach a view.
 */
package app.social;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Vote;

import app.model.ArticlePreview;
import app.model.AreaResponse;
import app.model.PostDetail;
import app.model.UserSession;

import java.util.ArrayList;

import com.happydonia.exoplayer.models.AutoplayStatus;

public interface SocialPresenterActions {

    /**
     * Returns the cached detail at once, possibly null, and starts a refresh whose result reaches
     * SocialView.showPost.
     */
    PostDetail loadPageData(String hint, int id, int index, boolean V, String kind, String sortBy);

    void loadFeed(String area, Boolean hasfiles, int page);

    void loadComments(int entityId, int page, boolean isFirstPage);

    String getSessionId();

    void clearCache();

    UserSession getUserData();

    String getThumbPath();

    void deleteDraft(String uuid);

    /**
     * Must be called before any action whose result should be displayed.
     */
    void setView(SocialView v);

    Draft loadDraft(String uuid);

    ArticlePreview getArticlePreview(String url);

    /**
     * Value comes first, then key, the reverse of the usual order.
     */
    void saveValue(String value, String key);

    boolean isDownloaded(String fileName);

    AutoplayStatus getAutoplayStatus();

    void markSeen(String key);

    AreaResponse getSettings();

    void setFollow(String entity, boolean followType, int userId);

    CompanyArea findArea(int aId, int categoryType);

    void loadTimeline(String sKey, int filter, int mode, int offset, int pageSize, boolean V);

    void saveDraft(Draft draft, String uuid);

    /**
     * SocialPresenter names the second and third parameters canWrite and canMentionOnly and
     * ignores all three booleans.
     */
    CompanyArea loadArea(int aId, boolean isStart, boolean canPublish, boolean isFromNotifications);

    void deleteItem(String what);

    String getImagePath();

    void removeFromCache(String hint);

    /**
     * Both arguments must be numeric text; SocialPresenter parses them as ints.
     */
    void rate(String documentId, String activityId);

    void sendComment(String comment, int entityId, String entityType, int parentId);

    void castVote(Vote vote, String voteId);

    void downloadDocument(Document doc);

    void rateDocument(int feedId, int postId, int points);

    boolean isFirstRun();

    /**
     * SocialPresenter names these parameters feedId, want, displayMode, type, hint and media.
     */
    void createPost(int aId, Integer currentTask, Integer fromSite, boolean V, String d, String p, String link);

    void unlike(String uuid);

    void setReaction(String sKey, int userId, int reactionId);

    void publishPost(String id, String kind, String hint, ArrayList<Mention> mentions, Boolean notify, int displayMode, ArrayList<String> tags, String sent);

    void markFlag(String flag);

    void setPrivacy(String what, Boolean privacy, int saveCallback);

    void setFilterActive(boolean active);

    void updateComment(String uuid, String update, boolean showsPopup);

    boolean isFilterActive();

}
