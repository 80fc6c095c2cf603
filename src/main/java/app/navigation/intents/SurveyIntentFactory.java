package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.survey.SurveyActivity;

import strings.StringDecoder;

/**
 * Opens the survey screen for the item id and adds a fixed true flag alongside it.
 */
public class SurveyIntentFactory implements IntentFactory {
    /**
     * Every survey intent carries the same constant flag.
     */
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.putExtra(StringDecoder.decode(-367077804102252L), item.getId());
        intent.putExtra(StringDecoder.decode(-367039149396588L), true);
        return intent;
    }
}
