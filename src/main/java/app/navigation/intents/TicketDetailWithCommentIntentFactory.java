package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;

import strings.StringDecoder;

class TicketDetailWithCommentIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, DetailTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-366871645672044L), item.getId());
        intent.putExtra(StringDecoder.decode(-366832990966380L), item.getType());
        // A null or zero-length value adds nothing, which leaves the same two extras as the plain
        // ticket detail.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra(StringDecoder.decode(-366802926195308L), item.getValue());
        }
        return intent;
    }
}
