/*
 * Connects the counters fragment with the interactor. The constructor wires the interactor back to
 * this presenter. start shows any stored counters at once, and fresh counters that arrive later
 * through setCounters refresh the same adapter. The empty state is worked out again after every
 * update.
 */
package app.counters;

import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.DaysCountersResponse;

public class CounterPresenterImpl implements CounterPresenter {

    private final CounterView view;
    private final CounterDataSource model;
    private CounterAdapter adapter;
    private DaysCountersResponse counters;
    private Category category;
    private CompanyArea area;

    public CounterPresenterImpl(CounterView view) {
        this.view = view;

        this.model = new CounterInteractor(view.getContext());
        model.setView(this);
    }

    private void updateEmptyState() {
        // Null counters and an empty counter list both count as empty.
        boolean state = counters == null || counters.getDaysCounters().isEmpty();
        view.setEmptyState(state);
    }

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is created once and handed to the view; later updates only replace its
            // list.
            adapter = new CounterAdapter(view.getActivity(), counters.getDaysCounters(), model.getUserData());
            view.setAdapter(adapter);
        } else {
            adapter.setData(counters.getDaysCounters());
        }
        updateEmptyState();
    }

    @Override
    public void start() {
        view.setupViews();
        view.hideHelp();
        if (area != null && category != null) {
            DaysCountersResponse counterSet = model.loadCounters(area.getId(), category.getId());

            // Null means there is no usable local copy, so the empty state shows until the network
            // reply arrives.
            if (counterSet != null) {
                counters = counterSet;
                updateAdapter();
            } else {
                updateEmptyState();
            }
        }
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            category = (Category) state.getSerializable(StringDecoder.decode(-473863575982700L));
            area = (CompanyArea) state.getSerializable(StringDecoder.decode(-473850691080812L));
        }
    }

    @Override
    public void setCounters(DaysCountersResponse counters) {
        this.counters = counters;
        updateAdapter();
    }

    @Override
    public void reloadCounters() {
        if (area != null && category != null) {
            // The cached copy returned here is ignored; fresh data comes in through setCounters.
            model.loadCounters(area.getId(), category.getId());
        }
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public String getHelpMessage() {
        // Needs category to have been restored; the fragment reads this when it shows the empty
        // view.
        return category.getHelpMsg();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

}
