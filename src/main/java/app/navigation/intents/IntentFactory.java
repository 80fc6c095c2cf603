package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the screen intent for one shared item; the router picks the implementation by the item's
 * numeric type.
 */
public interface IntentFactory {
    Intent createIntent(Context context, ShareItem item);
}
