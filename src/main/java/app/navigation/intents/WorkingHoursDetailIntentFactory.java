package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;

/**
 * Opens the working hours detail tabs for type 16; no item fields are passed along.
 */
public class WorkingHoursDetailIntentFactory implements IntentFactory {

    @Override
    public Intent createIntent(Context context, ShareItem item) {
        return new Intent(context, WorkingHoursDetailTabsActivity.class);
    }
}
