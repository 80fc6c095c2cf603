// Stand-in for the outside swipe-menu list library's SwipeMenuItem (the library is not served).
package swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a SwipeMenu. The menu shows its title; its colours, width and text size are
 * taken and not used, as the menu is a plain popup.
 */
public class SwipeMenuItem {
    private String title;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(Drawable background) {
    }

    public void setWidth(int width) {
    }

    public void setTitleColor(int titleColor) {
    }

    public void setTitleSize(int titleSize) {
    }
}
