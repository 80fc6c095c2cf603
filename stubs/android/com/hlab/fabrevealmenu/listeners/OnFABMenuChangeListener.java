// Stand-in for fab-reveal-menu's open/close listener (the library is not served).
package com.hlab.fabrevealmenu.listeners;

public interface OnFABMenuChangeListener {
    /** Called with the anchor's visibility: INVISIBLE while the menu is open, VISIBLE once closed. */
    void onMenuStateChanged(int newState);
}
