package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.expenses.categories_list.CategoriesListActivity;

/**
 * Opens the categories list screen; nothing from the item is passed along to it.
 */
public class CategoriesListIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        return new Intent(context, CategoriesListActivity.class);
    }
}
