/*
 * Builds an intent for the question detail screen that carries the whole ProcessStep as a single
 * extra, so ProcessStep must be passable as an intent extra.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.process.detail.actions.detail_action.question.ActionQuestionDetailActivity;

import app.process.ProcessStep;
import strings.StringDecoder;

public class ActionQuestionIntentFactory implements IntentFactory {

	@Override
	public Intent createIntent (Context context, ProcessStep step) {
		Intent intent = new Intent(context, ActionQuestionDetailActivity.class);
		intent.putExtra(StringDecoder.decode(-449115974423148L), step);
		return intent;
	}
}
