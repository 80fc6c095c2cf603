package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.ui.profile.awards.awards_list.AwardsActivity;

import strings.StringDecoder;

class AwardsIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, AwardsActivity.class);
        intent.putExtra(StringDecoder.decode(-366102846526060L), item.getId());
        // TextUtils.isEmpty is true for null and for a zero-length value, and in both cases the
        // value extra is left out entirely.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra(StringDecoder.decode(-366012652212844L), item.getValue());
        }
        return intent;
    }
}
