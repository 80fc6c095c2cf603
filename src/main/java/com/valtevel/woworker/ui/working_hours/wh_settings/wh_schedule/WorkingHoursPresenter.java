package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The weekly schedule's presenter, as its screen and its repository call it.
 */
interface WorkingHoursPresenter {
    void onConfigChanged(WorkingHoursConfig config);

    void onDayStatusChanged(WorkingHoursConfig config, int day, boolean status);

    /**
     * Only starts the reset; the new config comes back through onConfigChanged.
     */
    void resetSchedule();

    /**
     * Screens can ask this before they let the user change a day.
     */
    boolean isEditable();

    void errorService(HappyException error);

    void finishLoading();

    void startLoading(String toastText, boolean cancelable);
}
