/*
 * Screen-side callbacks for the counters presenter: set up the list, hide help, attach the
 * adapter, report errors, toggle the empty state.
 */
package app.counters;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface CounterView extends ContextView {

    void setupViews();

    void hideHelp();

    void setAdapter(CounterAdapter adapter);

    void errorService(HappyException exception);

    void setEmptyState(boolean state);

}
