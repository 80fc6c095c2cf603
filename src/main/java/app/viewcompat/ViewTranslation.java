/*
 * Static helpers that read and set a view's x and y position, routing each call through ViewProxy
 * when ViewProxy.NEEDS_PROXY is true and straight to the View otherwise.
 */
package app.viewcompat;

import android.view.View;

import app.viewproxy.ViewProxy;

public final class ViewTranslation {
    // Uses the proxy where the platform setters/getters can't be used directly
    public static void setX(View view, float value) {
        if (ViewProxy.NEEDS_PROXY) {
            ViewProxy.wrap(view).setX(value);
        } else {
            LegacyViewTranslation.setX(view, value);
        }
    }

    public static void setY(View view, float value) {
        if (ViewProxy.NEEDS_PROXY) {
            ViewProxy.wrap(view).setY(value);
        } else {
            LegacyViewTranslation.setY(view, value);
        }
    }

    public static float getX(View view) {
        return ViewProxy.NEEDS_PROXY ? ViewProxy.wrap(view).getX() : LegacyViewTranslation.getX(view);
    }

    public static float getY(View view) {
        return ViewProxy.NEEDS_PROXY ? ViewProxy.wrap(view).getY() : LegacyViewTranslation.getY(view);
    }

    /**
     * Direct platform calls: View.setX sets translationX so that left plus translation equals the
     * given value; for example, left 100 and x 150 gives a translation of 50.
     */
    private static final class LegacyViewTranslation {
        static float getX(View view) {
            return view.getX();
        }

        static float getY(View view) {
            return view.getY();
        }

        static void setX(View view, float value) {
            view.setX(value);
        }

        static void setY(View view, float value) {
            view.setY(value);
        }
    }
}
