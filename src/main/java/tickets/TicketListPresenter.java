/*
 * Runs a ticket list screen. It reads the launch Bundle, shows any cached server response straight
 * away, then asks the model for fresh data, which comes back through the TicketsCallback methods
 * such as showManagedTickets and showUserTickets. Mode 1001 draws tickets as calendar cards
 * through a CalendarTicketsAdapter; any other mode draws a paged list through a TicketsAdapter
 * with load-more and long-press multi-selection. The selectedTickets list is shared state: the
 * actions popup, the per-action dialogs and performManagedTicketAction all read it, and onRefresh
 * clears it in mode 1002 after an action finishes. Scanned QR codes are parsed, checked against a
 * one-minute window and a recomputed hash, and then submitted as action 3.
 */
package tickets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import app.model.TicketListResponse;
import app.model.TicketResponse;
import app.model.TicketsPage;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.DateUtils;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import dialogs.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

class TicketListPresenter implements TicketsCallback {

    private static final String TAG = StringDecoder.decode(-387191135949420L);
    private final TicketsListView view;
    /**
     * Declared as TicketsPresenter but filled with a TicketsInteractor. It loads tickets and
     * actions and reports back through this object, which the constructor registers as its
     * callback.
     */
    private final TicketsPresenter model;
    /**
     * Anchor for the actions popup. onActionsClick stores it, and showActions reads it later, once
     * the action list has arrived.
     */
    private View anchorView;
    /**
     * True while an action-list request is outstanding, so that repeated taps on the actions
     * button are ignored. allowActionMenu clears it 300 ms after showActions runs.
     */
    private boolean requestPending;
    /**
     * Holds a TicketsAdapter in list mode or a CalendarTicketsAdapter in mode 1001. It is null
     * until the first non-empty result creates it, and later results update the same instance.
     */
    private Object adapter;
    /**
     * Read once in the constructor, after the arguments. updateCreateButton skips its work while
     * this is null.
     */
    private UserSession userData;
    /**
     * From the Bundle, defaulting to 0. Mode 1001 picks the card layout. Mode 1002 is the only
     * mode in which onRefresh leaves selection mode.
     */
    private int mode;
    /**
     * May be null when the Bundle has none. Several paths dereference it without a check
     * (onRefresh, showRejectDialog, buildCategoryOptions), so they rely on it being set.
     */
    private TypeTicket ticketType;
    /**
     * Key for the cache reads and the load calls. It starts from a decoded constant and is
     * replaced by the type's category id whenever ticketType is present.
     */
    private String categoryId;
    /**
     * Zero-based page index. Each load-more tap increments it, and setAnswers resets it to 0.
     */
    private int page;
    /**
     * Fixed page size sent with every managed-ticket request.
     */
    private int pageSize;
    /**
     * Server-reported ticket count, taken from each TicketsPage and passed to the TicketsAdapter.
     */
    private int total;
    /**
     * Current filter answers, sent with managed-ticket requests. Swipe is enabled only while this
     * list is non-empty.
     */
    private ArrayList<GenericFieldAnswer> answers;
    /**
     * Tickets picked in selection mode, in the order they were picked. Action dialogs submit this
     * list as a whole.
     */
    private ArrayList<Ticket> selectedTickets;
    /**
     * Switched on by a long press. While true, a tap toggles a ticket's selection instead of
     * opening it.
     */
    private boolean selectionMode;
    /**
     * Taken from the page's QR flag. It sets the scan button's visibility and restores it after
     * selection mode ends.
     */
    private boolean canInteract;
    private int accentColor;
    /**
     * Last cached body read for the category, or an empty value. It is passed to the model's load
     * calls.
     */
    private String responseBody;

    /**
     * Field defaults are set before readArguments so that a missing "answers" entry leaves the
     * default in place. The order of calls matters: the cached body has to be loaded into
     * responseBody before it is passed to loadUserTickets or loadManagedTickets.
     */
    public TicketListPresenter(TicketsListView view, Bundle args) {
        categoryId = StringDecoder.decode(-395098170741356L);
        page = 0;
        pageSize = 50;
        total = 0;
        answers = new ArrayList<>();
        requestPending = false;
        selectedTickets = new ArrayList<>();
        selectionMode = false;
        this.view = view;
        // Registering as callback before the loads below lets their results reach this presenter's
        // callback methods.
        model = new TicketsInteractor(view.getContext());
        model.setCallback(this);
        readArguments(args);
        // Read after readArguments and before updateCreateButton, which uses it to decide whether
        // the add button is shown.
        userData = model.getUserData();
        view.setAccentColor(accentColor);
        view.refreshList();
        // Card mode hides the filter and scan buttons. The category chips and the create button
        // are set up only when a type was supplied.
        if (mode == 1001) {
            view.setFilterButtonVisible(false);
            view.setScanButtonVisible(false);
            if (ticketType != null) {
                categoryId = String.valueOf(ticketType.getIdTicketCategory());
                updateCreateButton();
                buildCategoryOptions();
            }
            // The cached body is drawn first, then a fresh load is requested with that same body.
            loadTicketsByCategory();
            model.loadUserTickets(categoryId, responseBody);
        } else {
            view.setFilterButtonVisible(true);
            // In list mode, swipe is enabled only when the Bundle supplied at least one answer.
            view.setSwipeEnabled(answers.size() > 0);
            if (ticketType != null) {
                categoryId = String.valueOf(ticketType.getIdTicketCategory());
                // In list mode with a known type, the add button is always hidden.
                view.setAddButtonVisible(false);
            }
            loadTickets();
            model.loadManagedTickets(categoryId, page, pageSize, answers, responseBody);
        }
    }

    /**
     * Called after selectedTickets has already changed, so the title shows the new count. One of
     * two label keys is used, depending on whether exactly one ticket is selected. Example:
     * selecting a third ticket gives size 3 and takes the second branch. The ticket's checked flag
     * is flipped only after the title is set, and then the adapter redraws.
     */
    private void updateSelectionTitle(Ticket ticket) {
        if (selectedTickets.size() == 1) {
            view.getTabsActivity().setToolbarTitle(selectedTickets.size() + StringDecoder.decode(-395708056097388L) + LanguageManager.getString(StringDecoder.decode(-395665106424428L)));
        } else {
            view.getTabsActivity().setToolbarTitle(selectedTickets.size() + StringDecoder.decode(-395635041653356L) + LanguageManager.getString(StringDecoder.decode(-395626451718764L)));
        }
        // toggleChecked flips the flag rather than setting it. The flag matches list membership
        // only while every change goes through toggleSelection or the explicit resets in
        // clearSelection and onRefresh.
        ticket.toggleChecked();
        ((TicketsAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Whether the ticket is already in selectedTickets decides between remove and add; contains
     * and remove rely on Ticket.equals. Both branches then update the title and flip the checked
     * flag.
     */
    private void toggleSelection(Ticket ticket) {
        if (selectedTickets.contains(ticket)) {
            selectedTickets.remove(ticket);
            updateSelectionTitle(ticket);
        } else {
            selectedTickets.add(ticket);
            updateSelectionTitle(ticket);
        }
    }

    /**
     * The accent color falls back to the profile_incidences_1 resource, and the mode falls back to
     * 0. ticketType may be null if it is absent from the Bundle, and a missing answers entry keeps
     * the current list.
     */
    private void readArguments(Bundle args) {
        accentColor = args.getInt(StringDecoder.decode(-395102465708652L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
        mode = args.getInt(StringDecoder.decode(-395042336166508L), 0);
        ticketType = (TypeTicket) args.getSerializable(StringDecoder.decode(-395033746231916L));
        ArrayList<GenericFieldAnswer> argAnswers = (ArrayList<GenericFieldAnswer>) args.getSerializable(StringDecoder.decode(-394947846885996L));
        if (argAnswers != null) {
            answers = argAnswers;
        }
    }

    /**
     * Builds the filter chips. The first chip, id -1, carries the parent type's name and the
     * accent color. Each later chip is a child whose canInteractive is 1, keyed by its index in
     * the full children list, so ids can skip numbers. Example: children A(1), B(0), C(1) give
     * chip ids -1, 0, 2 and children [A, C]. A type without children adds itself with id 0 when it
     * is interactive.
     */
    private void buildCategoryOptions() {
        ArrayList<CategoryFilterItem> filters = new ArrayList<>();
        ArrayList<TypeTicket> children = new ArrayList<>();
        filters.add(new CategoryFilterItem(-1, ticketType.getName(), 0, accentColor));
        if (ticketType.getChildren().size() > 0) {
            for (int i = 0; i < ticketType.getChildren().size(); i++) {
                TypeTicket child = ticketType.getChildren().get(i);
                if (child.getCanInteractive() == 1) {
                    filters.add(new CategoryFilterItem(i, child.getName(), 0, 0));
                    children.add(child);
                }
            }
        } else if (ticketType.getCanInteractive() == 1) {
            filters.add(new CategoryFilterItem(0, ticketType.getName(), 0, 0));
            children.add(ticketType);
        }
        // Only the header chip means nothing is interactive, so the add button is hidden,
        // overriding what updateCreateButton set just before.
        if (filters.size() == 1) {
            view.setAddButtonVisible(false);
        }
        // children lines up with filters minus the header chip: each child sits one position
        // earlier than its chip.
        view.showFilters(children, filters);
    }

    /**
     * Shows the add button only when the user config enables interaction and either the category
     * or the type allows creation (flag equal to 1). It needs a non-null ticketType. Without user
     * data the button's visibility is left unchanged.
     */
    private void updateCreateButton() {
        if (userData != null) {
            view.setAddButtonVisible(userData.getConfig().isInteractiveEnabled() && (ticketType.getCategoryCanCreate() == 1 || ticketType.getCanCreate() == 1));
        }
    }

    /**
     * Maps the action ids that arrive in ActionTicket.getId to popup items. Each item's lambda
     * calls the matching handle method, which reads a label from its Bundle and opens a dialog or
     * calls the matching on method. A new map is built on every call, so the titles and extras
     * that showActions sets on items do not carry over to the next popup.
     */
    private HashMap<Integer, PopupItem> buildActionPopups() {
        HashMap<Integer, PopupItem> popups = new HashMap<>();
        popups.put(0, new PopupItem(new PopupOption(PopupOptionType.OPTION_DELETE, StringDecoder.decode(-395446063092332L), StringDecoder.decode(-395433178190444L), StringDecoder.decode(-395437473157740L), accentColor), PopupOptionType.OPTION_DELETE, null, bundle -> handleDelete(bundle)));
        popups.put(1, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_REJECTED, StringDecoder.decode(-395390228517484L), StringDecoder.decode(-395394523484780L), StringDecoder.decode(-395381638582892L), accentColor), PopupOptionType.OPTION_CLOSE_REJECTED, null, bundle -> handleCloseRejected(bundle)));
        popups.put(2, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_SOLVED, StringDecoder.decode(-395385933550188L), StringDecoder.decode(-395407408386668L), StringDecoder.decode(-395411703353964L), accentColor), PopupOptionType.OPTION_CLOSE_SOLVED, null, bundle -> handleCloseSolved(bundle)));
        popups.put(3, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_SOLVED_READ, StringDecoder.decode(-395398818452076L), StringDecoder.decode(-395403113419372L), StringDecoder.decode(-395355868779116L), accentColor), PopupOptionType.OPTION_CLOSE_SOLVED_READ, null, bundle -> handleCloseSolvedRead(bundle)));
        popups.put(4, new PopupItem(new PopupOption(PopupOptionType.OPTION_REOPEN, StringDecoder.decode(-395360163746412L), StringDecoder.decode(-395347278844524L), StringDecoder.decode(-395351573811820L), accentColor), PopupOptionType.OPTION_REOPEN, null, bundle -> handleReopen(bundle)));
        popups.put(5, new PopupItem(new PopupOption(PopupOptionType.OPTION_TRANSFER, StringDecoder.decode(-395373048648300L), StringDecoder.decode(-395377343615596L), StringDecoder.decode(-395364458713708L), accentColor), PopupOptionType.OPTION_TRANSFER, null, bundle -> handleTransfer(bundle)));
        popups.put(6, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_UP, StringDecoder.decode(-395368753681004L), StringDecoder.decode(-395321509040748L), StringDecoder.decode(-395325804008044L), accentColor), PopupOptionType.OPTION_SEND_UP, null, bundle -> handleSendUp(bundle)));
        popups.put(7, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_DOWN, StringDecoder.decode(-395312919106156L), StringDecoder.decode(-395317214073452L), StringDecoder.decode(-395338688909932L), accentColor), PopupOptionType.OPTION_SEND_DOWN, null, bundle -> handleSendDown(bundle)));
        popups.put(8, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_WARNING, StringDecoder.decode(-395342983877228L), StringDecoder.decode(-395330098975340L), StringDecoder.decode(-395334393942636L), accentColor), PopupOptionType.OPTION_SEND_WARNING, null, bundle -> handleWarning(bundle)));
        popups.put(9, new PopupItem(new PopupOption(PopupOptionType.OPTION_ASSIGN, StringDecoder.decode(-395287149302380L), StringDecoder.decode(-395291444269676L), StringDecoder.decode(-395278559367788L), accentColor), PopupOptionType.OPTION_ASSIGN, null, bundle -> handleAssign(bundle)));
        popups.put(10, new PopupItem(new PopupOption(PopupOptionType.OPTION_CALENDAR, StringDecoder.decode(-395282854335084L), StringDecoder.decode(-395304329171564L), StringDecoder.decode(-395308624138860L), accentColor), PopupOptionType.OPTION_CALENDAR, null, bundle -> handleCalendar(bundle)));
        popups.put(11, new PopupItem(new PopupOption(PopupOptionType.OPTION_COMPARE, StringDecoder.decode(-395295739236972L), StringDecoder.decode(-395300034204268L), StringDecoder.decode(-394153277936236L), accentColor), PopupOptionType.OPTION_COMPARE, null, bundle -> handleCompare(bundle)));
        popups.put(12, new PopupItem(new PopupOption(PopupOptionType.OPTION_EDIT_DOCS, StringDecoder.decode(-394157572903532L), StringDecoder.decode(-394144688001644L), StringDecoder.decode(-394148982968940L), accentColor), PopupOptionType.OPTION_EDIT_DOCS, null, bundle -> handleEditDocs(bundle)));
        popups.put(13, new PopupItem(new PopupOption(PopupOptionType.OPTION_EDIT_USER_DOCS, StringDecoder.decode(-394170457805420L), StringDecoder.decode(-394174752772716L), StringDecoder.decode(-394161867870828L), accentColor), PopupOptionType.OPTION_EDIT_USER_DOCS, null, bundle -> handleEditUserDocs(bundle)));
        popups.put(14, new PopupItem(new PopupOption(PopupOptionType.OPTION_REVIEW, StringDecoder.decode(-394166162838124L), StringDecoder.decode(-394118918197868L), StringDecoder.decode(-394123213165164L), accentColor), PopupOptionType.OPTION_REVIEW, null, bundle -> handleReview(bundle)));
        popups.put(15, new PopupItem(new PopupOption(PopupOptionType.OPTION_RETURN, StringDecoder.decode(-394110328263276L), StringDecoder.decode(-394114623230572L), StringDecoder.decode(-394136098067052L), accentColor), PopupOptionType.OPTION_RETURN, null, bundle -> handleReturn(bundle)));
        popups.put(16, new PopupItem(new PopupOption(PopupOptionType.OPTION_CANCEL, StringDecoder.decode(-394140393034348L), StringDecoder.decode(-394127508132460L), StringDecoder.decode(-394131803099756L), accentColor), PopupOptionType.OPTION_CANCEL, null, bundle -> handleCancel(bundle)));
        popups.put(17, new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, StringDecoder.decode(-394084558459500L), StringDecoder.decode(-394088853426796L), StringDecoder.decode(-394075968524908L), accentColor), PopupOptionType.OPTION_DEFAULT, null, bundle -> handleDefault(bundle)));
        return popups;
    }

    /**
     * Card rendering is used only for mode 1001; every other mode goes to the list adapter.
     */
    private void showTickets(ArrayList<Ticket> tickets) {
        if (mode == 1001) {
            showTicketCards(tickets);
        } else {
            showTicketList(tickets);
        }
    }

    /**
     * Wraps the tickets in a TicketListBuilder and derives calendar days only when the builder
     * reports calendar items. An empty result only hides the loading indicator and leaves the
     * current list on screen. The first non-empty result creates the TicketsAdapter and hands it
     * to the view; later results update it, passing true for page 0 and false for later pages.
     */
    private void showTicketList(ArrayList<Ticket> tickets) {
        TicketListBuilder listBuilder = new TicketListBuilder(tickets);
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        if (listBuilder.getItems().size() > 0) {
            if (listBuilder.hasCalendarItems()) {
                calendarDays = listBuilder.toCalendarDays();
            }
            // The view's list is cleared before the adapter is created or updated.
            view.clearList();
            if (adapter == null) {
                // The adapter receives the raw tickets, the derived calendar days, the server
                // total, the two row listeners, a fresh load-more listener and this presenter.
                adapter = new TicketsAdapter(view.getActivity(), tickets, calendarDays, total, accentColor, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each row's view tag holds its Ticket, so the listener needs no position
                        // lookup.
                        Ticket ticket = (Ticket) v.getTag();
                        if (selectionMode) {
                            toggleSelection(ticket);
                        } else {
                            view.openTicket(ticket);
                        }
                    }
                }, new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Entering selection mode shows the toolbar options and hides filter and
                        // scan. onRefresh and clearSelection undo this state in different ways.
                        Ticket ticket = (Ticket) v.getTag();
                        // A long press switches to selection mode and selects the pressed ticket.
                        // Returning true consumes the event, so no click follows on release.
                        selectionMode = true;
                        view.getTabsActivity().setOptionsVisible(true);
                        view.setFilterButtonVisible(false);
                        view.setScanButtonVisible(false);
                        toggleSelection(ticket);
                        return true;
                    }
                }, createLoadMoreListener(), this);
                view.onResult((TicketsAdapter) adapter);
            } else if (adapter instanceof TicketsAdapter) {
                // The boolean depends only on page: true for the first page, false once load-more
                // has advanced it.
                if (page == 0) {
                    ((TicketsAdapter) adapter).updateTickets(tickets, calendarDays, total, createLoadMoreListener(), true);
                } else {
                    ((TicketsAdapter) adapter).updateTickets(tickets, calendarDays, total, createLoadMoreListener(), false);
                }
            }
        } else {
            view.hideLoading();
        }
    }

    /**
     * Reads the cached managed-ticket body for the current category and, if one exists, draws it
     * before any network result. A parse error is logged, and the default TicketsPage created
     * before the try is then checked instead. responseBody keeps the cached value, or the empty
     * value, for the loadManagedTickets call that follows.
     */
    private void loadTickets() {
        responseBody = model.getCachedManagedTickets(categoryId);
        if (!TextUtils.isEmpty(responseBody)) {
            TicketsPage page = new TicketsPage();
            try {
                page = JsonResponseParser.parseTicketsPage(responseBody);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-394745983423084L), StringDecoder.decode(-395729530933868L), e);
            }
            // Only status 1 is drawn. The QR flag and total are applied the same way as in
            // showManagedTickets.
            if (page.getStatus() == 1) {
                canInteract = page.isShowQr();
                total = page.getTotalTickets();
                view.setScanButtonVisible(canInteract);
                showTickets(page.getTickets());
            }
        }
    }

    /**
     * Uses the same empty check as showTicketList, but builds a CalendarTicketsAdapter from the
     * calendar days and the builder's items rather than the raw ticket list. Taps always open the
     * ticket, since card mode has no selection. Later results replace the rows through updateRows,
     * with no paging flag.
     */
    private void showTicketCards(ArrayList<Ticket> tickets) {
        TicketListBuilder listBuilder = new TicketListBuilder(tickets);
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        if (listBuilder.getItems().size() > 0) {
            if (listBuilder.hasCalendarItems()) {
                calendarDays = listBuilder.toCalendarDays();
            }
            view.clearList();
            if (adapter == null) {
                adapter = new CalendarTicketsAdapter(view.getActivity(), calendarDays, listBuilder.getItems(), accentColor, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Ticket ticket = (Ticket) v.getTag();
                        view.openTicket(ticket);
                    }
                }, this);
                view.onResult((CalendarTicketsAdapter) adapter);
            } else if (adapter instanceof CalendarTicketsAdapter) {
                ((CalendarTicketsAdapter) adapter).updateRows(calendarDays, listBuilder.getItems());
            }
        } else {
            view.hideLoading();
        }
    }

    /**
     * This mirrors loadTickets for mode 1001, but reads through getCachedUserTickets and parses
     * into a TicketListResponse.
     */
    private void loadTicketsByCategory() {
        responseBody = model.getCachedUserTickets(categoryId);
        if (!TextUtils.isEmpty(responseBody)) {
            TicketListResponse ticketsResponse = new TicketListResponse();
            try {
                ticketsResponse = JsonResponseParser.parseTicketList(responseBody);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-394883422376556L), StringDecoder.decode(-394767458259564L), e);
            }
            // As in loadTickets, only a status of 1 is drawn, and a parse failure falls back to
            // the default response.
            if (ticketsResponse.getStatus() == 1) {
                showTickets(ticketsResponse.getTickets());
            }
        }
    }

    @Override
    public TypeTicket getTicketType() {
        return ticketType;
    }

    @Override
    public void showUserTickets(final TicketListResponse filters) {
        showTickets(filters.getTickets());
    }

    @Override
    public void showCalendar(final ArrayList<CalendarDay> calendarDays, final int row, final int column) {
        view.showCalendarDays(calendarDays, row, column);
    }

    @Override
    public void startLoading(final String message, final boolean refresh) {
        // Only the message is shown, as a toast.
        view.showToast(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void errorService(final HappyException he) {
        view.errorService(he);
    }

    @Override
    public void onTicketActionDone(final TicketResponse ticket) {
        // After an action result, the selection is reset and the list is requested again from page
        // 0 with the current answers.
        view.finishLoading();
        onRefresh();
        setAnswers(answers);
    }

    @Override
    public void onCodeScanned(final String code) {
        // These defaults stay in place if the JSON cannot be parsed. date then remains 0,
        // so it falls outside the one-minute window.
        String hash = StringDecoder.decode(-394660084077164L);
        String ticketId = StringDecoder.decode(-394664379044460L);
        long date = 0;
        try {
            // The scanned text must be a JSON object. The fields are read in order, so if the hash
            // or id read fails, the already-parsed timestamp is kept while the later defaults
            // remain. The timestamp is read as any Number and treated as seconds below.
            JSONObject objResponse = new JSONObject(code);
            date = ((Number) objResponse.get(StringDecoder.decode(-394685853880940L))).longValue();
            hash = (String) objResponse.get(StringDecoder.decode(-394642904207980L));
            ticketId = (String) objResponse.get(StringDecoder.decode(-394565594796652L));
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-394587069633132L), StringDecoder.decode(-394453925646956L), e);
        }
        // The code is only accepted if its timestamp is within a minute of now
        if (DateUtils.isWithinMinutesOfNow(1, DateUtils.dateFromSeconds(date)) || DateUtils.isWithinMinutesAfter(1, DateUtils.dateFromSeconds(date))) {
            // The two DateUtils checks are joined with or, so the code passes if either holds for
            // the timestamp converted from seconds.
            model.loadScannedTicket(ticketId, date, hash);
        } else {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-394449630679660L)), LanguageManager.getString(StringDecoder.decode(-394389501137516L)));
        }
    }

    @Override
    public void showManagedTickets(final TicketsPage ticketsPage) {
        // Same handling as the cached path in loadTickets: the QR flag drives the scan button, and
        // the total goes to the adapter on its next update.
        canInteract = ticketsPage.isShowQr();
        total = ticketsPage.getTotalTickets();
        view.setScanButtonVisible(canInteract);
        showTickets(ticketsPage.getTickets());
    }

    @Override
    public void onRefresh() {
        // Leaves selection mode only in mode 1002 and only once an adapter exists. Every selected
        // ticket is unchecked, the list is emptied, the options are hidden, the toolbar is reset
        // to the type's name, and the filter and scan buttons are restored. In every other case it
        // does nothing.
        if (mode == 1002 && adapter != null) {
            for (Ticket ticket : selectedTickets) {
                ticket.setChecked(false);
            }
            selectedTickets.clear();
            selectionMode = false;
            view.getTabsActivity().setOptionsVisible(false);
            // ticketType.getName() is read here without a null check.
            view.getTabsActivity().setToolbarTitle(ticketType.getName());
            view.setFilterButtonVisible(true);
            view.setScanButtonVisible(canInteract);
            ((TicketsAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAnswers(ArrayList<GenericFieldAnswer> answers) {
        // New answers always restart from the first page.
        page = 0;
        this.answers = answers;
        view.setSwipeEnabled(answers.size() > 0);
        // Card mode reissues only the user-ticket load, without re-reading the cache. List mode
        // re-reads and redraws the cached page, then requests page 0 with the new answers.
        if (mode == 1001) {
            model.loadUserTickets(categoryId, responseBody);
        } else {
            // loadTickets also refreshes responseBody, which the following call sends.
            loadTickets();
            model.loadManagedTickets(categoryId, page, pageSize, answers, responseBody);
        }
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        return answers;
    }

    @Override
    public int getTicketMode() {
        // The list's mode, for example 1001 or 1002.
        return mode;
    }

    @Override
    public void onActionsClick(View anchor) {
        // The guard allows one request at a time; allowActionMenu releases it after the result
        // arrives. The anchor is kept for the popup, and the model is asked for the actions common
        // to the current selection.
        if (!requestPending) {
            requestPending = true;
            anchorView = anchor;
            model.loadCommonActions(selectedTickets);
        }
    }

    @Override
    public void showActions(ArrayList<ActionTicket> actions) {
        // With null or empty actions no popup is shown, but the guard release below still runs.
        if (actions != null && actions.size() > 0) {
            ArrayList<PopupItem> options = new ArrayList<>();
            HashMap<Integer, PopupItem> actionIds = buildActionPopups();
            for (ActionTicket action : actions) {
                // Ids with no entry in the map are dropped. Each known item takes the server label
                // as its title, and the label is also put into a Bundle that is set as the item's
                // extras.
                PopupItem popup = actionIds.get(action.getId());
                if (popup != null) {
                    popup.getOption().setTitle(action.getLabel());
                    Bundle extra = new Bundle();
                    extra.putString(StringDecoder.decode(-395557732242028L), action.getLabel());
                    popup.setExtras(extra);
                    options.add(popup);
                }
            }
            // When every ticket in the adapter is already selected, the last option clears the
            // selection; otherwise it selects all. Example: 5 of 5 selected gives the clear
            // option, and 4 of 5 gives select all. The cast means this path expects the list
            // adapter.
            if (selectedTickets.size() == ((TicketsAdapter) adapter).getTickets().size()) {
                options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, LanguageManager.getString(StringDecoder.decode(-395531962438252L)), StringDecoder.decode(-395501897667180L), StringDecoder.decode(-395506192634476L), accentColor), PopupOptionType.OPTION_DEFAULT, null, bundle -> handleClearSelection(bundle)));
            } else {
                options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SELECT, LanguageManager.getString(StringDecoder.decode(-395458947994220L)), StringDecoder.decode(-395420293288556L), StringDecoder.decode(-395441768125036L), accentColor), PopupOptionType.OPTION_SELECT, null, bundle -> handleSelectAll(bundle)));
            }
            new PopupActivityView(view.getActivity(), anchorView).setOptions(options);
        }
        // The Handler is bound to the calling thread's Looper. The release runs 300 ms later
        // whether or not a popup was shown.
        new Handler().postDelayed(() -> allowActionMenu(), 300);
    }

    @Override
    public void onRetry() {
        // Retrying reuses the current answers, which also resets the list to page 0.
        setAnswers(answers);
    }

    @Override
    public void showTicketHeader(TicketResponse withTitle) {
        // Passes the ticket's guid and three localized strings to a message dialog. The dialog's
        // click listener opens the scanner again.
        DialogUtils.showMessageDialog((BaseActivity) view.getActivity(), withTitle.getResponse().getGuid(), LanguageManager.getString(StringDecoder.decode(-394333666562668L)), LanguageManager.getString(StringDecoder.decode(-394179047740012L)), LanguageManager.getString(StringDecoder.decode(-388647129862764L)), accentColor, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.openScanner();
            }
        });
    }

    @Override
    public void validateScannedTicket(TicketResponse ticket, long ticketDate, String hash, String ticketId) {
        view.finishLoading();
        // The scan flow applies only when the ticket allows action 3. Action 3 is also the action
        // code sent in the request below.
        if (ticket.getResponse().containsAction(3)) {
            // The received code must match the hash of this ticket's date, guid and user
            String localHash = AppUtils.hashToHex(ticketDate + ticket.getResponse().getGuid() + ticket.getResponse().getIdUser());
            // The hash input is plain string concatenation. Example: ticketDate 100, guid AB and
            // user id 7 give 100AB7. The comparison is exact, so the order and format of the parts
            // must not change.
            if (localHash.equals(hash)) {
                // Builds the dialog text from the ticket's guid, category name and user name,
                // joined by decoded separators.
                String msgError = LanguageManager.getString(StringDecoder.decode(-394080263492204L)) + StringDecoder.decode(-394041608786540L) + ticket.getResponse().getGuid() + StringDecoder.decode(-394067378590316L) + ticket.getResponse().getCategoryName() + StringDecoder.decode(-394015838982764L) + ticket.getResponse().getUserName();
                DialogUtils.showInputDialog((BaseActivity) view.getActivity(), msgError, AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-394033018851948L)), ticket.getResponse().getGuid()), LanguageManager.getString(StringDecoder.decode(-393882694996588L)), accentColor, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog reports the reply through its EditText. A click from any
                        // other view submits nothing.
                        if (v instanceof EditText) {
                            String response = ((EditText) v).getText().toString();
                            ArrayList<Ticket> choosen = new ArrayList<>();
                            choosen.add(ticket.getResponse());
                            // Only this one ticket is submitted with action code 3. The final
                            // argument is -1, as in every other performManagedTicketAction call.
                            model.performManagedTicketAction(choosen, 3, response, -1);
                        }
                    }
                });
            } else {
                // Shown when the recomputed hash differs from the scanned one.
                view.showDialog(LanguageManager.getString(StringDecoder.decode(-393856925192812L)), LanguageManager.getString(StringDecoder.decode(-393831155389036L)));
            }
        } else {
            // Shown when the ticket does not allow action 3, before any hash is computed.
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-393706601337452L)), LanguageManager.getString(StringDecoder.decode(-393715191272044L)));
        }
    }

    /**
     * The action codes passed to performManagedTicketAction match the popup map keys. Close
     * solved is 2, delete 0, reject 1, reopen 4, transfer 5, send up 6, send down 7 and warning 8.
     * Each applies to the whole current selection.
     */
    public void showCloseSolvedDialog(String typeTitle) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388316417380972L)), LanguageManager.getString(StringDecoder.decode(-388209043198572L)), accentColor, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // The reply text goes with action 2 for every selected ticket. As in the other
                    // input dialogs, only an EditText source submits.
                    model.performManagedTicketAction(selectedTickets, 2, response, -1);
                }
            }
        });
    }

    public void showDeleteDialog(String typeTitle) {
        DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388548345614956L)), LanguageManager.getString(StringDecoder.decode(-388440971432556L)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete needs no reply, so a decoded constant is sent as the response text.
                model.performManagedTicketAction(selectedTickets, 0, StringDecoder.decode(-395076695904876L), -1);
            }
        });
    }

    public void showRejectDialog(String typeTitle) {
        // A reply is mandatory when the first child type has category type id 7. A type with no
        // children does not require one.
        boolean requiredAnswer = ticketType.getChildren().size() > 0 && ticketType.getChildren().get(0).getTicketCategoryTypeId() == 7;
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388458151301740L)), LanguageManager.getString(StringDecoder.decode(-388367956988524L)), accentColor, requiredAnswer, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // The requiredAnswer flag decides whether the dialog accepts an empty reply
                    // before this runs.
                    model.performManagedTicketAction(selectedTickets, 1, response, -1);
                }
            }
        });
    }

    public void showReopenDialog(String typeTitle) {
        DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388226223067756L)), LanguageManager.getString(StringDecoder.decode(-389201180643948L)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Like delete, reopen is a confirm dialog and sends a decoded constant as the
                // response.
                model.performManagedTicketAction(selectedTickets, 4, StringDecoder.decode(-387092351701612L), -1);
            }
        });
    }

    public void showSendUpDialog(String typeTitle) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-389059446723180L)), LanguageManager.getString(StringDecoder.decode(-388969252409964L)), accentColor, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // Action 6 for the whole selection, with the typed reply.
                    model.performManagedTicketAction(selectedTickets, 6, response, -1);
                }
            }
        });
    }

    public void showSendDownDialog(String typeTitle) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388986432279148L)), LanguageManager.getString(StringDecoder.decode(-388879058096748L)), accentColor, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // Action 7 for the whole selection, with the typed reply.
                    model.performManagedTicketAction(selectedTickets, 7, response, -1);
                }
            }
        });
    }

    public void showWarningDialog(String typeTitle) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-388827518489196L)), LanguageManager.getString(StringDecoder.decode(-388771683914348L)), accentColor, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // Action 8 for the whole selection, with the typed reply.
                    model.performManagedTicketAction(selectedTickets, 8, response, -1);
                }
            }
        });
    }

    public void showTransferDialog(String typeTitle) {
        // Unlike the other input dialogs, transfer always passes true where showRejectDialog
        // passes requiredAnswer.
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), typeTitle, LanguageManager.getString(StringDecoder.decode(-389218360513132L)), LanguageManager.getString(StringDecoder.decode(-389110986330732L)), accentColor, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    String response = ((EditText) v).getText().toString();
                    // Action 5 for the whole selection, with the typed reply.
                    model.performManagedTicketAction(selectedTickets, 5, response, -1);
                }
            }
        });
    }

    /**
     * Unchecks and forgets every selected ticket but stays in selection mode, so the options stay
     * visible and the toolbar shows a count of 0.
     */
    public void clearSelection() {
        for (Ticket ticket : selectedTickets) {
            ticket.setChecked(false);
        }
        selectedTickets.clear();
        view.getTabsActivity().setToolbarTitle(selectedTickets.size() + StringDecoder.decode(-388625655026284L) + LanguageManager.getString(StringDecoder.decode(-388617065091692L)));
        ((TicketsAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Clearing first ensures toggleSelection adds every adapter ticket instead of deselecting
     * those already picked. Each add redraws the title, so the last one shows the full count.
     * Example: 2 of 5 selected drops to 0, then climbs back to 5.
     */
    public void selectAllTickets() {
        clearSelection();
        for (Ticket ticket : ((TicketsAdapter) adapter).getTickets()) {
            toggleSelection(ticket);
        }
    }

    public void onAssign(String typeTitle) {
    }

    public void onCalendar(String typeTitle) {
    }

    public void onCompare(String typeTitle) {
    }

    public void onEditDocs(String typeTitle) {
    }

    public void onEditUserDocs(String typeTitle) {
    }

    public void onReview(String typeTitle) {
    }

    public void onReturn(String typeTitle) {
    }

    public void onCancel(String typeTitle) {
    }

    public void onDefault(String typeTitle) {
    }

    public void onCloseSolvedRead(String typeTitle) {
    }

    /**
     * Each handle method reads a label from the Bundle it receives and passes it on as the title
     * for the matching dialog or on method.
     */
    private void handleWarning(Bundle args) {
        showWarningDialog(args.getString(StringDecoder.decode(-387388704445036L)));
    }

    private void handleAssign(Bundle args) {
        onAssign(args.getString(StringDecoder.decode(-387414474248812L)));
    }

    private void handleCalendar(Bundle args) {
        onCalendar(args.getString(StringDecoder.decode(-387474603790956L)));
    }

    private void handleCompare(Bundle args) {
        onCompare(args.getString(StringDecoder.decode(-387500373594732L)));
    }

    private void handleEditDocs(Bundle args) {
        onEditDocs(args.getString(StringDecoder.decode(-387491783660140L)));
    }

    private void handleEditUserDocs(Bundle args) {
        onEditUserDocs(args.getString(StringDecoder.decode(-387517553463916L)));
    }

    private void handleReview(Bundle args) {
        onReview(args.getString(StringDecoder.decode(-387577683006060L)));
    }

    private void handleReturn(Bundle args) {
        onReturn(args.getString(StringDecoder.decode(-388702964437612L)));
    }

    private void handleCancel(Bundle args) {
        onCancel(args.getString(StringDecoder.decode(-388694374503020L)));
    }

    private void handleDefault(Bundle args) {
        onDefault(args.getString(StringDecoder.decode(-388720144306796L)));
    }

    /**
     * Delete, reject, close solved, reopen, transfer, send up, send down and warning open dialogs
     * that submit the current selection.
     */
    private void handleDelete(Bundle args) {
        showDeleteDialog(args.getString(StringDecoder.decode(-387182546014828L)));
    }

    private void handleCloseRejected(Bundle args) {
        showRejectDialog(args.getString(StringDecoder.decode(-387208315818604L)));
    }

    private void handleCloseSolved(Bundle args) {
        showCloseSolvedDialog(args.getString(StringDecoder.decode(-387268445360748L)));
    }

    private void handleCloseSolvedRead(Bundle args) {
        onCloseSolvedRead(args.getString(StringDecoder.decode(-387294215164524L)));
    }

    private void handleReopen(Bundle args) {
        showReopenDialog(args.getString(StringDecoder.decode(-387285625229932L)));
    }

    private void handleTransfer(Bundle args) {
        showTransferDialog(args.getString(StringDecoder.decode(-387311395033708L)));
    }

    private void handleSendUp(Bundle args) {
        showSendUpDialog(args.getString(StringDecoder.decode(-387371524575852L)));
    }

    private void handleSendDown(Bundle args) {
        showSendDownDialog(args.getString(StringDecoder.decode(-387397294379628L)));
    }

    /**
     * Ignores the Bundle; it clears the whole selection.
     */
    private void handleClearSelection(Bundle args) {
        clearSelection();
    }

    /**
     * Ignores the Bundle; it selects every ticket the adapter holds.
     */
    private void handleSelectAll(Bundle args) {
        selectAllTickets();
    }

    private void allowActionMenu() {
        // Reopens the actions button to new requests; showActions posts this with a 300 ms delay.
        requestPending = false;
    }

    /**
     * Each tap advances page by one and requests that page with the current answers and cached
     * body, through the same call used for the first page. A new listener is made for every
     * adapter create or update, and they all share this presenter's page field.
     */
    private View.OnClickListener createLoadMoreListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                page += 1;
                model.loadManagedTickets(categoryId, page, pageSize, answers, responseBody);
            }
        };
    }

}
