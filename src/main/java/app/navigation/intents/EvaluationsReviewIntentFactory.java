package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.profile.evaluations.evaluations_review.EvaluationsReviewActivity;

import strings.StringDecoder;

/**
 * Used for type 20; opens the evaluations review screen with the item id as its extra.
 */
public class EvaluationsReviewIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, EvaluationsReviewActivity.class);
        intent.putExtra(StringDecoder.decode(-365196608426604L), item.getId());
        return intent;
    }
}
