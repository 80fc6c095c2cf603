/*
 * Drives the comment form: it reads the story, any comment being edited, the parent id and a
 * public flag from the screen arguments, fills the screen from the repository, and turns user
 * actions into draft saves, exit dialogs or a post. readArguments has to run first, because
 * loadData, restoreDraft and postComment read story without a null check. The repository's
 * callbacks (reactions, chosen area, post result, errors) come back to this presenter and are
 * passed on to the view.
 */
package app.comment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.LanguageManager;

public class CommentPresenter implements  CommentFormPresenter
{
    private final CommentFormView  view;
    private final CommentDataSource repository;

    private Story               story;
    private Comment             comment;
    private ArrayList<Reaction> reactions;
    private Category category;
    private CompanyArea         area;
    private Reaction            reaction;
    private String parentId;
    private boolean isPublic;


    /**
     * The repository is built from the view's context and gets this presenter at once, so every
     * callback it makes can reach it.
     */
    public CommentPresenter(CommentFormView view)
    {
        this.view = view;
        repository = new CommentRepository(view.getContext());
        repository.setView(this);
    }


    /**
     * Only the text, mentions and chosen reaction go into the draft; attached images and the
     * upload token are not kept.
     */
    private Draft buildDraft()
    {

        Draft draft = new Draft();
        draft.setComment(view.getCommentText());
        draft.setMentions(view.getMentions());
        draft.setReaction(reaction);
        return draft;
    }

    @Override public void loadData()
    {
        if (isPublic)
        {
            view.showPublicWarning();
        }

        area = repository.getArea(story);
        category = repository.getCategory(story.getCategoryId(),
                                                               story.getCategoryType());
        view.setupCommentInput();
        reactions = repository.loadReactions();
        UserSession us = repository.getUserData();
        view.setUserInfo(us.getFullName(), us.getAvatar());
        view.setAvatar(us.getSessionId());
        // The reaction picker is enabled only for a new comment or for an edited comment that has
        // no reaction yet.
        view.setReactionsEnabled(comment == null || comment.getReaction() == null);
        view.setupToolbar();
        view.initEditor();
        view.setupListeners();
        view.showAreaCategoryOptions(area, category);
        view.showAreaCategory(area, category);

        // The edited comment's reaction becomes the current one, which drafts and postComment then
        // use.
        if (comment != null)
        {
            view.fillComment(comment);
            this.reaction = comment.getReaction();
        }
    }

    /**
     * Null arguments leave story, comment, parentId and isPublic at their defaults.
     */
    @Override public void readArguments(Bundle arguments)
    {
        if (arguments != null)
        {
            comment = (Comment) arguments.getSerializable("comment");
            story = (Story) arguments.getSerializable("post");
            isPublic = arguments.getBoolean("ispublic", false);
            parentId = arguments.getString("parent_id", "");
        }
    }

    @Override public void restoreDraft()
    {
        Draft stored = repository.getDraft(story.getId(), parentId);
        // A stored draft is shown only for a new comment and is deleted straight away, so it
        // appears once unless onSubmit saves it again; when editing, or with no draft, the view
        // shows that there is none.
        if ((stored != null) && (comment == null))
        {
            view.showDraft(stored);
            repository.deleteDraft(story.getId(), parentId);
        } else
        {
            view.showNoDraft();
        }
    }

    /**
     * For example, category type 20 gives false whatever the data source returns; only type 21 can
     * give true.
     */
    @Override public void onCommentLoaded(Comment comment)
    {
        boolean isBirthday = repository.isBirthdayDismissed()
                             && (story.getCategoryType() == 21);
        view.showComment(comment, isBirthday);
    }

    @Override public void errorService(HappyException e)
    {
        view.errorService(e);
    }

    @Override public void finishLoading()
    {
        view.finishLoading();
    }

    @Override public void onReactionsClicked()
    {
        if (reactions != null)
        {
            view.showReactions(reactions);
        }
    }

    @Override
    public void setReactions(ArrayList<Reaction> reactions)
    {
        this.reactions = reactions;
    }

    /**
     * When editing, shows the comment's images and videos; otherwise stores the form as a draft
     * under the story id and parentId.
     */
    @Override public void onSubmit()
    {
        if (comment != null)
        {
            view.showAttachments(comment.getImages(), comment.getVideos());
        } else
        {
            Draft toStore = buildDraft();
            repository.saveDraft(toStore, story.getId(), parentId);
            view.showDraftSaved();
        }
    }

    @Override
    public void setArea(CompanyArea area)
    {
        this.area = area;
        view.showAreaCategoryOptions(area, category);
        view.showAreaCategory(area, category);
    }

    @Override
    public void setReaction(Reaction reaction)
    {
        this.reaction = reaction;
        view.showReaction(reaction);
    }

    @Override public void onAttachImage(Uri path)
    {
        String content = view.getCommentText();
        if ((reaction == null) && (TextUtils.isEmpty(content)))
        {
            view.insertText(path.toString());
            view.finishScreen();
        } else
        {
            view.insertText(content + " " + path.toString());
        }
    }

    /**
     * Checked in order: pending changes open the discard dialog, an empty form shows an error
     * dialog, and only otherwise does the screen close.
     */
    @Override public void onExitRequested()
    {
        if (view.hasChanges())
        {
            view.showDiscardDialog();
        } else if (hasNoContent())
        {
            view.showDialog(LanguageManager.getString("ERROR"),
                            LanguageManager.getString("ERROR_SEND_COMMENT"));
        } else
        {
            view.finishScreen();
        }
    }

    /**
     * True when there are no images, no video, the text is empty and no reaction is chosen.
     */
    private boolean hasNoContent()
    {
        return (view.getAttachedImages()
                                  .size() <= 0) && (TextUtils.isEmpty(view.getCommentText()))
               && (TextUtils.isEmpty(view.getUploadToken()))
               && (reaction == null);
    }

    @Override public void onCommentSent()
    {
        view.showToast("");
    }

    @Override public void postComment()
    {
        String              reactionId  = (reaction != null) ? reaction.getId() : null;
        String              comment     = view.getCommentText();
        // When area and category are both known, text and reaction are each kept only if the area
        // allows them and the category enables them. For example, comments disabled in the
        // category send null text even though the area allows comments. If either is null, both
        // pass unchanged.
        if (area != null && category != null)
        {
            comment = ((area.isInteractiveComment()) && (category.isCommentsEnabled()))
                      ? comment
                      : null;

            reactionId = ((area.isInteractiveReaction()) && (category.isReactionsEnabled()))
                         ? reactionId
                         : null;
        }

        // An empty commentId marks a new comment; an edited one sends its own id.
        String commentId = (this.comment != null) ? this.comment.getCommentId() : "";


        repository.postComment(commentId, story.getId(), reactionId,
                               (TextUtils.isEmpty(comment)) ? null : comment, view.getMentions(),
                               parentId, story.isEvent(), story.getIdEventDate(),
                               view.getAttachedImages(), view.getUploadToken());
    }
}
