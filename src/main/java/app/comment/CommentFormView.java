/*
 * Declares what the comment form screen offers its presenter: setup steps that loadData runs in
 * order, display of the user, reactions, area and category, drafts, attachments and dialogs, and
 * getters for the text, mentions, attached images and upload token that the presenter reads when
 * it builds drafts and posts. It extends ContextView, whose context the presenter uses to build
 * its repository.
 */
package app.comment;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

public interface CommentFormView extends ContextView
{
    void setupToolbar();

    void initEditor();

    void setupListeners();

    void setUserInfo(String info, String name);

    void setAvatar(String avatarUrl);

    void setupCommentInput();

    void showReactions(ArrayList<Reaction> reactions);

    void showReaction(Reaction reaction);

    void showAreaCategory(CompanyArea area, Category category);

    void showAreaCategoryOptions(CompanyArea area, Category category);

    void fillComment(Comment comment);

    void insertText(String text);

    void showDraft(Draft draft);

    void showNoDraft();

    void showDraftSaved();

    void finishScreen();

    /**
     * Checked first on send; true while an attachment still uploads, and then a wait message is
     * shown instead of sending, and the send goes on when the upload ends.
     */
    boolean hasChanges();

    ArrayList<Mention> getMentions();

    ArrayList<String> getAttachedImages();

    /**
     * birthdayDismissedFlag is true only when the data source reports it and the story's category
     * type is 21.
     */
    void showComment(Comment comment, boolean birthdayDismissedFlag);

    void setReactionsEnabled(boolean enabled);

    void showAttachments(ArrayList<String> imagesUrl, ArrayList<String> videosUrl);

    void showDiscardDialog();

    void showDialog(String title, String message);

    /**
     * An empty or null token counts as no content when the presenter decides what exit does.
     */
    String getUploadToken();

    void showPublicWarning();

    String getCommentText();

    void errorService(HappyException e);

    void startLoading(String message);

    void onAttachmentsCleared();

    void onDraftCleared();

    void onPreviewCleared();

    void showDraftError();

    void onReactionsDismissed();
}
