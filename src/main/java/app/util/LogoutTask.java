package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Collections;

/**
 * The user's launcher shortcuts. They belong to the logged-in user: execute() drops them all
 * (at logout, or before the main screen builds the user's own), and the screens add or remove
 * single ones.
 */
public class LogoutTask {

    private final Context context;

    public LogoutTask(Context context) {
        this.context = context;
    }

    /** Removes every shortcut the app published. */
    public void execute() {
        // Only dynamic shortcuts are removed. Shortcuts the user pinned stay on the launcher.
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }

    public void addShortcut(String id, String shortLabel, String longLabel, int iconResId, Intent intent) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIcon(IconCompat.createWithResource(context, iconResId))
                .setIntent(intent)
                .build();
        // A shortcut with an id already published replaces the earlier one.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut);
    }

    public void removeShortcut(String id) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList(id));
    }
}
