package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.vacations.VacationsActivity;

/**
 * Opens the vacations screen without extras; nothing from the item is read.
 */
public class VacationsIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        return new Intent(context, VacationsActivity.class);
    }
}
