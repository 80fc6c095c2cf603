/*
 * Declares what the status composer screen exposes to its presenter: loading state, showing a
 * returned story or an empty state, and service errors. It also gives access to the post being
 * edited, including its status, story, audience, poll, mentions and group. StatusPresenter calls
 * startLoading before publishing, then showStory or showEmptyState when the story returns. On a
 * failed load it calls finishLoading before errorService.
 */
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

public interface StatusView {

    void showEmptyState();
    void hideLoading();
    void showStatus(Status item);
    boolean containsMention();
    void start();
    boolean hasContent();
    void readIntent(Intent intent);
    void errorService(HappyException ex);
    Poll getPoll();
    void publish();
    void saveDraft(Draft draft);
    void initMentions();
    void updateIcon();
    void onMentionQuery(String query);
    void toggleGroup();
    void selectAudience(Audience info);
    void updateAnonymity(boolean toggle);
    int getBackgroundColor();
    void showStory(Story story);
    void loadStatuses();
    void restoreDraft(boolean isRefresh);
    boolean isNewPost();
    boolean isAnonymityOptional();
    boolean canInteract();
    void setAnonymousName(String token);
    Status getStatus();
    void finishLoading();
    String getGroupId();
    Audience getAudience();
    void setMentions(ArrayList<Mention> mentions);
    void addMentionSuggestion(String id, String name);
    Story getStory();
    ArrayList<Audience> getAudiences();
    void setPoll(Poll poll);
    /**
     * StatusPresenter passes false as terms when it starts loading for a publish.
     */
    void startLoading(String message, boolean terms);
    void resetImages();
    MentionEditor getMentionsHelper();
}
