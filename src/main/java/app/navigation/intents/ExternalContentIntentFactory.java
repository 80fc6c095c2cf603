package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;

import strings.StringDecoder;

public class ExternalContentIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, ExternalContentWebviewActivity.class);
        intent.putExtra(StringDecoder.decode(-368770021216876L), item.getId());
        // The type is passed as the raw string, here "6".
        intent.putExtra(StringDecoder.decode(-368697006772844L), item.getType());
        intent.putExtra(StringDecoder.decode(-368701301740140L), item.getName());
        return intent;
    }
}
