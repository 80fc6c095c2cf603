// Stand-in for fab-reveal-menu's selection listener (the library is not served).
package com.hlab.fabrevealmenu.listeners;

import android.view.View;

public interface OnFABMenuSelectedListener {
    /** Called with the chosen item's view and the item's id. */
    void onMenuItemSelected(View view, int id);
}
