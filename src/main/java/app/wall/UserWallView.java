/*
 * The contract a wall screen implements so its presenter can drive it without holding Android
 * views itself. The presenter reads the Context and Activity from it and hands it the list
 * adapter. It then calls back to show loading, empty and error states, dialogs, popups and toasts,
 * and to open other screens such as profiles, posts, documents, search and login.
 */
package app.wall;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.happydonia.exoplayer.models.AutoplayStatus;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.model.UserProfile;
import app.model.UserSession;
import app.popup.PopupItem;
import com.happydonia.exoplayer.models.FeedEntry;

/**
 * A user's wall screen as its presenter drives it: the list and its adapter, loading and empty
 * states, dialogs, and the screens it opens.
 */
public interface UserWallView {

    Context getContext();

    Activity getActivity();

    void showFloatingButton(boolean show);
    void showPopup(View view, ArrayList<PopupItem> providers);
    void showShareDialog(View view, String title, String description, String url, String imageUrl, boolean shareShortcut);
    void showToast(String message);
    /**
     * Failures arrive as HappyException, the type the request callbacks in this code pass to
     * failureCall.
     */
    void errorService(HappyException exception);
    void openSurvey(Story story);
    void setupStoryList();
    void openAddReaction(Story story, boolean isAnonymous);
    void invalidateMenu();
    void openProfile(String id, String name, String lastName);
    void updateProfile(String title);
    void finishProfile();
    void openLogin();
    void openWall(CompanyArea area);
    void openAddStoryForCategory(Category category, CompanyArea area);
    void addCategoryButton(UserProfile profile);
    void shareCardShortcut(UserProfile profile);
    void openDetailPost(Story story, String commentId, boolean openKeyboard);
    /**
     * show toggles the empty state; message and drawableResId give the text and image it displays.
     */
    void showEmptyMessage(boolean show, String message, int drawableResId);
    void openAddComment(Story story, boolean isAnonymous);
    void showMedia(ArrayList<FeedEntry> entries);
    void confirmCloseSession();
    /**
     * Shows a selector over the given user sessions.
     */
    void showSelectorDialog(ArrayList<UserSession> users);
    void finishLoading();
    void openDocument(Document document);
    void showConfirmDialog(String username);
    /**
     * Receives DocumentsFolderProvider, the wall's list adapter, which renders the profile header,
     * the stories, the empty state and the load-more footer.
     */
    void setStoriesAdapter(DocumentsFolderProvider adapter);
    void showDialog(String title, String message);
    void setAutoplayStatus(AutoplayStatus status);
    void goToMainLeft();

    void openGeneralSearch(String searchText);
}
