package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;

import strings.StringDecoder;

/**
 * Opens the profile option detail screen, passing only the item id as its extra.
 */
public class ProfileOptionDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, ProfileOptionDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-365402766856812L), item.getId());
        return intent;
    }
}
