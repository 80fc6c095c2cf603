// Stand-in for the outside swipe-menu list library's SwipeMenuCreator (the library is not served).
package swipelist;

import swipemenu.SwipeMenu;

/**
 * Fills the menu of an item when it is opened and is told when the menu goes away.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);

    void destroy(SwipeMenu menu);
}
