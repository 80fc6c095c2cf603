package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;

import strings.StringDecoder;

/**
 * Used for type 13; opens the evaluations group screen with the item id as its extra.
 */
public class EvaluationsGroupIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, EvaluationsGroupActivity.class);
        intent.putExtra(StringDecoder.decode(-365063464440428L), item.getId());
        return intent;
    }
}
