package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.documentary_area.detail_document.DetailDocumentActivity;

import strings.StringDecoder;

/**
 * Opens the document detail screen, passing only the item id as its extra.
 */
class DocumentDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, DetailDocumentActivity.class);
        intent.putExtra(StringDecoder.decode(-365931047834220L), item.getId());
        return intent;
    }
}
