package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;

import strings.StringDecoder;

/**
 * Opens the ticket detail screen with the item's id and its raw type string.
 */
class TicketDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        // Passes the type through unchanged, so the screen receives the router key too.
        Intent intent = new Intent(context, DetailTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-368838740693612L), item.getId());
        intent.putExtra(StringDecoder.decode(-368765726249580L), item.getType());
        return intent;
    }
}
