package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.digital_sign.DigitalSignActivity;

/**
 * Opens the digital sign screen for type 28; the item is not read at all.
 */
public class DigitalSignIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        return new Intent(context, DigitalSignActivity.class);
    }
}
