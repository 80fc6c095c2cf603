package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.ui.wall.wall.WallActivity;

import strings.StringDecoder;

class WallIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, WallActivity.class);
        intent.putExtra(StringDecoder.decode(-365840853521004L), item.getId());
        // The type goes in as the original string, for example "9", not as the parsed int.
        intent.putExtra(StringDecoder.decode(-365802198815340L), item.getType());
        intent.putExtra(StringDecoder.decode(-365772134044268L), item.getName());
        // A null or zero-length value leaves the value key absent from the intent.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra(StringDecoder.decode(-365729184371308L), item.getValue());
        }
        return intent;
    }
}
