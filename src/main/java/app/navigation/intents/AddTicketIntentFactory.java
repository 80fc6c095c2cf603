/*
 * Builds the intent that opens AddTicketActivity and passes the shared item's id under a key
 * returned by StringDecoder.decode. IntentRouter uses it for type code -9.
 */
package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;

import strings.StringDecoder;

public class AddTicketIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, AddTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-366025537114732L), item.getId());
        return intent;
    }
}
