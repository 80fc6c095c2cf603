/*
 * Setters return this so a request is configured in one chain, then request() or its alias check()
 * runs it once per call. The pending permissions, not the full list, are handed to a new headless
 * PermissionFragment; it launches the system prompt from onStart, passes the map it gets back to
 * onResult on this object, and removes itself. The request and the fragment reach each other only
 * through plain fields, so the link does not survive recreation.
 */
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for runtime permissions. Permissions already granted go straight to onGranted. Otherwise,
 * on a screen (a FragmentActivity), the message is shown first and the system asks the user; the
 * answer goes to the callback, and a denial shows the denied message. From any other context the
 * missing permissions are reported as denied.
 */
public class PermissionRequest {

    private static final String FRAGMENT_TAG = "permission_request";

    private final Context context;
    private PermissionCallback callback;
    private String message;
    private String deniedMessage;
    /**
     * Empty by default, so a request with no permissions set finds nothing missing and calls
     * onGranted at once; it must not be set to null, as missingPermissions loops over it.
     */
    private String[] permissions = new String[0];

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * withCallback and setListener only forward to setCallback; whichever is called last sets the
     * callback used.
     */
    public PermissionRequest withCallback(PermissionCallback callback) {
        return setCallback(callback);
    }

    public PermissionRequest setListener(PermissionCallback callback) {
        return setCallback(callback);
    }

    /** The explanation shown before the system asks. */
    public PermissionRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionRequest withMessage(String message) {
        return setMessage(message);
    }

    /** Two permissions asked together (its one caller passes raw permission names and sets no others). */
    public PermissionRequest withMessages(String permission, String otherPermission) {
        return setPermissions(permission, otherPermission);
    }

    public PermissionRequest setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /**
     * Replaces the whole list instead of adding to it; each single-permission and alias setter
     * ends here too.
     */
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        return setPermissions(permissions);
    }

    public PermissionRequest setPermission(String permission) {
        return setPermissions(permission);
    }

    public PermissionRequest withPermission(String permission) {
        return setPermissions(permission);
    }

    public void check() {
        request();
    }

    public void request() {
        // Checked anew on each call, so a permission granted since the last one is no longer asked
        // for.
        ArrayList<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // A finishing activity is treated like a non-activity context: nothing is shown and all
        // missing permissions go to onDenied.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            if (callback != null) {
                callback.onDenied(missing);
            }
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (TextUtils.isEmpty(message)) {
            ask(activity, missing);
        } else {
            // Not cancelable, so the system prompt starts only once the user presses OK.
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(activity, missing))
                    .show();
        }
    }

    private ArrayList<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void ask(FragmentActivity activity, ArrayList<String> missing) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        // Only the missing permissions are asked for, so the result map holds just those; ones
        // already granted never reach onResult.
        fragment.permissions = missing.toArray(new String[0]);
        // Committing with state loss allowed lets the fragment be added even after the activity
        // has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onResult(FragmentActivity activity, Map<String, Boolean> result) {
        ArrayList<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            // A null answer counts as denied, like false.
            if (!Boolean.TRUE.equals(entry.getValue())) {
                denied.add(entry.getKey());
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // getActivity can be null here if the fragment was detached; then the dialog is skipped
        // while the callback still runs.
        if (!TextUtils.isEmpty(deniedMessage) && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(deniedMessage).setPositiveButton(android.R.string.ok, null).show();
        }
        if (callback != null) {
            callback.onDenied(denied);
        }
    }

    /**
     * Headless fragment that asks the system once and hands the answer back.
     */
    public static class PermissionFragment extends Fragment {

        private PermissionRequest request;
        private String[] permissions;

        /**
         * Registered in a field initializer because registerForActivityResult must be called
         * before the fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    FragmentActivity activity = getActivity();
                    if (request != null) {
                        request.onResult(activity, result);
                    }
                    if (isAdded()) {
                        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    }
                });

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                String[] asked = permissions;
                // Cleared before launching, so the onStart that follows the system prompt does not
                // ask again.
                permissions = null;
                launcher.launch(asked);
            } else if (request == null) {
                // Recreated without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
