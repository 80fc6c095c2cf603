/*
 * Declares what a feed screen must be able to display, on top of ContextView: feed entries,
 * single-story text and like updates, refresh, loading and empty-state toggles, errors and
 * dialogs, and navigation to documents, profiles, areas, categories and users. Entries arrive as a
 * FeedEntry list, but story changes come one Story at a time, so one post can change without
 * resending the list.
 */
package app.wall;

import android.view.View;

import com.happydonia.exoplayer.models.AutoplayStatus;
import app.base.ContextView;
import com.happydonia.exoplayer.models.FeedEntry;
import app.model.UserProfile;
import app.model.UserSession;
import app.popup.PopupItem;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface FeedView extends ContextView {

  void showEntries(ArrayList<FeedEntry> entries);
  void updateStoryText(Story story, String newText, boolean isCommented);
  void setStoryLiked(Story story, boolean isLiked);
  void stopRefreshing();
  void setLoadingMore(boolean isLoading);
  void hideEmptyState();
  void showEmptyState();
  void hideLoading();
  void showLoading();
  void showOffline();
  void errorService(HappyException exception);
  void showDialog(final String message);
  void showInfo(String title, String message, String link);
  void showBanner(final String site);
  void showFolders(DocumentsFolderProvider provider);
  void openDocument(Document document);
  void showProfile(UserProfile profile);
  void showArea(CompanyArea area);
  void showCategory(Category category, CompanyArea area);
  void showUsers(ArrayList<UserSession> savedSurveys);
  void setAutoplay(AutoplayStatus autoplay);
  /**
   * The anchor View comes with the post's user, story and group ids, its text and a shared flag,
   * all as separate arguments.
   */
  void showPostOptions(View view, final String userId, final String storyId, final String postText, final String groupId, final boolean isShared);
  void showStory(Story story);
  void showTitle(final String areaName);
  void updateStory(Story story, boolean isLiked);
  void showUserCard(final UserProfile coworker);
  void showBadge(boolean isCounter, String description, int id);
  void showPopupMenu(View anchor, ArrayList<PopupItem> items);

}
