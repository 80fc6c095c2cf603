package permissions;

import java.util.ArrayList;

/**
 * The outcome of a PermissionRequest: every permission granted, or the ones denied.
 */
public interface PermissionCallback {

    void onGranted();

    /**
     * Lists only the permissions still missing or refused, never the ones already granted.
     */
    void onDenied(ArrayList<String> deniedPermissions);
}
