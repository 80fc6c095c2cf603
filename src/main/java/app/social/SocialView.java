/*
 * Callbacks the presenter uses to drive the screen: loading state, messages, results and errors.
 * It also supplies getActivity, which the presenter needs for area lookups and downloads.
 * SocialPresenter calls these only while a view is attached.
 */
package app.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.PostDetail;
import app.model.CommentPage;

import com.happydonia.exoplayer.models.AutoplayStatus;

public interface SocialView {

    void showUpdated();

    void showError();

    void showRemoved();

    void errorService(HappyException e);

    void deleteItem(String id);

    /**
     * Called by most presenter response handlers, on success and failure alike.
     */
    void finishLoading();

    void showMessage(String res);

    void showSaved();

    void setLoadingEnabled(boolean enabled);

    void showUploaded();

    void showAllLoaded();

    AutoplayStatus getAutoplayStatus();

    void refreshList();

    /**
     * SocialPresenter calls this without a null check when loading areas and downloading
     * documents.
     */
    Activity getActivity();

    void showPopup(View view);

    void hideEmpty();

    String getCurrentQuery();

    void showPost(PostDetail post);

    void start();

    void showComments();

    void showDocument(Document doc);

    void showProfile(CommentPage res);

    void showCommentEditor(Comment comment);

    Story getStory();

    void showUpdateError(HappyException error);

    void showNewComment(Comment comment);

    void clearList();

    void showSuccess();

    void showRefresh();

    void loadFeedPage(int page);

    void showPosition(int i);

    void showNotice(String stringBuilder);

    void showLastPage();

    /**
     * SocialPresenter passes canWrite and canMentionOnly into these two boolean slots.
     */
    void showAreas(CompanyArea area, boolean canMention, boolean isFromNotifications);

    void showPreview();

    void showDeleted();

    void showVote(Vote vote);

    void showSyncDone();

    boolean checkPermission(String permission, String offlineTitle, int requestCode);

    /**
     * Receives the unread count taken from the request extras, which is 0 when absent.
     */
    void setUnreadCount(int unread);

    void showRetry();

    void showHint(String json);

    void showReaction(Reaction reaction, String title);

    void showEmpty();

    void restoreState(Bundle savedInstanceState);
}
