package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.expenses.settlement.detail.SettlementDetailActivity;

import strings.StringDecoder;

/**
 * Used for type 30; opens the settlement detail screen with the item id as its extra.
 */
public class SettlementDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, SettlementDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-366072781754988L), item.getId());
        return intent;
    }
}
