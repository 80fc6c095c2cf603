/*
 * Display contract for the story feed screen, built on ContextView. It covers opening stories,
 * documents, links, profiles, searches and surveys. It also shows banners, menus, action lists,
 * prompts, toasts and dialogs, and controls list setup, scrolling, the loading indicator and
 * autoplay status. Several methods take a Story with the ActionOption entries to offer for it.
 */
package app.wall3;

import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.model.UserSession;
import app.popup.PopupItem;

import app.widgets.AreaItems;

import com.happydonia.exoplayer.models.FeedEntry;

import com.happydonia.exoplayer.models.AutoplayStatus;

import stories.StoriesAdapter;

import java.util.ArrayList;

public interface StoryScreen extends ContextView {
    void confirmPendingSync(String message);
    void showAreaDetail(CompanyArea area);
    void openStory(Story story);
    void showDocumentDetail(Document document);
    void openLink(String url);
    void openSearch(String link, String userLogin);
    void setupAddButton();
    void showNoResults();
    void openProfile(String id, String name, String lastName);
    void showPrompt(String title, String message);
    void showUser(UserSession userData);
    /**
     * Banners arrive as FeedEntry items rather than Banner beans.
     */
    void showBanners(ArrayList<FeedEntry> banners);
    /**
     * Like showStoryList and showStoryActions, this takes the story together with the ActionOption
     * entries to offer for it.
     */
    void showStoryMenu(Story story, ArrayList<ActionOption> actions);
    void setAutoplayStatus(AutoplayStatus autoplayStatus);
    void showCategoryDetail(Category category);
    void showStoryPrompt(Story story, String actionName, boolean closeAfter);
    void scrollToPosition(int position);
    void showStoryGrid(ArrayList<AreaItems.AreaItem> items, int type);
    void showStoryList(Story story, ArrayList<ActionOption> actions);
    void showStoryActions(Story story, ArrayList<ActionOption> actions);
    void showStoryFooter(Story story);
    void showStoryCard(View anchor, String notice, String body, String privacy, String actionName);
    void showStoryLink(Story story, String text, String extra);
    void showStoryOption(Story story, String actionName, boolean showOnlyMine);
    void showStoryInfo(Story story);
    void setupList();
    /**
     * Same error entry point as FeedView.errorService, taking a HappyException.
     */
    void errorService(HappyException error);
    void showMenu(ArrayList<PopupItem> menu, View anchor);
    void openStoryDetail(Story story, boolean isMine, boolean liked);
    void showCategoryList(ArrayList<Category> items);
    void showFeedSource(StoriesAdapter adapter);
    void showToast(String message);
    /**
     * Single switch for the loading indicator: true shows it, false hides it.
     */
    void setLoadingVisible(boolean visible);

    void openSurvey(String surveyId);

    void showDialog(String title, String message);
}
