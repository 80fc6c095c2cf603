package app.intent;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.survey.SurveyActivity;

import app.process.ProcessStep;
import strings.StringDecoder;

/**
 * Opens the survey for a step, passing its survey id, process id and action id.
 */
public class SurveyIntentFactory implements IntentFactory {

	@Override
	public Intent createIntent (Context context, ProcessStep step) {
		Intent intent = new Intent(context, SurveyActivity.class);
		intent.putExtra(StringDecoder.decode(-450791011668588L), step.getDetail().getSurveyId());
		intent.putExtra(StringDecoder.decode(-450700817355372L), step.getProcessId());
		intent.putExtra(StringDecoder.decode(-450696522388076L), step.getActionId());
		return intent;
	}
}
