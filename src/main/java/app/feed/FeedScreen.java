/*
 * Lists what the feed presenter side may ask of its screen. This covers dialogs for sending,
 * confirming and showing messages, popups and option menus, the story adapter and media, the empty
 * state and errors. It also covers opening the survey, document, wall and search flows.
 * FeedFragment implements it, and getLifecycle lets code holding a FeedScreen follow the screen's
 * lifecycle.
 */
package app.feed;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import com.happydonia.exoplayer.models.AutoplayStatus;

import app.base.ContextView;

import app.popup.PopupItem;
import com.happydonia.exoplayer.models.FeedEntry;
import stories.StoriesAdapter;

public interface FeedScreen extends ContextView {

    void showSendDialog();

    Fragment asFragment();

    void showOptionsMenu(View btn, ArrayList<PopupItem> items);

    void showPopup(View btn, String title, String email, String slugX, String url, boolean backup);

    void showConfirmDialog(DialogInterface.OnClickListener listener);

    void setEmptyState(boolean empty);

    void showMedia(ArrayList<FeedEntry> stories);

    void errorService(HappyException error);

    void openSurvey(Story story);

    void confirmDocument(Document item);

    void openWall(CompanyArea area);

    void showAdapter(StoriesAdapter adapter);

    void openSearch(String search, String userSetting);

    void showAutoplayStatus(AutoplayStatus autoplay);

    void showDialog(String title, String message);

    androidx.lifecycle.Lifecycle getLifecycle();
}
