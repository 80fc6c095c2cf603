/*
 * Declares the callbacks a status feed and post composer screen offers to whatever drives it. They
 * cover loading, refresh and counter state, showing statuses, stories, compose data and link
 * previews, and restoring or confirming drafts. They also cover the audience, anonymity and
 * publish controls of a post. Implementers get these alongside the ContextView members through the
 * extends clause.
 */
package app.post.composer;

import android.widget.MultiAutoCompleteTextView;

import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.chat.compose.ComposeData;

import app.model.ArticlePreview;

import app.base.ContextView;

import java.util.ArrayList;

/**
 * Because this extends ContextView, implementers must also provide what ContextView declares, such
 * as the getContext, showToast and finishLoading calls that TicketCategoryFinder makes on a
 * ContextView.
 */
public interface StatusFeedView extends ContextView {

    void setLoadingState(boolean isLoading);

    void showMessage(String message);

    void setVisible(boolean visible);

    void showTitle(String title);

    void showStatuses(ArrayList<Status> statuses);

    void errorService(HappyException exception);

    void setRefreshEnabled(boolean enabled);

    void hideKeyboard();

    void setCounter(int count);

    void showCompose(ComposeData data);

    void showStoryDetail(Story story);

    void showStatusDetail(Status status);

    void showLinkPreview(String previewUrl, ArticlePreview preview, String field);

    void showCounterMessage(String message, int count);

    void showStatusMessage(String message, boolean isError);

    void showDraftSaved(String message);

    void clearFields();

    void showRefreshing();

    void restoreDraft(Draft draft);

    void setControlsState(boolean enabled, boolean isLoading);

    void setHint(String hint);

    /**
     * Hands out the photo picker widget itself, so callers can work on it directly instead of
     * through a setter on this interface.
     */
    AddPhotoView getPhotoView();

    void setSubmitEnabled(boolean enabled);

    /**
     * Exposes the mention input field itself, so mention handling can attach to the widget rather
     * than go through text setters.
     */
    MultiAutoCompleteTextView getMentionInput();

    void showStoryEdit(Story story);

    void setInputEnabled(boolean enabled);

    void showPrivateMode(boolean privateMode);

    void setInitialText(String text);

    void disableAudienceSelection();

    void showAnonymityNotice(boolean show);

    void showAnonymousKeyDialog(boolean cancelable);

    void setInteractiveEnabled(boolean enabled);

    /**
     * Enabled state and anonymous mode are passed together, so one call has to supply both.
     */
    void updatePublishButton(boolean enabled, boolean anonymous);

    void showSharedStory(Story story);

    void setSendEnabled(boolean enabled);

    void configure(String sessionId, int typeId);

    void showComposeData(ComposeData data);

    void setSharedText(String text);

    void showLoading(String message);

    void setAudienceIcon(String icon);

    void setAudienceTitle(String title, boolean anonymous);

    void setAnonymityState(int state);

    void onStoryPublished(Story story);

    void showDraft(Draft draft);
}
