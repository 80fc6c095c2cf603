/*
 * Adapts an Activity to IntentFactory and adds no behaviour of its own.
 */
package app.alerts.ui;

import android.app.Activity;

import navigation.IntentFactory;

public class AlertsActivityBase extends IntentFactory {

    public AlertsActivityBase(Activity activity) {
        super(activity);
    }
}
