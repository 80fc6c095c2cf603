package app.alerts.ui;

import android.app.Activity;

import navigation.ActivityHelper;

public class AlertsActivityBase extends ActivityHelper {

    public AlertsActivityBase(Activity activity) {
        super(activity);
    }
}
