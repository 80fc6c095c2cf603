package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.MainLeftActivity;

import strings.StringDecoder;

/**
 * Used for type 15; opens the main left screen with id, type and name, always all three.
 */
public class MainLeftIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, MainLeftActivity.class);
        intent.putExtra(StringDecoder.decode(-365329752412780L), item.getId());
        intent.putExtra(StringDecoder.decode(-365308277576300L), item.getType());
        intent.putExtra(StringDecoder.decode(-365261032936044L), item.getName());
        return intent;
    }
}
