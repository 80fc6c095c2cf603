package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;

import strings.StringDecoder;

/**
 * Used for type 14; opens the evaluations list screen with the item id as its extra.
 */
public class EvaluationsListIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, EvaluationsListActivity.class);
        intent.putExtra(StringDecoder.decode(-365123593982572L), item.getId());
        return intent;
    }
}
