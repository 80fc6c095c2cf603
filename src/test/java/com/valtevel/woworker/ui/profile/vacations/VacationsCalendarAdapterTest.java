/*
 * Checks VacationsCalendarAdapter laid out for one year and two summary items. It covers the item
 * count, the view type at each position, and what the calendar, header and value rows show once
 * created and bound.
 */
package com.valtevel.woworker.ui.profile.vacations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.calendar.CalendarView;
import app.model.VacationsResponse;
import support.Recorder;

/**
 * The vacations screen's list: the calendar first, then the summary of days, then the footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VacationsCalendarAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The CalendarView handed to the adapter comes from Recorder.view with a list that no test
     * reads.
     */
    private final CalendarView presenter = Recorder.view(CalendarView.class, new ArrayList<>());

    @Test
    public void theCalendarComesFirstThenTheSummaryRowsWithTheirValuesThenTheFooter() {
        // The response lists the year 2024 and no days, so the calendar row is bound with an empty
        // day list.
        VacationsResponse days = new Gson().fromJson("{\"years\":[\"2024\"],\"days\":[]}", VacationsResponse.class);
        ArrayList<VacationsPresenter.VacationSummaryItem> summary = new ArrayList<>(Arrays.asList(
                new VacationsPresenter.VacationSummaryItem("2024", null, null, 1),
                new VacationsPresenter.VacationSummaryItem(null, "Taken", "5", 2)));
        VacationsCalendarAdapter adapter = new VacationsCalendarAdapter(activity, days, summary, null, null, presenter);
        FrameLayout parent = new FrameLayout(activity);

        // One calendar row, two summary rows and one footer give 4 rows, with view types 0 to 3 in
        // that order.
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 2, 3), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));

        // Creating and binding position 0 must not throw, and must give a CalendarViewHolder.
        RecyclerView.ViewHolder calendar = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(calendar, 0);
        assertTrue(calendar instanceof VacationsCalendarAdapter.CalendarViewHolder);

        // The first summary item has only the title 2024, and that title must appear in the header
        // holder.
        VacationsCalendarAdapter.HeaderViewHolder header =
                (VacationsCalendarAdapter.HeaderViewHolder) adapter.createViewHolder(parent, 1);
        adapter.bindViewHolder(header, 1);
        assertEquals("2024", header.title.getText().toString());

        // The second summary item's label and value, Taken and 5, must fill the value row's title
        // and value views.
        VacationsCalendarAdapter.ItemViewHolder row = (VacationsCalendarAdapter.ItemViewHolder) adapter.createViewHolder(parent, 2);
        adapter.bindViewHolder(row, 2);
        assertEquals("Taken", row.title.getText().toString());
        assertEquals("5", row.value.getText().toString());
    }
}
