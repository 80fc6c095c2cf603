package app.items;

import android.view.View;

/**
 * One entry of the expenses dashboard: a title, a subtitle, an icon and what a tap does.
 */
public class DashboardItem {
    /**
     * Every field is final, so a changed entry needs a new item and a fresh bind.
     */
    private final String title;
    private final String subtitle;
    private final int icon;
    private final View.OnClickListener listener;

    public DashboardItem(String title, String subtitle, int icon, View.OnClickListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
