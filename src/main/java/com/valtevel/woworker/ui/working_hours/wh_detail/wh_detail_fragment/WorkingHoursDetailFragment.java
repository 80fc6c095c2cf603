package com.valtevel.woworker.ui.working_hours.wh_detail.wh_detail_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.ui.working_hours.wh_planned_register.PlannedRegisterActivity;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.WorkingHoursApi;
import app.intervals.IntervalAdapter;
import app.intervals.ClockIntervalAdapter;
import app.intervals.IntervalItem;
import app.intervals.IntervalList;
import app.model.UserSession;
import app.model.WorkingHours;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.workinghours.WorkingHoursRefreshListener;
import app.workinghours3.WorkingHoursView;
import strings.StringDecoder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the working hours screen. Type 0 lists the user's intervals day by day, with the
 * clock button on top when the page is the current one; types 1 and 2 list the daily and the
 * weekly totals. The list loads page by page: the footer asks for the page after the last row.
 */
public class WorkingHoursDetailFragment extends BaseFragment implements ClockIntervalAdapter.Callback {

    /**
     * View types of the rows, as the interval adapters draw them.
     */
    private static final int ROW_DAY = 1;
    /**
     * These numbers must match the view types the interval adapters draw.
     */
    private static final int ROW_INTERVAL = 2;
    private static final int ROW_FOOTER = 3;
    private static final int ROW_BUTTON = 4;

    /**
     * 0 for intervals, 1 and 2 for the daily and weekly totals.
     */
    private int type;
    private boolean isCurrent;
    private WorkingHours workingHours;
    private WorkingHoursView callback;
    private WorkingHoursRefreshListener refreshListener;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private IntervalList intervals;
    /**
     * True while a page request is out; only one runs at a time.
     */
    private boolean loading;
    /**
     * Raised by every reload. A response whose number is older is dropped, so a page asked for
     * before a reload never lands in the cleared list.
     */
    private int generation;

    public static WorkingHoursDetailFragment newInstance(String title, int type, boolean isCurrent, WorkingHours workingHours,
                                                         WorkingHoursView callback, WorkingHoursRefreshListener refreshListener) {
        // The values are kept in fields, not in an arguments bundle, so only an instance built
        // here carries them.
        WorkingHoursDetailFragment fragment = new WorkingHoursDetailFragment();
        fragment.type = type;
        fragment.isCurrent = isCurrent;
        fragment.workingHours = workingHours;
        fragment.callback = callback;
        fragment.refreshListener = refreshListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        ArrayList<IntervalItem> items = new ArrayList<>();
        if (type == 0) {
            ClockIntervalAdapter intervalAdapter = new ClockIntervalAdapter(inflater.getContext(), UserSession.getInstance(inflater.getContext()),
                    items, workingHours, isCurrent, callback, v -> loadNextPage(), this);
            adapter = intervalAdapter;
            // The same adapter object, used through IntervalList for the list operations.
            intervals = intervalAdapter;
        } else {
            IntervalAdapter intervalAdapter = new IntervalAdapter(inflater.getContext(), items, type, workingHours, null, v -> loadNextPage());
            adapter = intervalAdapter;
            intervals = intervalAdapter;
        }
        list.setAdapter(adapter);
        // Runs after both adapter fields are set, which requestPage and showIntervals rely on.
        reload();
        return list;
    }

    /**
     * Shows the working hours loaded by the screen and lists the intervals again from the start.
     */
    public void updateResult(WorkingHours workingHours) {
        this.workingHours = workingHours;
        // Before the view exists there is no list; the new hours are kept and used by the first
        // reload.
        if (intervals != null) {
            reload();
        }
    }

    private void reload() {
        generation++;
        // Cleared so a request still out from before the reload cannot block the new first page.
        loading = false;
        intervals.clearIntervals();
        // Restored because the last page of the earlier list may have cleared it.
        intervals.setFooterClickListener(v -> loadNextPage());
        requestPage(null);
    }

    private void loadNextPage() {
        ArrayList<IntervalItem> shown = intervals.getIntervals();
        String last = null;
        // Walks back from the end to the last row with an interval that is not the clock button;
        // the footer has none. For rows button, day A, interval B, footer, it stops at B and asks
        // for the page after B's day. With no such row it asks for the first page again.
        for (int i = shown.size() - 1; i >= 0 && last == null; i--) {
            Interval interval = shown.get(i).getInterval();
            if (interval != null && shown.get(i).getViewType() != ROW_BUTTON) {
                last = interval.getDay();
            }
        }
        requestPage(last);
    }

    /**
     * Asks for the rows after the given day (the first page when null).
     */
    private void requestPage(final String afterDay) {
        UserSession session = getContext() != null ? UserSession.getInstance(getContext()) : null;
        // Does nothing while detached or while a request is out, so taps on the footer during a
        // load are ignored.
        if (session == null || loading) {
            return;
        }
        loading = true;
        final int requested = generation;
        intervals.setLoading(true);
        String body = JsonBodyBuilder.buildIndexedBody(session.getSessionId(), afterDay, type,
                AppHelper.getVersionCode(getContext()), AppHelper.getStoredSetting(getContext()));
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.listIntervals(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A stale response leaves loading alone, since the flag now belongs to the newer
                // request.
                if (requested != generation) {
                    return;
                }
                // Cleared before parsing, so a failed parse still lets the footer ask again.
                loading = false;
                try {
                    // Only a request without a day is the first page.
                    showIntervals(JsonResponseParser.parseIntervals(response.body()), afterDay == null);
                } catch (HappyException e) {
                    showError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (requested != generation) {
                    return;
                }
                loading = false;
                showError(new ConnectionServiceException());
            }
        });
    }

    /**
     * Header intervals start a day; the others are its rows. The first page of the current list
     * starts with the clock button, which carries the open interval.
     */
    private void showIntervals(ArrayList<Interval> loaded, boolean firstPage) {
        ArrayList<IntervalItem> rows = new ArrayList<>();
        if (firstPage && type == 0 && isCurrent) {
            // With no open interval, the button gets an empty Interval.
            rows.add(new IntervalItem(workingHours != null && workingHours.getInterval() != null
                    ? workingHours.getInterval() : new Interval(), ROW_BUTTON));
        }
        for (Interval interval : loaded) {
            rows.add(new IntervalItem(interval, interval.isHeader() ? ROW_DAY : ROW_INTERVAL));
        }
        ArrayList<IntervalItem> shown = intervals.getIntervals();
        // The footer is kept as the last row, so a new page goes in before it.
        if (!shown.isEmpty() && shown.get(shown.size() - 1).getViewType() == ROW_FOOTER) {
            shown.remove(shown.size() - 1);
        }
        rows.add(new IntervalItem(null, ROW_FOOTER));
        intervals.addIntervals(workingHours, rows);
        if (loaded.isEmpty()) {
            // Nothing more to load: the footer shows its fixed text and ignores taps.
            intervals.setFooterClickListener(null);
        }
    }

    private void showError(HappyException error) {
        // The footer listener is kept, so after an error a tap asks for the same page again.
        intervals.setLoading(false);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleException(error);
        }
    }

    @Override
    public void onPlanned() {
        // Nothing opens while the fragment is detached.
        if (getActivity() != null) {
            // The planned register form reads the working hours under the key its presenter uses.
            Intent intent = new Intent(getActivity(), PlannedRegisterActivity.class);
            intent.putExtra(StringDecoder.decode(-341131906667116L), workingHours);
            startActivity(intent);
        }
    }

    /**
     * Removes the interval on the server and then reloads the screen's working hours.
     */
    @Override
    public void onDelete(Interval interval) {
        UserSession session = getContext() != null ? UserSession.getInstance(getContext()) : null;
        // Without a context the delete is not sent at all.
        if (session == null) {
            return;
        }
        String body = JsonBodyBuilder.buildRemoveIntervalBody(session.getSessionId(), interval.getGuid(),
                AppHelper.getVersionCode(getContext()), AppHelper.getStoredSetting(getContext()));
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.removeInterval(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    WorkingHours updated = JsonResponseParser.parseWorkingHoursState(response.body());
                    // With no listener the server removes the interval, but the screen is not
                    // refreshed.
                    if (refreshListener != null) {
                        // The screen hands the new state to every page through updateResult.
                        refreshListener.setWorkingHours(updated);
                        refreshListener.refresh();
                    }
                } catch (HappyException e) {
                    showError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showError(new ConnectionServiceException());
            }
        });
    }
}
