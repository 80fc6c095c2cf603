package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;

import strings.StringDecoder;

class PostDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, DetailPostActivity.class);
        intent.putExtra(StringDecoder.decode(-365712004502124L), item.getId());
        intent.putExtra(StringDecoder.decode(-365638990058092L), 1);
        // A null or zero-length value is skipped, so in that case only the other three extras are
        // set.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra(StringDecoder.decode(-365591745417836L), item.getValue());
        }
        intent.putExtra(StringDecoder.decode(-368868805464684L), true);
        return intent;
    }
}
