package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.process.detail.ProcessDetailActivity;

import strings.StringDecoder;

/**
 * Used for type 27; opens the process detail screen with the item id as its extra.
 */
public class ProcessDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, ProcessDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-366815811097196L), item.getId());
        return intent;
    }
}
