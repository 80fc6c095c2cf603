/*
 * Presenter side of a period list screen: search, refresh and load actions, loading state, the
 * loaded UserPeriodResponse and service errors. The current list is exposed through getPeriods,
 * and restoreState takes a saved Bundle.
 */
package period;

import android.os.Bundle;

import com.valtevel.woworker.beans.UserPeriod;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserPeriodResponse;

import java.util.ArrayList;

public interface PeriodCallbacks {

    void search(String query);

    ArrayList<UserPeriod> getPeriods();

    void restoreState(Bundle savedInstanceState);

    void startLoading(String message, boolean clearList);

    void finishLoading();

    void stopRefreshing();

    void onUserPeriodsLoaded(UserPeriodResponse response);

    void applySearch();

    void refresh();

    void loadPeriods();

    void errorService(HappyException e);

    void clearStateFilter();
}
