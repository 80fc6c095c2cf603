/*
 * Mediates the counters screen: takes the fragment arguments, starts and reloads loading, and
 * passes counters and errors from the data side to the view.
 */
package app.counters;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.DaysCountersResponse;

public interface CounterPresenter {

    void start();

    void showMessage(String message);

    void restoreState(Bundle data);

    void setCounters(DaysCountersResponse counters);

    void reloadCounters();

    void errorService(HappyException exception);

    String getHelpMessage();

    void finishLoading();
}
