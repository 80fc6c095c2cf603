/*
 * Screen-side contract driven by the presenter. It calls showMessage before a request, then
 * showStories, setStoryPage, showCoworkers, showDialog or errorService from the callbacks, and
 * finishLoading to close the cycle. getActivity supplies the Activity for document downloads and
 * area lookup.
 */
package app.wall3;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.HomeFeed;
import app.model.UserSession;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;

public interface FeedView {
    ArrayList<Category> getCategories();

    void refreshView();

    void showStories(ArrayList<Story> stories);

    void showStoryEdit(Story story);

    void showArea(CompanyArea area, final boolean loader);

    void downloadDocument(Document document);

    void showCategory(Category category);

    void showStoryDetail(Story story);

    /**
     * Called at the end of most presenter callbacks, including empty-result and error ones.
     */
    void finishLoading();

    UserSession getUserData();

    void showCoworkers(ArrayList<Coworker> items);

    void showAlert(String title, String err);

    void showMessage(String message);

    void hideProgress();

    void removeEvent(int eventId, int eventDateId, int mode);

    void showRetry();

    void showDialog();

    void onStoryUpdated(int position, Story story);

    void start();

    boolean hasStories();

    void showPage(int page);

    ArrayList<CategoryFilterItem> toCategoryItems(final ArrayList<Category> list);

    void clearStories();

    void onScrolled(int visibleItemCount, int totalItemCount, int firstVisibleItem);

    void showStoryPreview(Story document);

    /**
     * Called just before finishLoading in both story callbacks, whether or not the reply changed.
     */
    void saveStoryCount();

    void showUser();

    void errorService(HappyException error);

    void showEmptyState();

    void onStoryRated(int position, Story story);

    void restoreState(Bundle savedInstanceState);

    void reloadPage();

    boolean isRefreshing();

    void setStoryPage(HomeFeed result);

    void sendVote(Story story, Vote vote);

    void onStoryVoted(int position, Story story);

    void showOffline();

    /**
     * Read by the presenter when starting a document download or an area lookup.
     */
    Activity getActivity();

    void onRefreshAll();

    void refreshBanners();

    void loadPage(int count);
}
