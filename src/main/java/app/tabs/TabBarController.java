package app.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Config;

import app.ui.TabsHost;

import app.util.AppHelper;

/**
 * Esta clase construye una vista para la barra de navegación inferior de la app si se ha configurado que debe de
 * mostrarse.
 */
public class TabBarController {
    /**
     * Found by id 0x0390E185, the id TabBarView gives itself, so an existing bar is reused across
     * controller instances.
     */
    private TabBarView tabBar;

    public TabBarController(TabsHost TabsHost, ViewGroup contentMain, Config config, CompanyArea selectedArea) {
        tabBar = contentMain.findViewById(0x0390E185);
        if (tabBar != null) {
            // Old tab views are cleared first so setupTabs() never adds duplicates to a reused
            // bar.
            tabBar.removeAllViews();
        }
        // No configured tabs: the bar is removed and the content margin reset to 0, so the content
        // fills the bottom space.
        if (config.getListTabs().size() <= 0) {
            if (tabBar != null) {
                contentMain.removeView(tabBar);

            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((FrameLayout) contentMain.findViewById(R.id.contentMain)).getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else {

            // A new bar needs a 50 dp bottom margin on the content, matching the bar height; a
            // reused bar keeps the margin it already has.
            if (tabBar == null) {
                tabBar = new TabBarView(TabsHost, selectedArea);
                contentMain.addView(tabBar);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((FrameLayout) contentMain.findViewById(R.id.contentMain)).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(50));
            }
            tabBar.setupTabs(config);
        }
    }

    /**
     * Returns 0 when there is no bar, but the bar itself returns -1 when no tab is selected.
     */
    public int getSelectedPosition() {
        return tabBar != null ? tabBar.getSelectedPosition() : 0;
    }

    public void selectTab(int position) {
        if (tabBar != null) {
            // Position is the child index, which includes the leading -7 tab, not a tab type. The
            // bar's selected model follows, so its click guard compares against the tab shown.
            tabBar.selectedTab = null;
            for (int i = 0; i < tabBar.getChildCount(); i++) {
                View view = tabBar.getChildAt(i);
                if (position == i) {
                    ((TabItemView) view).select();
                    tabBar.selectedTab = ((TabItemView) view).getModel();
                } else {
                    ((TabItemView) view).deselect();
                }
            }
        }
    }

    public void updateSelection(Object area, int type) {
        if (tabBar != null) {
            tabBar.onAreaChanged(area, type);
        }
    }

    public void setMessagesUnread(boolean unread) {
        if (tabBar != null) {
            // Type 3 is the messages tab; type 1 below is the notifications tab, marked unread for
            // any count above 0.
            tabBar.setUnreadForType(3, unread);
        }
    }

    public void setNotificationsUnread(int unreadCount) {
        if (tabBar != null) {
            tabBar.setUnreadForType(1, unreadCount > 0);
        }
    }

}
