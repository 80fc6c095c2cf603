package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.reports.list_tickets.TabsTicketsActivity;

import strings.StringDecoder;

/**
 * Used for type -8; opens the tickets tabs screen with the item id as its only extra.
 */
public class TicketsTabsIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, TabsTicketsActivity.class);
        intent.putExtra(StringDecoder.decode(-365935342801516L), item.getId());
        return intent;
    }
}
