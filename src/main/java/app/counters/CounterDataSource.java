/*
 * Data side of the counters screen: loads cached counters, reports back to the presenter and
 * exposes the session.
 */
package app.counters;

import app.model.DaysCountersResponse;
import app.model.UserSession;

public interface CounterDataSource {

    DaysCountersResponse loadCounters(String areaId, String categoryId);

    void setView(CounterPresenter view);

    UserSession getUserData();

}
