package app.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.process.ProcessStep;

/**
 * Maps step type ids to the factory that handles them.
 */
public class IntentRouter {

	// factories keyed by the step's type id
	private final HashMap<Integer, IntentFactory> factories = new HashMap<>();

	/**
	 * Supported type ids: 2 post, 3 URL, 4 ticket, 10 survey, 16 question.
	 */
	public IntentRouter (Activity activity) {
		factories.put(2, new DetailPostIntentFactory());
		factories.put(3, new UrlIntentFactory(activity));
		factories.put(4, new TicketIntentFactory());
		factories.put(10, new SurveyIntentFactory());
		factories.put(16, new ActionQuestionIntentFactory());
	}

	public Intent resolveIntent (ProcessStep processStep, Context context) {
		if (factories.containsKey(processStep.getTypeId())) {
			IntentFactory factory = factories.get(processStep.getTypeId());
			if (factory != null) {
				return factory.createIntent(context, processStep);
			}
		}
		// Unknown type ids yield null, as does the URL factory.
		return null;
	}
}
