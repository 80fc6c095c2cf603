/*
 * Callbacks a story screen offers to its row adapters and cells. StoryDetailAdapter calls
 * loadMoreComments from its closing row and hands the screen to each CommentItemPresenter. When
 * the screen also implements StoryListener, the adapter passes it to the binders as well.
 * Extending HashtagView.IHashtagEvent lets the same object receive hashtag events.
 */
package app.social;

import android.view.View;

import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;

import app.model.ArticlePreview;
import hashtag.HashtagView;

/**
 * A screen that shows stories and their comments and handles what their cells ask for: opening
 * categories, media, profiles, tags and links, refreshing, and the comment permissions and menus.
 */
public interface WallScreen extends HashtagView.IHashtagEvent {

    void refresh();

    void openImportant();

    void openCategory(int groupId, String categoryId);

    void openMedia(String url);

    int getCurrentGroupId();

    void openMemberProfile(Coworker coworker);

    void reloadMembers();

    void openHeaderDetails();

    void showEventDate(Story story, String eventDateId);

    ArticlePreview getArticlePreview(String url);

    void showCommentOptions(View anchor, Comment comment);

    void showOwnCommentOptions(View anchor, Comment comment);

    void openInternalLink(String url);

    boolean canComment();

    boolean canModerate();

    boolean isAdmin();

    boolean isAuthor();

    void openUserProfile(String userId, String name, String lastName);

    void onVideoPlayed(String videoId);

    void openTag(String tag);

    void openMention(String userId, String userName);

    /**
     * Invoked on every tap of StoryDetailAdapter's closing row.
     */
    void loadMoreComments();

    boolean canReact();

    void openStoryOwner(Story story);

    void confirmDeleteOrHide(String commentId, String storyId, boolean allowDelete, boolean isVisible);

    boolean toggleFilter();

    void openReport(int commentId, String userId);

    void markAsSeen();

    boolean isNotReviewed();

    CompanyArea getArea();
}
