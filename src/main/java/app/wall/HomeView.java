/*
 * Callback surface that HomePresenter drives. The presenter shows stories, profiles, areas and
 * walls here and reports errors through errorService. After showLoadingMessage, response and
 * failure callbacks such as failureCall, onVoteSent and onStoriesLoaded call finishLoading. The
 * presenter also uses getActivity to build AreaFinder and DocumentDownloader, so the Activity must
 * be available while those calls run.
 */
package app.wall;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import com.valtevel.woworker.beans.Category;
import app.model.ArticlePreview;
import android.view.View;

import app.popup.PopupItem;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;

import java.util.ArrayList;

public interface HomeView {

    void reloadAt(int position);
    void addStory(Story story);
    void removeStory(Story story);
    void showLoadingMessage(String message);
    void downloadDocument(Document document);
    void openFile(String filePath);
    String getUserId();
    boolean isOwnWall();
    void refreshProfile();
    void finishLoading();
    void openWall(CompanyArea area);
    void reloadWall(boolean showLoading);
    void subscribeCategory();
    boolean canSendMessage();
    void showProfile(UserProfile profile);
    /**
     * HomePresenter passes the wall list of a loaded HomeFeed, and only when that list is
     * non-null.
     */
    void showStories(ArrayList<Story> story);
    ArrayList<PopupItem> getProfileOptions();
    ArrayList<PopupItem> getSessionOptions();
    void onSessionSelected(Object selection);
    void errorService(HappyException exception);
    void notifyAdapter();
    boolean isOwnWallUpdate(String userId, String updateType);
    void onReset();
    UserProfile getUser();
    void restoreState(Bundle state);
    void showArea(CompanyArea area, boolean hasGroup, boolean hasJoined, boolean hasArea);
    Activity getActivity();
    String getLabel();
    void openAddStory();
    void reloadStories();
    void finishProfile();
    void loadData();
    String getGroupId();
}
