/*
 * Lets callers page intervals through a list: append a batch with its filter day, clear, read
 * entries, and switch footer loading state.
 */
package app.intervals;

import android.view.View;

import com.valtevel.woworker.beans.Interval;

import app.model.WorkingHours;

import java.util.ArrayList;

public interface IntervalList {
    void setFooterClickListener(View.OnClickListener l);
    void setLoading(boolean loading);
    ArrayList<IntervalItem> getIntervals();
    Interval getLastInterval();
    void clearIntervals();
    void addIntervals(WorkingHours filterDay, ArrayList<IntervalItem> intervals);
}
