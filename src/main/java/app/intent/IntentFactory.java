/*
 * Contract that turns a process step into an intent for its screen.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import app.process.ProcessStep;

public interface IntentFactory {

	Intent createIntent (Context context, ProcessStep step);
}
