package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;

import strings.StringDecoder;

public class PostDetailByIdIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, DetailPostActivity.class);
        intent.putExtra(StringDecoder.decode(-366974724887148L), item.getId());
        // The flag is a constant, so every item routed here sets it to true.
        intent.putExtra(StringDecoder.decode(-366936070181484L), true);
        return intent;
    }
}
