/*
 * Holds the period list for one period and filter: it shows cached data first, then fresh data
 * from PeriodModel, and narrows the list by search text and an optional state filter. restoreState
 * must set period before loadPeriods or refresh, since both read its id. response keeps the full
 * list from the last load, while periods is the working list that filterPeriods and getPeriods
 * read from. showPeriods replaces periods with whatever it shows. The adapter is created for the
 * first non-empty list and reused after that.
 */
package com.valtevel.woworker.ui.profile.evaluations.search_period;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.beans.UserPeriod;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserPeriodResponse;

import java.util.ArrayList;

import app.util.Logger;
import app.util.JsonResponseParser;

import strings.StringDecoder;

import period.PeriodAdapter;
import period.PeriodActions;
import period.PeriodCallbacks;
import period.PeriodView;

class SearchPeriodPresenter implements PeriodCallbacks {

    private static final String TAG = StringDecoder.decode(-295008252875372L);
    private final PeriodActions model;
    private final PeriodView view;
    private Period period;
    private int filter;
    private UserPeriodResponse response;
    private ArrayList<UserPeriod> periods = new ArrayList<>();
    private PeriodAdapter adapter;

    public SearchPeriodPresenter(PeriodView view) {
        this.view = view;
        model = new PeriodModel(view.getContext());
        model.setView(this);
    }

    private void openPeriod(UserPeriod period) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(-295201526403692L), period.getId());
        // For an entry whose id is -1, the bundle also carries this screen's period id and the
        // entry's evaluated id.
        if (period.getId() == -1) {
            bundle.putInt(StringDecoder.decode(-295128511959660L), this.period.getId());
            bundle.putInt(StringDecoder.decode(-295085562286700L), Integer.valueOf(period.getEvaluatedId()));
        }
        bundle.putInt(StringDecoder.decode(-295072677384812L), filter);
        view.openPeriodDetail(bundle);
    }

    private void showPeriods(ArrayList<UserPeriod> data) {
        // periods becomes the shown subset, so search narrows what is already narrowed;
        // applySearch and clearStateFilter start again from response.
        periods = data;
        if (data.size() > 0) {
            view.clearSearch();
            if (adapter == null) {
                adapter = new PeriodAdapter(view.getActivity(), data, this::onItemClick);
                view.setAdapter(adapter);
            } else {
                adapter.setData(data);
            }
        } else {
            // An empty list leaves the adapter and its old data as they were and only switches the
            // visible container.
            view.showSearch();
        }
    }

    private ArrayList<UserPeriod> filterPeriods(String search) {
        ArrayList<UserPeriod> filter = new ArrayList<>();
        for (UserPeriod period : periods) {
            // The match is a case-insensitive substring on the evaluated name or the state name;
            // for example "ANA" matches "Mariana", and an empty search matches every entry.
            if (period.getEvaluatedName().toLowerCase().contains(search.toLowerCase()) ||
                    period.getStateName().toLowerCase().contains(search.toLowerCase())) {
                filter.add(period);
            }
        }
        return filter;
    }

    private void onItemClick(View view) {
        openPeriod((UserPeriod) view.getTag());
    }

    @Override
    public void loadPeriods() {
        String json = model.getCachedUserPeriods(String.valueOf(period.getId()));
        if (!TextUtils.isEmpty(json)) {
            try {
                // If parsing fails, response stays null and the cached list is skipped.
                response = JsonResponseParser.parseUserPeriodResponse(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-296434182017644L), StringDecoder.decode(-296374052475500L), e);
            }
            if (response != null && response.getStatus() == 1) {
                showPeriods(response.getUserPeriods());
            }
        }
        // refresh always runs, even after a cached list is shown, so PeriodModel can compare the
        // server JSON with this cache.
        refresh();
        view.setupSearchInput();
    }

    @Override
    public void search(String query) {
        ArrayList<UserPeriod> data = filterPeriods(query);
        showPeriods(data);

        // A single hit opens its detail screen at once, in addition to being listed.
        if (data.size() == 1) {
            openPeriod(data.get(0));
        }
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            period = (Period) state.getSerializable(StringDecoder.decode(-296653225349740L));
            String name = state.getString(StringDecoder.decode(-296614570644076L));
            // filter defaults to 0 and is passed on to each detail screen.
            filter = state.getInt(StringDecoder.decode(-296550146134636L), 0);
            view.setupToolbar(period.getTitle() + StringDecoder.decode(-296464246788716L) + name + StringDecoder.decode(-296477131690604L));
            
        }
    }

    @Override
    public void applySearch() {
        // response must already be loaded from the cache or the network before this runs.
        periods = response.getUserPeriods();
        if (view.isStateFilterOn()) {
            // getPeriods also shows its own result; the text filter below then shows the final
            // list.
            periods = getPeriods();
        }
        // An empty search box is replaced by a fixed string before filtering.
        ArrayList<UserPeriod> data = filterPeriods(view.getSearchInput().getText().toString().length() == 0 ? StringDecoder.decode(-294986778038892L) : view.getSearchInput().getText().toString());
        showPeriods(data);
    }

    @Override
    public void clearStateFilter() {
        // This starts from the full list, applies only the search text and ignores the state
        // filter.
        periods = response.getUserPeriods();
        ArrayList<UserPeriod> data = filterPeriods(view.getSearchInput().getText().toString());
        showPeriods(data);
    }

    // Keeps only the periods in states 0, 1 and 3
    @Override
    public ArrayList<UserPeriod> getPeriods() {
        ArrayList<UserPeriod> data = new ArrayList<>();
        for (UserPeriod period : periods) {
            // States 0, 1 and 3 pass; for example, states [0, 2, 3] keep the first and third
            // entries.
            if (period.getState() == 0 || period.getState() == 1 || period.getState() == 3) {
                data.add(period);
            }
        }
        showPeriods(data);
        return data;
    }

    @Override
    public void onUserPeriodsLoaded(UserPeriodResponse response) {
        this.response = response;
        showPeriods(response.getUserPeriods());
    }

    @Override
    public void stopRefreshing() {
        view.getRefreshLayout().setRefreshing(false);
    }

    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void refresh() {
        // This uses the period id, not the filter item; the result comes back through
        // onUserPeriodsLoaded or errorService.
        model.loadUserPeriods(period.getId());
    }

    @Override
    public void startLoading(String text, boolean dismissIfEmpty) {
        // dismissIfEmpty is ignored; the view shows a progress dialog with the text.
        view.showToast(text);
    }
}
