/*
 * Checks whether both fine and coarse location permissions are granted, using ContextCompat so the
 * check works on every API level. A Builder creates the checker with that fixed pair of
 * permissions.
 */
package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the location permissions that the settings screen's location row depends on are
 * granted.
 */
public class PermissionChecker {

    /**
     * Set once by the private constructor; only Builder supplies it.
     */
    private final String[] permissions;

    private PermissionChecker(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Stops at the first permission that is not granted; for example, with fine location denied it
     * returns false before coarse is checked.
     */
    public boolean hasPermissions(Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {

        /**
         * The activity is not stored; build() gives the same result for any activity.
         */
        public Builder(Activity activity) {
        }

        public PermissionChecker build() {
            // Both location permissions must be granted for hasPermissions to return true.
            return new PermissionChecker(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }
}
