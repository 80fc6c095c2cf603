// Stand-in for fab-reveal-menu's menu item (the library is not served), under the name its callers
// use: an id handed back on selection, a title, an icon resource (0 for none) and a colour (0 for
// the menu's own).
package com.hlab.fabrevealmenu.model;

public class CategoryFilterItem {

    private final int id;
    private final String title;
    private final int iconRes;
    private final int color;

    public CategoryFilterItem(int id, String title, int iconRes, int color) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColor() {
        return color;
    }
}
