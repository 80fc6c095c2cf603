/*
 * Declares what a story detail screen offers the code that drives it. It covers opening other
 * screens with argument bundles, queries about the story and the user's rights, and commands that
 * update the list, the comment input, loading state and dialogs. The interface extends ContextView
 * and adds access to the screen's Lifecycle. Implementations decide how each call is shown;
 * nothing here fixes an order of calls.
 */
package app.social;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.PostDetail;

import app.base.ContextView;

import app.popup.PopupItem;

import com.happydonia.exoplayer.models.FeedEntry;

import app.adapter.FeedAdapter;

import java.util.ArrayList;

public interface StoryDetailView extends ContextView {
    void openStoryDetail(Bundle bundle);
    void openGroupDetail(Bundle bundle);
    void openStoryEditor(Bundle bundle);
    void openCoworkerProfile(Bundle bundle);
    void openDocumentViewer(Bundle bundle);
    /**
     * Unlike the other open calls, this one takes a request code along with its Bundle so the
     * returning result can be matched.
     */
    void openForResult(Bundle bundle, int requestCode);
    void openReactions(Bundle bundle);
    void openPollDetail(Bundle bundle);
    void openMediaViewer(Bundle bundle);
    void openShare(Bundle bundle);

    void dismissDialog();
    void finishView();

    /**
     * Queries for the story's id and title, the mentioned users and ids, and the current user's
     * rights to act on, edit and comment on the story.
     */
    ArrayList<String> getUserIds();
    ArrayList<Mention> getMentions();
    String getStoryId();
    String getPostTitle();
    boolean hasPermission();
    boolean canEdit();
    boolean isCommentsEnabled();

    void refreshList();
    void clearList();
    void notifyDataChanged();
    Reaction getSelectedReaction();
    void showReaction(Reaction selectedReaction);
    void showCompanyArea(CompanyArea companyArea);
    void showStory(Story story);
    void updateStory(Story story);
    /**
     * Sets an on/off state for one adapter item type.
     */
    void setItemState(FeedAdapter.ItemType item, boolean state);
    /**
     * Enables the input, with the comment field and the reaction button each switched by its
     * flag.
     */
    void setPublishOptions(boolean canComment, boolean canReact);
    void setCommentSelection(int position);
    void showCoworker(Coworker coworker);
    void showDocument(Document document);
    void showUrl(String articleUrl);
    void showAttachments(ArrayList<FeedEntry> attachments);
    void setTitleAndSubtitle(String title, String subtitle);
    void scrollToTop();
    void resetScroll();
    void updateView();

    /**
     * disableInput and enableInput switch the comment input as a whole; setPublishOptions gives
     * separate control over commenting and reacting.
     */
    void disableInput();
    void enableInput();
    void clearInput();
    /**
     * Puts an existing comment's text into the input so it can be edited.
     */
    void setCommentText(String commentToEdit);

    void showLoading();
    void showLoadingDialog();
    void hideLoadingDialog();
    void finishLoading();
    void hideProgress();
    void showRetry();

    void showEmptyView();
    void hideEmptyView();
    void showNoResults();

    void errorService(HappyException ex);
    void setDraftText(String draft);
    void showMessage(String message);
    void showWarning(String message);
    void showInfo(String title, String content);
    void showDialog(String title, String message, DialogInterface.OnClickListener onClickListener);
    void showAlertDialog(String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
    void showCoworkerDialog(String title, String content);
    void showConfirmDialog(String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String tag);

    void showPopupMenu(View v, String shareKind, String text, String link, String postId);
    void showAttachmentsMenu(ArrayList<PopupItem> items, View view);

    void setAdapter(StoryDetailAdapter commentAdapter);
    Lifecycle getLifecycle();
    void showMentions(ArrayList<Mention> select_mentions);
    void showAttachment(PostDetail uriFiles);

    void showInfoDialog(String title, String message);

    void closeScreen();

    void onCommentPublished();

    void showStoryInfo(Story story);
}
