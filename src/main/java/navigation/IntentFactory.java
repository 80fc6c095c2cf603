package navigation;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.MainLeftActivity;

/**
 * Builds the intent that opens a multimedia item's destination. The screen is reached through
 * MainLeftActivity, whose DeepLinkNavigator reads the route (type, id, company) that the caller
 * puts in the extras. The context may be the application context, so the intent starts a task.
 */
public class IntentFactory {

    private final Context context;

    public IntentFactory(Context context) {
        this.context = context;
    }

    public Intent createIntent(String destinationType) {
        Intent intent = new Intent(context, MainLeftActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP closes whatever sits above an
        // existing MainLeftActivity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
