/*
 * Turns a loaded CompareData into rows for a comparison screen: a header row for the requester
 * covering startDate through endDate, and one row per comparative whose days line up with the
 * header's. loadPeriod stores the period and builds the header with buildHeaderItem, which colors
 * days through fillDayColors and the request through setRequestColor. It then builds the other
 * rows with buildComparativeItems, which copies the header's day list and groups each person's
 * matches with buildRequestedPeriods. buildHeaderItem reads the startDate and endDate fields, so
 * they must be stored first.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Comparative;
import com.valtevel.woworker.beans.ComparativeDay;
import com.valtevel.woworker.beans.ComparativeItem;
import com.valtevel.woworker.beans.ComparativeRequest;

import strings.StringDecoder;

import app.model.CompareData;

import app.util.DateUtils;

import dialogs.DialogUtils;

import comparison.CompareItemAdapter;
import comparison.CompareItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CompareRenderer {

    private CompareView view;
    private CompareData data;
    private final int ticketId;
    /**
     * In mode 1 the header row is also drawn into the layout container; the value is passed
     * unchanged to the adapter and to the detail dialog.
     */
    private int mode;
    private String startDate;
    private String endDate;
    private CompareItemAdapter adapter;

    public CompareRenderer(CompareView view, CompareData data, int ticketId, int mode) {
        this.view = view;
        this.data = data;
        this.ticketId = ticketId;
        this.mode = mode;
    }

    /**
     * Colors one header day from every calendar entry whose range contains currentDate, both ends
     * included. A request entry sets the primary color only when its status equals the requester's
     * request status id, overwriting any earlier primary. Any other entry fills the primary only
     * while it is empty and always overwrites the secondary. Example: non-request entries red then
     * blue, followed by a matching request entry in green, give primary green and secondary blue.
     */
    private void fillDayColors(CompareData data, Date currentDate, ComparativeDay comparativeDay) {
        for (CalendarDay calendarDay : data.getCalendarDays()) {
            if (DateUtils.isBetweenInclusive(DateUtils.parseDate(calendarDay.getStartDate(),
                    StringDecoder.decode(-382664240419436L)),
                    DateUtils.parseDate(calendarDay.getEndDate(),
                            StringDecoder.decode(-383673557733996L)),
                    currentDate)) {
                if (calendarDay.isRequest()) {
                    if (data.getRequester().getRequestStatusId() == calendarDay.getStatus()) {
                        comparativeDay.setPrimaryColor(calendarDay.getColor());
                    }
                } else {
                    if (TextUtils.isEmpty(comparativeDay.getPrimaryColor())) {
                        comparativeDay.setPrimaryColor(calendarDay.getColor());
                    }

                    comparativeDay.setSecondaryColor(calendarDay.getColor());
                }
            }
        }
    }

    /**
     * Uses the color of the first calendar entry whose status equals the requester's request
     * status id; when none matches, setColor is never called on the request.
     */
    private void setRequestColor(CompareData data, ComparativeRequest comparativeRequest) {
        for (CalendarDay calendarDay : data.getCalendarDays()) {
            if (calendarDay.getStatus() == data.getRequester().getRequestStatusId()) {
                comparativeRequest.setColor(calendarDay.getColor());
                break;
            }
        }
    }

    /**
     * Exact string comparison, so header day strings and match dates must share one format; null
     * means the person has no entry on that day.
     */
    private Comparative.ComparativeMatch findMatch(ArrayList<Comparative.ComparativeMatch> matches,
                                                   String date) {
        Comparative.ComparativeMatch match = null;

        for (Comparative.ComparativeMatch current : matches) {
            if (date.equals(current.getDate())) {
                match = current;
                break;
            }
        }

        return match;
    }

    /**
     * Every row gets the header's day strings in the same order, so all rows line up column by
     * column.
     */
    private ArrayList<ComparativeItem> buildComparativeItems(ComparativeItem headerItem, CompareData data) {
        ArrayList<ComparativeItem> comparativeList = new ArrayList<>();

        for (Comparative comparative : data.getComparatives()) {
            ComparativeItem comparativeItem = new ComparativeItem();
            comparativeItem.setName(comparative.getName());
            comparativeItem.setEmail(comparative.getEmail());
            comparativeItem.setImage(comparative.getImage());
            comparativeItem.setAdmin(comparative.getIsAdmin());
            comparativeItem.setUserAvailability(comparative.getUserAvailability());
            comparativeItem.setEnabled(comparative.getEnabled());

            buildRequestedPeriods(comparative, comparativeItem);

            ArrayList<ComparativeDay> days = new ArrayList<>();

            for (ComparativeDay headerDay : headerItem.getComparativeDays()) {
                ComparativeDay day = new ComparativeDay();
                day.setDay(headerDay.getDay());

                Comparative.ComparativeMatch match = findMatch(comparative.getMatches(),
                        headerDay.getDay());

                // A match gives the person's color as primary and keeps the header's secondary
                // color, if any, as secondary; e.g. a green match on a day whose header secondary
                // is grey yields green over grey.
                if (match != null) {
                    day.setPrimaryColor(match.getColor());

                    if (!TextUtils.isEmpty(headerDay.getSecondaryColor())) {
                        day.setSecondaryColor(headerDay.getSecondaryColor());
                    }
                } else {
                    // Without a match the header's secondary color moves up to primary, so a day
                    // marked by a non-request calendar entry still shows in rows with no entry of
                    // their own.
                    if (!TextUtils.isEmpty(headerDay.getSecondaryColor())) {
                        day.setPrimaryColor(headerDay.getSecondaryColor());
                    }
                }

                days.add(day);
            }

            comparativeItem.setComparativeDays(days);

            comparativeList.add(comparativeItem);
        }

        return comparativeList;
    }

    /**
     * The requester's row has one requested period from startDate to endDate and one day per date
     * in between; its day strings are what each person's match dates are compared against.
     */
    private ComparativeItem buildHeaderItem(CompareData data) {
        ComparativeItem headerItem = new ComparativeItem();
        headerItem.setHeader(true);
        headerItem.setName(data.getRequester().getName());
        headerItem.setEmail(data.getRequester().getEmail());
        headerItem.setImage(data.getRequester().getImage());
        headerItem.setAdmin(data.getRequester().getIsAdmin());
        headerItem.setUserAvailability(data.getRequester().getUserAvailability());
        headerItem.setEnabled(data.getRequester().getEnabled());

        ArrayList<ComparativeRequest> requests = new ArrayList<>();

        ComparativeRequest request = new ComparativeRequest();
        request.setStartRequestDate(startDate);
        request.setEndRequestDate(endDate);
        setRequestColor(data, request);

        requests.add(request);

        headerItem.setRequestedPeriods(requests);

        ArrayList<ComparativeDay> days = new ArrayList<>();
        Date currentDate = DateUtils.parseDate(startDate,
                StringDecoder.decode(-382891873686124L));
        Date lastDate = DateUtils.parseDate(endDate,
                StringDecoder.decode(-382818859242092L));

        // isAfter stops the loop only once currentDate passes lastDate, so both ends are included:
        // a period from the 1st to the 3rd gives three days, and an endDate before startDate gives
        // none.
        while (!DateUtils.isAfter(currentDate, lastDate)) {
            String formattedDate = DateUtils.formatDate(currentDate,
                    StringDecoder.decode(-382797384405612L));

            ComparativeDay day = new ComparativeDay();
            day.setDay(formattedDate);

            fillDayColors(data, currentDate, day);

            days.add(day);

            currentDate = DateUtils.addDays(currentDate, 1);
        }

        headerItem.setComparativeDays(days);

        return headerItem;
    }

    /**
     * Clearing first means a reload replaces the old header view rather than adding another; a tap
     * anywhere in the container opens this item's detail.
     */
    private void showHeader(ComparativeItem item) {
        view.getLayoutContainer().removeAllViews();
        view.getLayoutContainer().addView(new CompareItemView(view.getActivity(), item));

        view.getLayoutContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showComparativeDetail((BaseActivity) CompareRenderer.this.view.getActivity(),
                        item, ticketId, mode);
            }
        });
    }

    /**
     * Groups matches into periods: a run goes on while each match is exactly one day after the one
     * before and has equal info. Only list neighbours are compared, so matches need to be in date
     * order. Example: the 3rd and 4th with info A plus the 6th with info A give periods 3-4 and
     * 6-6; info B on the 4th gives three. With no matches the item's periods stay unset.
     */
    private void buildRequestedPeriods(Comparative comparative, ComparativeItem comparativeItem) {
        if (comparative.getMatches().size() == 0) {
            return;
        }

        ArrayList<ComparativeRequest> requests = new ArrayList<>();

        Comparative.ComparativeMatch previousMatch = comparative.getMatches().get(0);

        ComparativeRequest request = new ComparativeRequest();
        request.setStartRequestDate(previousMatch.getDate());

        Calendar calendar = Calendar.getInstance();

        // Consecutive days with the same info are merged into one period
        for (int i = 0; i < comparative.getMatches().size(); i++) {
            if (i != 0) {
                Comparative.ComparativeMatch currentMatch = comparative.getMatches().get(i);

                Date previousDate = DateUtils.parseDate(previousMatch.getDate(),
                        StringDecoder.decode(-382758729699948L));
                calendar.setTime(DateUtils.parseDate(currentMatch.getDate(),
                        StringDecoder.decode(-382668535386732L)));
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                if (!calendar.getTime().equals(previousDate)
                        || !currentMatch.getInfo().equals(previousMatch.getInfo())) {
                    request.setEndRequestDate(previousMatch.getDate());
                    request.setInfo(previousMatch.getInfo());
                    request.setColor(previousMatch.getColor());
                    requests.add(request);

                    request = new ComparativeRequest();
                    request.setStartRequestDate(currentMatch.getDate());
                }

                previousMatch = currentMatch;
            }
        }

        // The loop only closes a period when a run breaks, so the last open one is finished here;
        // a single match gives one period that starts and ends on its date.
        request.setEndRequestDate(previousMatch.getDate());
        request.setInfo(previousMatch.getInfo());
        request.setColor(previousMatch.getColor());
        requests.add(request);

        comparativeItem.setRequestedPeriods(requests);
    }

    /**
     * Without a requester the empty state shows even when comparatives exist; outside mode 1 the
     * header is still built, serving as the day template for the other rows.
     */
    public void loadPeriod(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;

        ComparativeItem myHeader = null;

        if (data.getRequester() != null) {
            myHeader = buildHeaderItem(data);

            if (mode == 1) {
                showHeader(myHeader);
            }
        }

        if (data.getComparatives().size() > 0 && myHeader != null) {
            view.showList();

            ArrayList<ComparativeItem> comparativeList = buildComparativeItems(myHeader, data);

            // Created and set on the RecyclerView only once; later periods only swap the list
            // through setData, and the click listener made here stays in use.
            if (adapter == null) {
                adapter = new CompareItemAdapter(view.getActivity(), comparativeList, mode,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ComparativeItem item = (ComparativeItem) view.getTag();
                                DialogUtils.showComparativeDetail((BaseActivity) CompareRenderer.this.view.getActivity(),
                                        item, ticketId, mode);
                            }
                        });
                view.getRecyclerView().setAdapter(adapter);
            } else {
                adapter.setData(comparativeList);
            }
        } else {
            view.showEmptyState();
        }
    }
}
