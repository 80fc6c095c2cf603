package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.expenses.expense.detail.ExpenseDetailActivity;

import strings.StringDecoder;

/**
 * Opens the expense detail screen, passing only the item id as its extra.
 */
public class ExpenseDetailIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, ExpenseDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-365531615875692L), item.getId());
        return intent;
    }
}
