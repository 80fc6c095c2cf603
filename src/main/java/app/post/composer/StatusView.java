package app.post.composer;

import android.content.Intent;

import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.MentionEditor;

import java.util.ArrayList;

/**
 * Callbacks the composer presenter uses to drive the screen: loading state, input, audiences,
 * polls, drafts and stories.
 */
public interface StatusView {
    void hideLoading();
    void finishLoading();
    void resetState();
    ArrayList<Audience> getAudiences();
    void setAudience(Audience target);
    void setMentions(ArrayList<Mention> mentions);
    MentionEditor getMentionEditor();
    void setText(String text);
    Poll getPoll();
    void setPoll(Poll poll);
    void clearMedia();
    void showPollEditor();
    void showMessage(String message);
    void setActionsEnabled(boolean enabled);
    void showDraft(Draft draft);
    void refreshList();
    void showWarning(String title, String message);
    void showStory(Story story);
    void showEmptyState();
    void showStatus(Status status);
    boolean isEditing();
    boolean isRefreshing();
    boolean isFilterEnabled();
    boolean isEmpty();
    boolean hasInput();
    String getGroupId();
    Status getSelectedStatus();
    /**
     * The boolean controls whether the user can cancel the loading indicator; publishing passes
     * false.
     */
    void startLoading(String message, boolean cancelable);
    void startIntent(Intent intent);
    void showDraftDialog();
    void errorService(HappyException exception);
    int getPendingCount();
    void clearInput();
    void dismiss();
    Audience getSelectedAudience();
    Story getStory();
    void setPhotoEnabled(boolean enabled);
}
