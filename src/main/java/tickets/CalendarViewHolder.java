/*
 * Wraps the inflated calendar binding and keeps its calendar view, which both ticket adapters
 * configure on every bind of their first item.
 */
package tickets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.event_view.calendar.CalendarEvents;

import databinding.CalendarBinding;

public class CalendarViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;
    protected CalendarEvents calendar;

    public CalendarViewHolder(CalendarBinding binding) {
        super(binding.getRoot());
        rootView = binding.getRoot();
        this.calendar = binding.calendarEvents;
    }
}
