/*
 * Declares what the status composer asks of its presenter. That covers fetching and caching the
 * status list and publishing a post with its text, media, document, mentions, poll, audience and
 * visibility fields. It also covers saving, loading and removing drafts and their stored hashes
 * and keys. StatusPresenter implements it, and a StatusView is bound through attachView.
 */
package app.post.composer;

import app.model.UserProfile;
import app.model.UserSession;
import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.Status;

import app.model.ArticlePreview;

import java.util.ArrayList;

import app.base.SessionHolder;

public interface StatusPresenterContract extends SessionHolder {
    void saveDraft(Draft draft, String userId, String companyId, String statusId);
    void markOnboardingSeen();
    void fetchStatuses();
    void publishStatus(String anonymousToken, String groupId, String categoryId,
                       int type, String statusId, String text,
                       ArrayList<String> imagePaths, String videoPath, DocumentItem document,
                       String areaId, int visibility, ArrayList<Mention> mentions,
                       Poll poll, String sharedId);
    void saveDraftKey(String draftKey);
    void removeDraft(String contextId, String targetId);
    String getCachedToken();
    Draft loadDraft(String contextId, String targetId);
    ArticlePreview loadDetail(String cacheKey);
    /**
     * Takes the value before the key, the reverse of the store's own saveValue order.
     */
    void storeValue(String value, String key);
    String getStoredKey();
    void attachView(StatusView view);
    ArrayList<Status> loadStatusList();

    UserSession getUserData();

    UserProfile getUserProfile();
}
