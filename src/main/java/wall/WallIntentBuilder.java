package wall;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.ProfileActivity;

/**
 * Builds the intent that opens the user's own wall from the profile screen. Without a user extra
 * ProfileActivity shows the signed-in user's wall, which is the same whether or not the profile
 * screen is interactive.
 */
public class WallIntentBuilder {

    private final Activity activity;
    private final boolean interactive;

    public WallIntentBuilder(Activity activity, boolean interactive) {
        this.activity = activity;
        this.interactive = interactive;
    }

    public Intent build() {
        // An explicit intent for ProfileActivity with no extras or flags. The caller starts it.
        return new Intent(activity, ProfileActivity.class);
    }
}
