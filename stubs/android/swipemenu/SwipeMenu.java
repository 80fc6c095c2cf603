// Stand-in for the outside swipe-menu list library's SwipeMenu (the library is not served).
package swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions shown for one list item; a SwipeMenuCreator fills it for the item's view type.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
