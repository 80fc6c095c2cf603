package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.ProfileActivity;

import strings.StringDecoder;

/**
 * Used for type 3; opens the profile screen for the item id with a constant true flag.
 */
public class ProfileIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(StringDecoder.decode(-368623992328812L), item.getId());
        intent.putExtra(StringDecoder.decode(-368585337623148L), true);
        return intent;
    }
}
