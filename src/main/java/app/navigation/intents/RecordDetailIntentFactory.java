package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.wiki.record.RecordDetailActivity;

import strings.StringDecoder;

/**
 * Used for type 25; opens the record detail screen with the item id as its extra.
 */
public class RecordDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-365102119146092L), item.getId());
        return intent;
    }
}
