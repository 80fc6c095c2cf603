package app.wall;

import android.app.Activity;
import android.os.Bundle;

import app.popup.PopupItem;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;

import java.util.ArrayList;

/**
 * Screen side of the home presenter. Callbacks may run after loading finishes, so the methods
 * should tolerate repeated calls.
 */
public interface HomeView {

    boolean isDocumentsVisible();

    String getTitle();
    void reloadData();
    void updateData(Object data);
    void showEmptyState();
    void showNotice(final String message);
    void showDocument(UserProfile document);

    void setArea(CompanyArea area);
    void clearList();
    void saveDocument(Document document);
    /**
     * The presenter calls this after success, failure and empty results alike, so it must be safe
     * to call more than once.
     */
    void finishLoading();
    void hideProgress();
    void setRefreshing(boolean refreshing);

    void openStory(Story story);
    void showStories(ArrayList<Story> stories);
    void removeStory(Story story);
    void clearStories();

    void restoreState(Bundle savedInstanceState);
    void errorService(HappyException exception);
    /**
     * The order of the two boolean parameters here differs from the presenter's showGroupView;
     * HomePresenter passes forceRefresh in the isCollapsed position.
     */
    void showArea(CompanyArea group, boolean isCollapsed, boolean forceUpdate, boolean fromCache);
    UserProfile getProfile();
    boolean isRefreshing();
    String getSearchText();
    /**
     * Used by the presenter to build area finders and downloaders, so it must return a live
     * activity while requests are being started.
     */
    Activity getActivity();

    ArrayList<PopupItem> getMenuItems();
    ArrayList<PopupItem> getPopupItems();
    void getCachedDocument(String url);
    boolean hasPermission(String permissionName, String permissionDescription);
    void resetView();

}
