/*
 * Pairs one Interval with the view type its adapter row reports, letting footer and data rows
 * share a single list.
 */
package app.intervals;

import com.valtevel.woworker.beans.Interval;

public class IntervalItem {
    private Interval interval;
    private int viewType;

    public IntervalItem(Interval interval, int viewType) {
        this.interval = interval;
        this.viewType = viewType;
    }

    public Interval getInterval() {
        return interval;
    }

    public int getViewType() {
        return viewType;
    }
}
