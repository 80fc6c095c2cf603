/*
 * Builds its header and an empty grid once, then redraws the whole grid on each refresh: the
 * weekday names first, then one row per week, with each day cell styled and given a click handler
 * by bindCell. The month shown, the selected day and today are kept as Calendar fields. The
 * setters for data, date, colour and width only store values, so refresh must follow them before
 * anything changes on screen. The one exception is a month change from the header buttons, which
 * redraws before it calls the month listener.
 */
package com.valtevel.woworker.customviews.event_view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.calendar.CalendarCache;
import app.util.AppHelper;
import app.util.DateUtils;
import calendarview.OnCellClickListener;
import eventcalendar.StoryDetail;

/**
 * A month calendar: a header with the month shown and buttons to the previous and next month, then
 * one row a week. Its data are either calendar entries (a CalendarCache: a day takes the colour of
 * its first entry that is not a request; requests are marked in the calendar's colour) or stories
 * (a day with events is marked). A tap on a day tells the cell listener its date and content;
 * a month change tells the month listener, which may undo it with revertMonthChange. The grid is
 * drawn again by refresh.
 */
public class CalendarEvents extends LinearLayout {

    /**
     * Days per week. The weekday row, the blank cells before the first day and the per-cell width
     * all divide by it.
     */
    private static final int COLUMNS = 7;

    /**
     * Used for the text of marked days and for the background of the selected day; a new value
     * shows only after the next refresh.
     */
    private int color = AppUtils.primaryColor;
    /**
     * Zero, the default, makes cellParams give every cell an equal weight instead of a fixed pixel
     * width.
     */
    private int width;
    private OnCellClickListener cellListener;
    private View.OnClickListener monthListener;
    private CalendarCache cache;
    private ArrayList<Story> stories;
    /**
     * Always the first day of a month: every assignment goes through firstOfMonth, or adds whole
     * months to a day 1, or restores a saved copy of one. refresh relies on this, because it reads
     * the weekday of this date as the weekday on which the month begins.
     */
    private Calendar showing;
    /**
     * One step of undo for revertMonthChange; null until the first month change and again after a
     * revert.
     */
    private Calendar previous;
    /**
     * Null until setDate; isSameDay then matches no cell.
     */
    private Calendar selected;
    /**
     * Taken when the view is built; scrollToDate replaces it with the caller's date.
     */
    private Calendar today = Calendar.getInstance();

    private TextView monthLabel;
    private LinearLayout grid;

    public CalendarEvents(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        showing = firstOfMonth(Calendar.getInstance());

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previousButton = new Button(getContext());
        previousButton.setText(getContext().getString(R.string.tickets_previous));
        previousButton.setOnClickListener(v -> changeMonth(-1, v));
        monthLabel = new TextView(getContext());
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTypeface(Typeface.DEFAULT_BOLD);
        Button nextButton = new Button(getContext());
        nextButton.setText(getContext().getString(R.string.tickets_next));
        nextButton.setOnClickListener(v -> changeMonth(1, v));
        header.addView(previousButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(monthLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs before any data is set, so the first drawing shows only the day numbers of the
        // current month.
        refresh();
    }

    private static Calendar firstOfMonth(Calendar date) {
        // Cloned so the caller's Calendar is not moved; the time of day is kept, and nothing here
        // reads it.
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first;
    }

    private void changeMonth(int months, View view) {
        // Copied before showing is changed in place by add. Without the clone, previous would
        // follow showing and a revert would stay on the new month.
        previous = (Calendar) showing.clone();
        // Starting from day 1, adding months never spills into a third month. For example, January
        // 1 plus one month is February 1, and December 1 plus one month is January 1 of the next
        // year.
        showing.add(Calendar.MONTH, months);
        refresh();
        if (monthListener != null) {
            // Called after the redraw, so the listener's getMonth and getYear already give the new
            // month; the view passed is the header button that was tapped.
            monthListener.onClick(view);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The width in pixels the grid shares among the seven days.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setClickCell(OnCellClickListener listener) {
        this.cellListener = listener;
    }

    public void setClickChangeMonth(View.OnClickListener listener) {
        this.monthListener = listener;
    }

    /**
     * Clears the stories, so the cell styling in bindCell works from one source at a time.
     */
    public void setData(CalendarCache cache) {
        this.cache = cache;
        this.stories = null;
    }

    public void setData(ArrayList<Story> stories) {
        this.stories = stories;
        this.cache = null;
    }

    /**
     * Marks the given date as chosen and shows its month.
     */
    public void setDate(long millis) {
        selected = Calendar.getInstance();
        selected.setTimeInMillis(millis);
        showing = firstOfMonth(selected);
    }

    /**
     * Shows the month of start; current is taken as today.
     */
    public void scrollToDate(Date current, Date start) {
        today = Calendar.getInstance();
        today.setTime(current);
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(start);
        showing = firstOfMonth(startDate);
    }

    /**
     * Goes back to the month shown before the last month change.
     */
    public void revertMonthChange() {
        if (previous != null) {
            // The saved Calendar is handed over rather than copied and then dropped, so a second
            // call does nothing until the next month change.
            showing = previous;
            previous = null;
            refresh();
        }
    }

    /**
     * The month shown, 0-based as Calendar gives it.
     */
    public int getMonth() {
        return showing.get(Calendar.MONTH);
    }

    public int getYear() {
        return showing.get(Calendar.YEAR);
    }

    public int getYearShowing() {
        return getYear();
    }

    /**
     * Scans every story for each day cell, so a month redraw parses each story's start date up to
     * 31 times; stories whose date parses to null never match a day.
     */
    private ArrayList<Story> storiesOn(int day, int month, int year) {
        ArrayList<Story> result = new ArrayList<>();
        if (stories != null) {
            for (Story story : stories) {
                Calendar date = DateUtils.parseCalendar(story.getEventDateStart());
                if (date != null && date.get(Calendar.DAY_OF_MONTH) == day && date.get(Calendar.MONTH) == month && date.get(Calendar.YEAR) == year) {
                    result.add(story);
                }
            }
        }
        return result;
    }

    private static boolean isSameDay(Calendar date, int day, int month, int year) {
        return date != null && date.get(Calendar.DAY_OF_MONTH) == day && date.get(Calendar.MONTH) == month && date.get(Calendar.YEAR) == year;
    }

    /**
     * Draws the month shown again, with the current data, colour and width.
     */
    public void refresh() {
        // Month and year without a day, in the device's locale format.
        monthLabel.setText(android.text.format.DateUtils.formatDateTime(getContext(), showing.getTimeInMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY | android.text.format.DateUtils.FORMAT_SHOW_YEAR));
        // Drops the previous rows; newRow adds each new row to the grid itself.
        grid.removeAllViews();
        // Integer division leaves a remainder unused; for example, a width of 1000 gives 142 px
        // per cell, and 6 px stay empty.
        int cellWidth = width > 0 ? width / COLUMNS : 0;

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDayOfWeek = showing.getFirstDayOfWeek();
        LinearLayout names = newRow();
        for (int column = 0; column < COLUMNS; column++) {
            TextView name = newCell();
            // The short-weekday array runs from index 1 (Sunday) to 7 and has nothing at 0. With
            // Monday first (2), column 0 maps to (1+0)%7+1 = 2, Monday, and column 6 maps to
            // (1+6)%7+1 = 1, Sunday.
            name.setText(weekdays[(firstDayOfWeek - 1 + column) % COLUMNS + 1]);
            names.addView(name, cellParams(cellWidth));
        }

        int year = showing.get(Calendar.YEAR);
        int month = showing.get(Calendar.MONTH);
        // Number of blank cells before day 1. For a month that begins on a Wednesday (4) with
        // Monday first (2), this gives (4-2+7)%7 = 2; the added COLUMNS keeps the value
        // non-negative before the modulo.
        int offset = (showing.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + COLUMNS) % COLUMNS;
        int daysInMonth = showing.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks: an offset of 2 with 31 days gives 39/7 = 5 rows, and an offset
        // of 6 with 31 days gives 6 rows.
        int rows = (offset + daysInMonth + COLUMNS - 1) / COLUMNS;
        for (int row = 0; row < rows; row++) {
            LinearLayout week = newRow();
            for (int column = 0; column < COLUMNS; column++) {
                // With an offset of 2, row 0 column 0 gives -1 (blank) and column 2 gives day 1.
                int day = row * COLUMNS + column - offset + 1;
                TextView cell = newCell();
                // Blank cells are still added so that the columns line up; they get no text and no
                // click handler.
                if (day >= 1 && day <= daysInMonth) {
                    bindCell(cell, day, month, year, row, column);
                }
                week.addView(cell, cellParams(cellWidth));
            }
        }
    }

    /**
     * The order of the steps decides what shows: a selected day's colour background and white text
     * are applied last and override the cache colour and the marked-day text colour.
     */
    private void bindCell(TextView cell, int day, int month, int year, int row, int column) {
        cell.setText(String.valueOf(day));
        // Holds the cache entries for StoryDetail; it stays empty when the data are stories.
        ArrayList<Object> days = new ArrayList<>();
        ArrayList<Story> dayStories = storiesOn(day, month, year);
        boolean hasRequest = false;
        if (cache != null) {
            ArrayList<CalendarDay> entries = cache.getDaysFor(day, month, year);
            days.addAll(entries);
            // Color.TRANSPARENT is passed as the default for a day that has no entries.
            cell.setBackgroundColor(cache.firstColor(entries, Color.TRANSPARENT));
            for (CalendarDay entry : entries) {
                hasRequest = hasRequest || entry.isRequest();
            }
        }
        if (hasRequest || !dayStories.isEmpty()) {
            cell.setTextColor(color);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (isSameDay(today, day, month, year)) {
            cell.setPaintFlags(cell.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
        if (isSameDay(selected, day, month, year)) {
            cell.setBackgroundColor(color);
            cell.setTextColor(Color.WHITE);
        }
        // Built once per redraw, so a tap reports the data as they were at the last refresh, even
        // if setData has been called since.
        StoryDetail detail = new StoryDetail(year, month, day, dayStories, days, row, column);
        cell.setOnClickListener(v -> {
            // The listener is read when the cell is tapped, so setClickCell takes effect without a
            // redraw.
            if (cellListener != null) {
                cellListener.onCellClick(year, month, day, detail);
            }
        });
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(AppHelper.dpToPx(36));
        return cell;
    }

    /**
     * A fixed width when one was set, otherwise zero width with weight 1, so the seven cells share
     * the row equally.
     */
    private static LayoutParams cellParams(int cellWidth) {
        return cellWidth > 0 ? new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT) : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
