// Stand-in for the outside swipe-menu list library's row result (the library is not served).
package listviews;

import android.view.View;

/**
 * A row view built by a BaseExpandableAdapter, and whether the list may hand it back for reuse.
 */
public class ViewResult {
    private final View view;
    private final boolean reusable;

    public ViewResult(View view, boolean reusable) {
        this.view = view;
        this.reusable = reusable;
    }

    public View getView() {
        return view;
    }

    public boolean isReusable() {
        return reusable;
    }
}
