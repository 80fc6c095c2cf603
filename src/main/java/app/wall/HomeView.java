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

/**
 * Screen side of the home presenter. Callbacks may run after loading finishes, so the methods
 * should tolerate repeated calls.
 */
public interface HomeView {

    void reloadAt(int position);
    void addStory(Story story);
    void onStoryChanged(boolean isRemove, Story story);
    void removeStory(Story story);
    void shareStory(int menuId, Story story, View view);
    void getCachedDocument(String documentId);
    void saveDocument(Document document);
    void openFile(String filePath);
    void openDocumentUrl(String documentUrl);
    void updateUser(String userId, String configJson);
    String getUserId();
    boolean isOwnWall();
    void refreshProfile();
    ArticlePreview parseAttachment(String preferenceKey);
    void finishLoading();
    void setArea(CompanyArea area);
    void showStoryMenu(Story story, View anchorView);
    void setRefreshing(boolean active);
    void subscribeCategory();
    void showStoryPreview(Story story, int storyCount);
    boolean canSendMessage();
    void showDocument(UserProfile profile);
    void showStories(ArrayList<Story> story);
    ArrayList<PopupItem> getProfileOptions();
    ArrayList<PopupItem> getSessionOptions();
    void onSessionSelected(Object selection);
    void errorService(HappyException exception);
    void onStoryUpdated(Story story);
    void notifyAdapter();
    void onStoryReactionClick(Story story);
    void onStoryCommentClick(Story story);
    boolean isOwnWallUpdate(String userId, String updateType);
    Lifecycle getLifecycle();
    void onReset();
    UserProfile getUser();
    void restoreState(Bundle state);
    CompanyArea getCompanyArea(String area);
    void showArea(CompanyArea area, boolean hasGroup, boolean hasJoined, boolean hasArea);
    void onProfileClick(String userId, String groupId, String areaId);
    Activity getActivity();
    String getLabel();
    Category findCategory(String categoryId, int typeId);
    void setSessionData(String categoryId, String areaId, boolean isClosed, boolean isGuest);
    void onGroupClick(int item);
    void showDefaultFilters();
    void hideProgress();
    void showInfo(String message);
    void showEmptyState();
    void loadData();
    void showStoryOptions(Story story);
}
