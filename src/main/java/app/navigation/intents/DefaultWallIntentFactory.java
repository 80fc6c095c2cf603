package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.ui.wall.wall.WallActivity;

import strings.StringDecoder;

public class DefaultWallIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, WallActivity.class);
        intent.putExtra(StringDecoder.decode(-365527320908396L), item.getId());
        // The type goes in as the original string, for example "5", not as the parsed int, so the
        // wall receives which of 4, 5 or 7 was routed.
        intent.putExtra(StringDecoder.decode(-365505846071916L), item.getType());
        intent.putExtra(StringDecoder.decode(-365458601431660L), item.getName());
        // A null or zero-length value adds no extra, so the key is simply absent from the intent.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra(StringDecoder.decode(-365450011497068L), item.getValue());
        }
        return intent;
    }
}
