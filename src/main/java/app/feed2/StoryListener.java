/*
 * Callbacks that a feed's story cells use for two kinds of work. Some look up data: areas,
 * categories, cached link previews and the host lifecycle. Others report user actions, such as
 * opening a story, mention, group or video, reactions, comments, sharing, filtering and
 * visibility.
 */
package app.feed2;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;

import app.model.ArticlePreview;

public interface StoryListener {
    CompanyArea findCompanyArea(String areaId);

    Category findCategory(String categoryId, int categoryType);

    ArticlePreview getArticlePreview(String url);

    Lifecycle getLifecycle();

    void onStoryOpen(Story story);

    /**
     * A user named on a cell was tapped: its id, name and last name.
     */
    void onCompanyChange(String userId, String name, String lastName);

    void openMention(String mention);

    /**
     * Arguments are the preview JSON first, then its storage key.
     */
    void saveLinkPreview(String json, String key);

    void openGroup(int groupId);

    void playVideo(String path);

    void onConfirmEvent(boolean confirm, Story story);

    void openReactions(Story story);

    void openComments(Story story);

    void onFavouriteSelected(Story story);

    void showOptions(Story story, View anchor);

    void share(int type, Story story, View anchor);

    void onFilterChange(String categoryId, String categoryName, boolean showHideFilter, boolean showReadFilter);

    void onStoryVisible(Story story, int position);
}
