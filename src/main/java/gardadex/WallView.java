package gardadex;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valtevel.woworker.beans.Category;

import app.menu.MenuHost;
import app.model.AppStartupData;

/**
 * An area's wall screen as its presenter drives it: tabs of categories, a single category, the
 * chat or the posts only, and the alerts icon.
 */
public interface WallView {
    Context getContext();

    FragmentActivity getActivity();

    /**
     * Shows the wall with a tab for each category and selects the given one (none when null).
     */
    void setupWall(String categoryId, String name);

    /**
     * Used when the wall has exactly one category; no tabs are shown.
     */
    void showCategoryContent(Category category);

    /**
     * Used when the area has a chat and no wall; the name is the area's name.
     */
    void showChatOnly(String name);

    /**
     * Used when the wall has no categories.
     */
    void showPostsOnly();

    void openWorkingHoursIntro();

    void loadPendulumAnimation();

    void showUnreadAlerts();

    void showAlertsRead();

    void showLoadingMessage(String text);

    void finishLoading();

    /**
     * Shows the pending items of the startup data, if any; returns whether something was shown.
     */
    boolean checkWhatsup(AppStartupData data);

    /**
     * The host that receives menu actions from the wall.
     */
    MenuHost getDataListener();
}
