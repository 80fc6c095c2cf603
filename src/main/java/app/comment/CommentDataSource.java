/*
 * Lists the storage and server operations the comment presenter relies on: reading and clearing
 * drafts keyed by story and parent, the signed-in session, the cached reaction list, area and
 * category lookup, and sending a comment. setView attaches the presenter that later results are
 * reported to.
 */
package app.comment;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;

import app.model.UserSession;

import java.util.ArrayList;

public interface CommentDataSource
{
    Draft getDraft(String storyId, String parentId);

    void deleteDraft(String storyId, String parentId);

    boolean isBirthdayDismissed();

    UserSession getUserData();

    void setView(CommentFormPresenter view);

    ArrayList<Reaction> loadReactions();

    void saveDraft(Draft draft, String postId, String parentId);

    /**
     * CommentPresenter passes an empty commentId for a new comment, and null for empty text or no
     * reaction.
     */
    void postComment(String commentId, String publicationId, String reactionId, String comment,
                     ArrayList<Mention> mentions, String parentId, Boolean isEvent, int idEventDate,
                     ArrayList<String> attachedImages, String uploadToken);

    CompanyArea getArea(Story story);

    Category getCategory(String categoryId, int categoryType);
}
