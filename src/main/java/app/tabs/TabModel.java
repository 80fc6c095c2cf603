package app.tabs;

import com.valtevel.woworker.beans.CompanyArea;

import app.util.LanguageManager;

import strings.StringDecoder;

public class TabModel {
    private int iconRes;
    private int selectedIconRes;
    private int unreadIconRes;
    private int unreadSelectedIconRes;
    private CompanyArea area;
    private int id;
    private String title;
    private boolean unread;

    public TabModel(int iconRes, int selectedIconRes, int unreadIconRes, int unreadSelectedIconRes, String title, CompanyArea area, int id) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.unreadIconRes = unreadIconRes;
        this.unreadSelectedIconRes = unreadSelectedIconRes;
        this.title = title;
        this.area = area;
        this.id = id;
        this.unread = false;
    }

    public int getSelectedIcon() {
        // The unread variant is used only when one was supplied; a resource id of 0 falls back to
        // the normal selected icon.
        return this.unread && this.unreadSelectedIconRes != 0 ? this.unreadSelectedIconRes : this.selectedIconRes;
    }

    public int getIcon() {
        // Same fallback as getSelectedIcon: 0 means no unread icon, so the normal icon is shown.
        return this.unread && this.unreadIconRes != 0 ? this.unreadIconRes : this.iconRes;
    }

    public String getTitle() {
        // Any title other than the one decoded constant is treated as a LanguageManager key; that
        // constant is returned unchanged.
        return !StringDecoder.decode(-218240007426668L).equals(title) ? LanguageManager.getString(title) : title;
    }

    public int getId() {
        return id;
    }

    public CompanyArea getArea() {
        return area;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
