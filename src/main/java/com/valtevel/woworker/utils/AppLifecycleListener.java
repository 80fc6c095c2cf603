package com.valtevel.woworker.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps track of the app's live main screen and of the screens registered with it. The app is
 * "ready" while a main screen registered since the last reset is alive; a logout closes the
 * registered screens.
 */
public class AppLifecycleListener {

    /**
     * Held weakly so a closed main screen can be collected; a cleared reference counts as not
     * ready.
     */
    private static WeakReference<Activity> mainScreen;
    private static final ArrayList<WeakReference<Object>> screens = new ArrayList<>();

    private AppLifecycleListener() {
    }

    /** Registers the app's main screen. */
    public static synchronized void register(Context context, Activity activity) {
        // Replaces any main screen registered before.
        mainScreen = new WeakReference<>(activity);
    }

    /** Registers a screen that lives inside the main screen. */
    public static synchronized void register(Fragment fragment) {
        screens.add(new WeakReference<>(fragment));
    }

    /**
     * Takes any screen. It clears the main screen when it is the one given, and removes that
     * screen and every collected entry from the list.
     */
    public static synchronized void unregister(Object screen) {
        if (mainScreen != null && mainScreen.get() == screen) {
            mainScreen = null;
        }
        Iterator<WeakReference<Object>> iterator = screens.iterator();
        while (iterator.hasNext()) {
            Object registered = iterator.next().get();
            // Entries whose screen was collected are removed here too, so the list does not fill
            // with dead references.
            if (registered == null || registered == screen) {
                iterator.remove();
            }
        }
    }

    /** True while the registered main screen is alive and not closing. */
    public static synchronized boolean isReady() {
        Activity activity = mainScreen != null ? mainScreen.get() : null;
        return activity != null && !activity.isFinishing();
    }

    /** Forgets every registration. */
    public static synchronized void reset() {
        mainScreen = null;
        screens.clear();
    }

    /** The user logged out: the main screen closes and the registrations are dropped. */
    public static synchronized void notifyLogout() {
        Activity activity = mainScreen != null ? mainScreen.get() : null;
        if (activity != null && !activity.isFinishing()) {
            // A screen already finishing is left alone. The registrations are forgotten even when
            // no screen was alive.
            activity.finish();
        }
        reset();
    }
}
