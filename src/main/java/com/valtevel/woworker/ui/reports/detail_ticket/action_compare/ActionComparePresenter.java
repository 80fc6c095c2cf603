/*
 * Drives a comparison screen in one of two modes chosen from the launching intent: mode 1 compares
 * the period of one ticket, and mode 2 compares a month and year picked in two spinners. The
 * constructor reads the intent, sets the header, and asks the model for the ticket period or for
 * the comparatives. It also registers itself with the model so that results can come back through
 * the contract callbacks. When cached JSON exists it is parsed and drawn at once, and a request is
 * then sent carrying that cached text. The last parsed CompareData is kept for getResponse, and
 * each summary is drawn by a new CompareRenderer.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CompareData;
import app.model.OptionsHolder;
import app.util.DateUtils;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import static strings.StringDecoder.decode;

import java.util.ArrayList;
import java.util.Calendar;

public class ActionComparePresenter implements ComparePresenterContract {
    private static final String TAG = decode(-386576955626092L);
    private final CompareView view;
    private final CompareModel model;
    /**
     * Year list from the model; when it has no items, the spinners show only the current month and
     * year.
     */
    private OptionsHolder options;
    /**
     * Last parsed comparison, returned by getResponse; it stays null until data is loaded or
     * parsed.
     */
    private CompareData response;
    /**
     * Set only in mode 1, where showSummary reads its start and finish dates.
     */
    private Ticket ticket;
    /**
     * Replaced by the ticket's guid in mode 1; in mode 2 it keeps this initial value, which
     * onFilterChanged still sends.
     */
    private String guid = decode(-383634903028332L);
    /**
     * In mode 2 this is overwritten by the intent extra, so it becomes null when that extra is
     * absent.
     */
    private String selectedFilter = decode(-383656377864812L);
    private String headerValue;
    /**
     * Set only in mode 2, where it keys the cached and requested month details.
     */
    private String requestId;
    private int mode;
    /**
     * Tint from the intent, passed to the view and the renderer and used for spinner text.
     */
    private int color;

    public ActionComparePresenter(CompareView view, Intent intent) {
        this.view = view;
        this.model = new CompareVacationsModel(view.getContext());
        model.setPresenter(this);

        // This must run first, because the colour, mode, ticket and header value it sets are all
        // read below.
        readIntent(intent);

        view.setColor(color);

        if (mode == 1) {
            // A one-day ticket gets a single date in the header; otherwise the start and finish
            // dates are joined with a separator.
            if (ticket.getLaborRequestStartDate().equals(ticket.getLaborRequestFinishDate())) {
                String startText = DateUtils.reformatDate(ticket.getLaborRequestStartDate(), decode(-383660672832108L), decode(-383570478518892L));
                view.showHeader(startText, mode);
            } else {
                String startText = DateUtils.reformatDate(ticket.getLaborRequestStartDate(), decode(-383536118780524L), decode(-383497464074860L));
                String finishText = DateUtils.reformatDate(ticket.getLaborRequestFinishDate(), decode(-383475989238380L), decode(-383402974794348L));
                view.showHeader(startText + decode(-383458809369196L) + finishText, mode);
            }
            // Only mode 1 loads a ticket period by guid; mode 2 loads comparatives, and its
            // spinners are built when onOptionsLoaded receives the year options.
            model.loadPeriod(guid);
        } else {
            // The placeholder in the localised text is replaced by the header value from the
            // intent.
            String headerText = AppUtils.replacePlaceholder(LanguageManager.getString(decode(-383364320088684L)), headerValue);
            view.showHeader(headerText, mode);
            model.loadComparatives();
        }
    }

    /**
     * Hands the renderer a date range: the ticket's own start and finish in mode 1, or the first
     * and last day of the chosen month in mode 2.
     */
    private void showSummary(CompareData compareData) {
        CompareRenderer renderer = new CompareRenderer(view, compareData, color, mode);
        String startDate;
        String endDate;
        if (mode == 1) {
            startDate = ticket.getLaborRequestStartDate();
            endDate = ticket.getLaborRequestFinishDate();
        } else {
            // The month number counted from 0 comes from the spinner position, so the month list
            // must stay in calendar order.
            int month = selectedMonth();
            // The selected year is parsed as an int, so every year string in the spinner must be
            // numeric, or this throws NumberFormatException.
            int year = Integer.parseInt((String) view.getYearSpinner().getSelectedItem());
            startDate = DateUtils.getFirstDayOfMonth(month, year);
            endDate = DateUtils.getLastDayOfMonth(month, year);
        }
        renderer.loadPeriod(startDate, endDate);
    }

    /**
     * Month counted from 0; a single entry is the current month, listed alone.
     */
    private int selectedMonth() {
        Spinner spinner = view.getMonthSpinner();
        // When only the current month is listed, position 0 would read as January, so the calendar
        // month is used instead.
        if (spinner.getCount() == 1) {
            return Calendar.getInstance().get(Calendar.MONTH);
        }
        return spinner.getSelectedItemPosition();
    }

    /**
     * Passing true lists only the current month and year with no explicit selection; passing false
     * lists all months and the option years, with the current ones preselected.
     */
    private void refreshSpinners(boolean omitSelection) {
        view.showSpinners();
        populateMonths(omitSelection);
        populateYears(omitSelection);
    }

    /**
     * Returns the position of the last item equal to value, or 0 when none matches, so a missing
     * current year leaves the first year selected; for example, 2022 and 2023 searched for 2023
     * gives 1.
     */
    private int indexOf(ArrayList<String> items, String value) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(value)) {
                index = i;
            }
        }
        return index;
    }

    private void populateMonths(boolean onlyCurrent) {
        // The twelve names go in calendar order, so Calendar.MONTH, counted from 0, indexes
        // straight into this list.
        ArrayList<String> monthNames = new ArrayList<>();
        monthNames.add(LanguageManager.getString(decode(-386435221705324L)));
        monthNames.add(LanguageManager.getString(decode(-386349322359404L)));
        monthNames.add(LanguageManager.getString(decode(-386332142490220L)));
        monthNames.add(LanguageManager.getString(decode(-386246243144300L)));
        monthNames.add(LanguageManager.getString(decode(-386229063275116L)));
        monthNames.add(LanguageManager.getString(decode(-386143163929196L)));
        monthNames.add(LanguageManager.getString(decode(-386125984060012L)));
        monthNames.add(LanguageManager.getString(decode(-386040084714092L)));
        monthNames.add(LanguageManager.getString(decode(-386022904844908L)));
        monthNames.add(LanguageManager.getString(decode(-385937005498988L)));
        monthNames.add(LanguageManager.getString(decode(-386972092617324L)));
        monthNames.add(LanguageManager.getString(decode(-386959207715436L)));

        Calendar calendar = Calendar.getInstance();
        if (onlyCurrent) {
            ArrayList<String> single = new ArrayList<>();
            single.add(monthNames.get(calendar.get(Calendar.MONTH)));
            setupSpinner(single, view.getMonthSpinner(), -1);
        } else {
            setupSpinner(monthNames, view.getMonthSpinner(), calendar.get(Calendar.MONTH));
        }
    }

    /**
     * Both the closed spinner and its drop-down rows show the item text at 16 sp in the
     * presenter's colour, but only the closed view is centred. A selectedIndex of -1 keeps the
     * adapter's default selection, the first item.
     */
    private void setupSpinner(ArrayList<String> items, Spinner spinner, int selectedIndex) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                view.getContext(), R.layout.working_hours_incidence_type_view, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View centered = super.getView(position, convertView, parent);
                // The cast relies on the item layout's root view being a TextView.
                TextView label = (TextView) centered;
                label.setText(items.get(position));
                label.setTextSize(16.0f);
                label.setTextColor(color);
                label.setGravity(Gravity.CENTER);
                return centered;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View padded = super.getDropDownView(position, convertView, parent);
                TextView label = (TextView) padded;
                label.setText(items.get(position));
                label.setTextSize(16.0f);
                label.setTextColor(color);
                return padded;
            }
        };
        spinner.setAdapter(adapter);
        if (selectedIndex != -1) {
            spinner.setSelection(selectedIndex);
        }
    }

    private void populateYears(boolean onlyCurrent) {
        Calendar calendar = Calendar.getInstance();
        if (onlyCurrent) {
            ArrayList<String> single = new ArrayList<>();
            single.add(String.valueOf(calendar.get(Calendar.YEAR)));
            setupSpinner(single, view.getYearSpinner(), -1);
        } else {
            // The option items themselves become the year list, and indexOf preselects the current
            // year.
            setupSpinner(options.getItems(), view.getYearSpinner(),
                    indexOf(options.getItems(), String.valueOf(calendar.get(Calendar.YEAR))));
        }
    }

    // Mode 1 compares the period of the ticket passed in the intent, mode 2 a selected month and year.
    private void readIntent(Intent intent) {
        int defaultColor = view.getContext().getResources().getColor(R.color.profile_incidences_1);
        // Without a colour extra, the profile colour resource is used.
        color = intent.getIntExtra(decode(-383351435186796L), defaultColor);
        // The presence of the ticket extra alone selects mode 1.
        if (intent.hasExtra(decode(-383291305644652L))) {
            ticket = (Ticket) intent.getSerializableExtra(decode(-383252650938988L));
            guid = ticket.getGuid();
            mode = 1;
        } else {
            mode = 2;
            selectedFilter = intent.getStringExtra(decode(-383231176102508L));
            headerValue = intent.getStringExtra(decode(-383196816364140L));
            requestId = intent.getStringExtra(decode(-386452401574508L));
        }
    }

    @Override
    public void showResults(final ArrayList<Object> items) {
        // An empty list leaves the shown results untouched; a single result also disables the
        // toggle, and the menu is refreshed in every case.
        if (items.size() > 0) {
            view.setResults(items);
            if (items.size() == 1) {
                view.getToggleController().setToggleEnabled(false);
            }
        }
        view.refreshMenu();
    }

    @Override
    public void onFilterChanged(String newFilter) {
        // The new filter is stored first, so the request below and later calls use it.
        selectedFilter = newFilter;
        String raw = model.getCachedComparison(guid, newFilter);
        if (!TextUtils.isEmpty(raw)) {
            CompareData parsed = null;
            try {
                // When parsing throws, response keeps its previous value and nothing is redrawn.
                parsed = JsonResponseParser.parseCompareData(raw);
                response = parsed;
            } catch (HappyException e) {
                Logger.error(decode(-386860423467628L), decode(-386783114056300L), e);
            }
            // Only a status of 1 is drawn, even though any successfully parsed data has already
            // become the response.
            if (parsed != null && parsed.getStatus() == 1) {
                showSummary(parsed);
            }
        }
        // The comparison request is sent even when raw is empty.
        model.requestComparison(guid, selectedFilter, raw);
    }

    @Override
    public void onDataLoaded(CompareData compareData) {
        // The response is replaced before drawing, so getResponse already returns the new data
        // when refreshMenu runs.
        response = compareData;
        showSummary(compareData);
        view.refreshMenu();
    }

    @Override
    public void onOptionsLoaded(OptionsHolder options) {
        this.options = options;
        // The spinners must be filled before fetchData, which reads the month and year selections.
        if (options.getItems().size() > 0) {
            refreshSpinners(false);
        } else {
            refreshSpinners(true);
        }
        fetchData();
    }

    @Override
    public void fetchData() {
        // Adds 1 to turn the zero-based month into a month number from 1 to 12.
        String month = String.valueOf(selectedMonth() + 1);
        String year = String.valueOf(view.getYearSpinner().getSelectedItem());
        // Cached detail for this request, filter, month and year is drawn first when its status is
        // 1; unlike onFilterChanged, the response changes only in that case.
        String raw = model.getCachedDetail(requestId, selectedFilter, month, year);
        if (!TextUtils.isEmpty(raw)) {
            CompareData parsed = null;
            try {
                parsed = JsonResponseParser.parseCompareData(raw);
            } catch (HappyException e) {
                Logger.error(decode(-386744459350636L), decode(-386598430462572L), e);
            }
            if (parsed != null && parsed.getStatus() == 1) {
                response = parsed;
                showSummary(parsed);
            }
        }
        // The request is sent in every case, carrying the cached text, which may be empty.
        model.requestDetail(requestId, selectedFilter, month, year, raw);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public CompareData getResponse() {
        return response;
    }

    @Override
    public String getInfoTitle() {
        return view.getContext().getString(R.string.tickets_legend);
    }

    @Override
    public void startLoading(String message, boolean other) {
        // The loading message is handed to the view's showToast.
        view.showToast(message);
    }
}
