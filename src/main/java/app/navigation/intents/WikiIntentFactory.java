package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.wiki.WikiActivity;

import strings.StringDecoder;

/**
 * Opens the wiki screen, passing only the item id as its extra.
 */
public class WikiIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, WikiActivity.class);
        intent.putExtra(StringDecoder.decode(-366721321816684L), item.getId());
        return intent;
    }
}
