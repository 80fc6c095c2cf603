/*
 * Feeds a RecyclerView with one calendar row, then one row per VacationSummaryItem (a header when
 * the item type is 1, a label-and-value row otherwise), then one footer row. The calendar row
 * draws the days held in a CalendarCache built from the response. It reports year changes and cell
 * taps back to the CalendarView listener. updateData swaps the response and items, rebuilds the
 * cache and rebinds every row, and it also ends the first-load phase in which the calendar scrolls
 * to startDate.
 */
package com.valtevel.woworker.ui.profile.vacations;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.event_view.calendar.CalendarEvents;

import app.model.VacationsResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.util.AppHelper;
import app.util.DateUtils;

import app.calendar.CalendarView;
import app.calendar.CalendarCache;

import calendarview.OnCellClickListener;
import eventcalendar.StoryDetail;

import strings.StringDecoder;

import app.databinding.ItemVacationsCalendarBinding;
import app.databinding.ItemVacationsHeaderBinding;
import app.databinding.ItemVacationsSummaryBinding;
import app.databinding.CoinItemBinding;

public class VacationsCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by updateData together with items, and calendarCache is always rebuilt from the
     * same response, so the three stay in step.
     */
    private VacationsResponse response;

    private final String filter;

    private final CalendarView listener;

    private final Activity activity;

    private ArrayList<VacationsPresenter.VacationSummaryItem> items;

    private CalendarCache calendarCache;

    private String startDate;

    /**
     * True until the first updateData; while it is true and startDate is not empty, each calendar
     * bind scrolls the calendar.
     */
    private boolean initialLoad = true;

    public VacationsCalendarAdapter(Activity activity, VacationsResponse response,
                                    ArrayList<VacationsPresenter.VacationSummaryItem> items,
                                    String filter, String startDate, CalendarView presenter) {
        this.activity = activity;
        this.response = response;
        this.items = items;
        this.filter = filter;
        this.startDate = startDate;
        this.listener = presenter;

        // The cache is built here from the response's calendar days, so response must not be null.
        this.calendarCache = new CalendarCache(response.getCalendarDays());
    }

    public void updateData(VacationsResponse response, ArrayList<VacationsPresenter.VacationSummaryItem> items) {
        this.response = response;
        this.items = items;
        this.calendarCache = new CalendarCache(response.getCalendarDays());
        this.initialLoad = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the calendar at position 0, type 3 is the footer at the last position, and
        // types 1 or 2 come from items[position - 1]. With 3 items: position 0 gives 0, positions
        // 1 to 3 give 1 or 2 by item type, and position 4 (items.size() + 1) gives 3.
        if (position == 0) {
            return 0;
        }

        if (position == items.size() + 1) {
            return 3;
        }

        if (items.get(position - 1).getType() == 1) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder calendarHolder = (CalendarViewHolder) holder;
            // Detectar ancho de pantalla
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int currentScreenSize = size.x;

            // The calendar width is the display width minus a 24dp margin; on a 1080px screen
            // where 24dp is 72px this gives 1008px.
            currentScreenSize -= AppHelper.dpToPx(24);

            // The calendar color follows the filter: the vacations color with no filter, the
            // incidence color with one, matching the two color schemes in the activity.
            if (TextUtils.isEmpty(filter)) {
                calendarHolder.calendar.setColor(activity.getResources().getColor(R.color.vacations_1));
            } else {
                calendarHolder.calendar.setColor(activity.getResources().getColor(R.color.profile_incidences_1));
            }

            calendarHolder.calendar.setClickChangeMonth(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Years are compared as strings against response.getYears(); a year outside
                    // that list undoes the month change, and any other year is passed to the
                    // listener to load.
                    ArrayList<String> years = response.getYears();
                    int year = calendarHolder.calendar.getYearShowing();
                    if (years.contains(String.valueOf(year))) {
                        listener.loadYear(year);
                    } else {
                        calendarHolder.calendar.revertMonthChange();
                    }
                }
            });

            calendarHolder.calendar.setClickCell(new OnCellClickListener() {
                @Override
                public void onCellClick(int month, int week, int day, StoryDetail detail) {
                    ArrayList<CalendarDay> requestList = new ArrayList<>();
                    ArrayList<CalendarDay> holidayList = new ArrayList<>();
                    // The raw double cast treats each element of getDays as a CalendarDay, and an
                    // element of another type fails with ClassCastException in this loop. The days
                    // are then split by isRequest.
                    for (CalendarDay calendarDay : (ArrayList<CalendarDay>) (ArrayList) detail.getDays()) {
                        if (calendarDay.isRequest()) {
                            requestList.add(calendarDay);
                        } else {
                            holidayList.add(calendarDay);
                        }
                    }

                    if (holidayList.size() > 0) {
                        String holidayTitle;
                        // Only the first holiday is announced, by its name, or by its title when
                        // the name is empty.
                        if (TextUtils.isEmpty(holidayList.get(0).getName())) {
                            holidayTitle = holidayList.get(0).getTitle();
                        } else {
                            holidayTitle = holidayList.get(0).getName();
                        }
                        listener.showMessage(holidayTitle);
                    }

                    if (requestList.size() > 0) {

                        // Request days go to showDays as a list with the cell's row and column; a
                        // cell that holds both kinds shows the message and the dialog.
                        listener.showDays(requestList, detail.getRow(), detail.getColumn());
                    }
                }
            });
            // Width and data are set on every bind, then refresh redraws; scrollToDate runs
            // between them only during the first load.
            calendarHolder.calendar.setWidth(currentScreenSize);
            calendarHolder.calendar.setData(calendarCache);
            if (initialLoad && !TextUtils.isEmpty(startDate)) {
                Date start = DateUtils.parseDate(startDate, StringDecoder.decode(-313601166299756L));
                Date current = Calendar.getInstance().getTime();
                calendarHolder.calendar.scrollToDate(current, start);
            }
            calendarHolder.calendar.refresh();
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // The item index is position - 1 because position 0 is the calendar row.
            VacationsPresenter.VacationSummaryItem item = items.get(position - 1);
            headerHolder.title.setText(item.getTitle());

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            VacationsPresenter.VacationSummaryItem item = items.get(position - 1);
            itemHolder.title.setText(item.getLabel());
            itemHolder.value.setText(item.getValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            ItemVacationsCalendarBinding binding = ItemVacationsCalendarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CalendarViewHolder(binding);
        } else if (viewType == 1) {
            ItemVacationsHeaderBinding binding = ItemVacationsHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(binding);
        } else if (viewType == 2) {
            ItemVacationsSummaryBinding binding = ItemVacationsSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemViewHolder(binding);
        } else {
            // The footer is the else branch, so any view type other than 0, 1 and 2 also gets a
            // footer holder.
            CoinItemBinding binding = CoinItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(binding);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows, the calendar and the footer, so even an empty items list shows both.
        return items.size() + 2;
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {

        private final View root = itemView;

        CalendarEvents calendar;

        public CalendarViewHolder(ItemVacationsCalendarBinding binding) {
            super(binding.getRoot());
            calendar = binding.calendar;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final View root = itemView;

        TextViewCF title;

        public HeaderViewHolder(ItemVacationsHeaderBinding binding) {
            super(binding.getRoot());
            title = binding.title;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View root = itemView;

        TextView title;

        TextView value;

        LinearLayout container;

        public ItemViewHolder(ItemVacationsSummaryBinding binding) {
            super(binding.getRoot());
            title = binding.title;
            value = binding.value;
            container = binding.container;
        }
    }

    /**
     * Holds the footer views from its binding; onBindViewHolder has no footer branch, so the
     * footer keeps its layout as inflated.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View root = itemView;

        LinearLayout container;

        ImageView icon;

        TextView label;

        public FooterViewHolder(CoinItemBinding binding) {
            super(binding.getRoot());
            container = binding.container;
            icon = binding.icon;
            label = binding.message;
        }
    }
}
