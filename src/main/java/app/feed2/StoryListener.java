package app.feed2;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;

import app.model.ArticlePreview;

/**
 * Host contract for feed story cells, covering lookups the cell cannot resolve itself and user
 * actions reported back.
 */
public interface StoryListener {

    CompanyArea findCompanyArea(String areaId);

    /**
     * Returns the cached link preview for a media URL, if the host has one.
     */
    ArticlePreview findMedia(String mediaUrl);

    Category findCategory(String categoryId, int tabId);


    void onStoryOpen(Story story);

    void onStoryLike(Story story);

    void onStoryRemoved(Story story);

    void onStoryMenu(Story story, View anchor);

    void onStoryHide(Story story);

    /**
     * action is an integer code for the chosen action; anchor is the view to position any popup
     * against.
     */
    void onStoryAction(int action, Story story, View anchor);


    void onTabSelected(int tabId);

    void onCompanyChange(String code, String areaCode, String areaId);

    void onCategoryOpen(String categoryId);

    void onFilterChange(String categoryId, String categoryName, boolean showHideFilter, boolean showReadFilter);


    void onLinkOpen(String url);

    void onFieldChange(String fieldName, String fieldValue);


    void onStoryToggle(boolean show, Story story);

    /**
     * Lets cells bind lifecycle-aware media to the host's lifecycle.
     */
    Lifecycle getLifecycle();

    /**
     * position is the item's index in the list when it became visible.
     */
    void onStoryVisible(Story story, int position);
}
