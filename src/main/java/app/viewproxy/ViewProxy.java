package app.viewproxy;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Moves a view on platforms whose View has no position setters (before API 11): the view is
 * shifted by offsetting its layout. One proxy is kept per view.
 */
public final class ViewProxy {

    /**
     * True only below API 11 (HONEYCOMB).
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Weak keys let a view be collected. The value holds the view only weakly, so the map never
     * keeps it alive. wrap() returns the same proxy for a view.
     */
    private static final WeakHashMap<View, ViewProxy> PROXIES = new WeakHashMap<>();

    private final WeakReference<View> view;

    private ViewProxy(View view) {
        this.view = new WeakReference<>(view);
    }

    public static ViewProxy wrap(View view) {
        ViewProxy proxy = PROXIES.get(view);
        if (proxy == null) {
            proxy = new ViewProxy(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    public float getX() {
        View v = view.get();
        // Reads 0 once the view has been collected.
        return v != null ? v.getLeft() : 0f;
    }

    public float getY() {
        View v = view.get();
        return v != null ? v.getTop() : 0f;
    }

    public void setX(float x) {
        View v = view.get();
        if (v != null) {
            // The cast truncates: x 10.7 with left 4 shifts by 6. The next layout pass places the
            // view again.
            v.offsetLeftAndRight((int) x - v.getLeft());
        }
    }

    public void setY(float y) {
        View v = view.get();
        if (v != null) {
            v.offsetTopAndBottom((int) y - v.getTop());
        }
    }
}
