/*
 * Declares the local data the working-hours intro presenter relies on: intro flags, the session,
 * stored notifications, config saving, session refresh and blocked state.
 */
package gardadex;

import com.valtevel.woworker.beans.WorkingHoursConfig;

import app.model.UserData;
import app.model.UserSession;

public interface WorkingHoursIntroModel {
    boolean hasViewedWorkingHoursIntro();

    UserSession getUserData();

    void setListener(WorkingHoursIntroPresenter listener);

    UserData getStoredNotifications();

    String clearSession();

    boolean hasUnreadNotifications();

    boolean isIntentConsumed();

    void saveWorkingHoursConfig(boolean showIt, WorkingHoursConfig workingHoursConfig);

    void refreshSessionIfStale();

    boolean isNotBlocked();
}
