/*
 * Shows one tab of a ticket list and lets the user filter, scan, add and open tickets. newInstance
 * packs the tab's count, position, ticket type and filters into the arguments, and onCreateView
 * hands them with this fragment to a TicketListPresenter. The presenter then drives the screen
 * through the TicketsListView methods below: it sets the adapter, shows or hides the empty view,
 * buttons and dialogs, and sets the accent colour. User actions run the other way. Clicks either
 * call the presenter or open the add, detail, filter or scanner screens through launchForResult,
 * and each result handler passes the outcome back to the presenter. Every method that touches
 * views depends on the binding created in onCreateView.
 */
package tickets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.woworker.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.woworker.ui.reports.list_tickets.filter_tickets.FilterTicketsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import ye.FragmentTicketsBinding;

import barcode.BarcodeScannerIntent;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import com.hlab.fabrevealmenu.enums.FabMenuDirection;

/**
 * The Class TicketsFragment.
 */
public class TicketsFragment extends BaseFragment implements TicketsListView {

    /**
     * Created in onCreateView. Every entry point that forwards to it, such as applyFilters,
     * refresh, onItemClick and the result handlers, assumes that has already happened.
     */
    private TicketsCallback presenter;
    private FragmentTicketsBinding binding;
    /**
     * Set from outside through setTabsActivity and only handed back by getTabsActivity.
     * onFilterTicketsResult reaches the hosting activity through getActivity instead.
     */
    private TabsTicketsActivity tabsActivity;
    /**
     * Starts as the app primary colour and is replaced by setAccentColor. It is read at call time
     * for button tints and screen extras, so only later calls see a new value.
     */
    private int color = AppUtils.primaryColor;

    // *****************************************************************************************
    //region --- LIFE CYCLE ---
    // *****************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's view must be, because the
        // framework adds the returned root itself.
        binding = FragmentTicketsBinding.inflate(inflater, container, false);
        // Both buttons start in the hide() state; setFilterButtonVisible and setScanButtonVisible
        // call show() on them later.
        binding.filterButton.hide();
        binding.scanButton.hide();
        // Built after the binding exists, so any calls the presenter makes back into this fragment
        // find the views already inflated. It receives the bundle written by newInstance.
        presenter = new TicketListPresenter(this, getArguments());
        return binding.getRoot();
    }

    //endregion


    // *****************************************************************************************
    //region --- PUBLIC METHODS ---
    // *****************************************************************************************

    /**
     * Apply filters.
     *
     * @param filterSelected the filter selected
     */
    public void applyFilters(ArrayList<GenericFieldAnswer> filterSelected) {
        // Only the presenter is updated here. The tabs activity's copy of the answers is updated
        // separately in onFilterTicketsResult.
        presenter.setAnswers(filterSelected);
    }

    /**
     * Refresh.
     */
    public void refresh() {
        presenter.onRefresh();
    }

    /**
     * Return a new instance of TicketsFragment.
     *
     * @param position   int
     * @param ticketType TypeTicket
     * @param filters    ArrayList
     * @param count      int
     *
     * @return a new TicketsFragment
     */
    public static TicketsFragment newInstance(int position, TypeTicket ticketType, ArrayList<GenericFieldAnswer> filters, int count) {
        // TypeTicket and the filter list are stored with putSerializable, so both must be
        // Serializable for the arguments to survive the fragment being recreated.
        TicketsFragment fragment = new TicketsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(-391305714618988L), count);
        bundle.putInt(StringDecoder.decode(-391314304553580L), position);
        bundle.putSerializable(StringDecoder.decode(-391236995142252L), ticketType);
        bundle.putSerializable(StringDecoder.decode(-391219815273068L), filters);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * On item click.
     *
     * @param view the view
     */
    public void onItemClick(View view){
        // The raw view is forwarded, and the presenter decides from it which action to take.
        presenter.onActionsClick(view);
    }

    //endregion


    // *****************************************************************************************
    //region --- LISTENERS ---
    // *****************************************************************************************

    /**
     * Opens the filter screen.
     *
     * @param view the clicked view
     */
    private void onFilterClick(View view) {
        openFilterTickets();
    }

    /**
     * Wired to the scan button in setScanButtonVisible. Adding tickets goes through addButton,
     * which is set up in showFilters.
     */
    private void onCreateClick(View view) {
        openScanner();
    }

    private void onAddTicketResult(ActivityResult result) {
        // Only a RESULT_OK return calls onRetry to reload. A cancelled add screen leaves the list
        // unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenter.onRetry();
        }
    }

    private void onFilterTicketsResult(ActivityResult result) {
        // Requires both an OK result and non-null data, because the filter list is read from the
        // returned intent.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // Unchecked cast of the returned extra. If the extra is absent, filter is null, and
            // null is passed to both the presenter and the tabs activity.
            ArrayList<GenericFieldAnswer> filter = (ArrayList<GenericFieldAnswer>)
                    result.getData().getSerializableExtra(StringDecoder.decode(-390880512856684L));
            applyFilters(filter);
            // The instanceof check means only a TabsTicketsActivity host is told the new answers.
            // Under any other host, only the presenter gets them.
            if (getActivity() instanceof TabsTicketsActivity) {
                TabsTicketsActivity activity = (TabsTicketsActivity) getActivity();
                activity.setAnswers(filter);
            }
        }
    }

    private void onPickerResult(ActivityResult result) {
        // Pass the returned value to the presenter.
        if (result.getData() != null) {
            // Unlike the other result handlers, this one does not check the result code. Any
            // result that carries data is forwarded, and a missing string extra reaches
            // onCodeScanned as null.
            String hash = result.getData().getStringExtra(StringDecoder.decode(-389514713256556L));
            presenter.onCodeScanned(hash);
        }
    }

    private void onFabMenuItemSelected(ArrayList<TypeTicket> types, View view, int i) {
        // A negative index is ignored. Otherwise i picks the type at the same position in the list
        // that showFilters paired with the menu items; for example, i = 1 opens the add screen for
        // the second type.
        if (i < 0) {
            return;
        }
        openAddTicket(types.get(i));
    }

    private void onSingleTypeClick(ArrayList<TypeTicket> types, View view) {
        // Reached only from the else branch in showFilters, where there is at most one type, so it
        // always opens the add screen for the first entry.
        openAddTicket(types.get(0));
    }

    private void onDetailTicketResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenter.onRetry();
        }
    }

    private void onDetailDialogClick(final ArrayList<CalendarDay> ticketsEvent, DialogInterface dialog, int which) {
        // which is the tapped row of the dialog and picks the same position in ticketsEvent. The
        // entry's object is cast to Ticket, so every day in the list must wrap a Ticket.
        openTicket((Ticket) ticketsEvent.get(which).getObject());
    }

    //endregion


    // *****************************************************************************************
    //region --- METHODS ---
    // *****************************************************************************************

    /**
     * Open Add Ticket Screen.
     */
    private void openAddTicket(TypeTicket ticket) {
        // Passes the chosen type and the current accent colour as extras. onAddTicketResult
        // reloads the list when the screen returns OK.
        Intent intent = new Intent(getActivity(), AddTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-389733756588652L), ticket);
        intent.putExtra(StringDecoder.decode(-389647857242732L), color);
        launchForResult(intent, this::onAddTicketResult);
    }

    /**
     * Launches the scanner and handles its result.
     */
    @Override
    public void openScanner() {
        // BarcodeScannerIntent builds the scanner intent, and the result returns to
        // onPickerResult.
        Intent captureIntent = new BarcodeScannerIntent(getActivity()).createIntent();
        launchForResult(captureIntent, this::onPickerResult);
    }

    /**
     * Open filter tickets view.
     */
    private void openFilterTickets() {
        Intent intent = new Intent(getActivity(), FilterTicketsActivity.class);
        // The presenter's ticket type must be set, because its category id is read here. The
        // current answers are sent too, so the filter screen opens with the active filters.
        intent.putExtra(StringDecoder.decode(-391017951810156L), presenter.getTicketType().getIdTicketCategory());
        intent.putExtra(StringDecoder.decode(-391039426646636L), presenter.getAnswers());
        intent.putExtra(StringDecoder.decode(-390940642398828L), color);
        launchForResult(intent, this::onFilterTicketsResult);
    }

    /**
     * Opens a ticket in details.
     */
    @Override
    public void openTicket(Ticket ticket) {
        // Sends the ticket, the presenter's ticket mode and the accent colour as extras.
        // onDetailTicketResult reloads the list on an OK result.
        Intent intent = new Intent(getContext(), DetailTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-389622087438956L), ticket);
        intent.putExtra(StringDecoder.decode(-389583432733292L), presenter.getTicketMode());
        intent.putExtra(StringDecoder.decode(-389540483060332L), color);
        launchForResult(intent, this::onDetailTicketResult);
    }

    @Override
    public void refreshList() {
        // Installs a new vertical LinearLayoutManager and a divider that matches its orientation.
        // The adapter itself is set later, in onResult.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void hideLoading() {
        // Looks for an empty view already in the root and reuses it. Only when none is found is
        // one created, filling the parent, and inserted as the root's second child.
        EmptyView emptyView = findEmptyView(binding.getRoot());
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            binding.getRoot().addView(emptyView, 1);
        }

        emptyView.setMessage(LanguageManager.getString(StringDecoder.decode(-391086671286892L)),
                R.drawable.wow_icon_empty_state_docs);

        // Hides the list so the empty view takes its place. clearList undoes this.
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showCalendarDays(ArrayList<CalendarDay> ticketsEvent, int row,
                                 int column) {
        // The cast requires the host to be a BaseActivity. The click lambda captures ticketsEvent,
        // so the tapped index maps back to the same list that was shown.
        DialogUtils
                .showCalendarDaysDialog((BaseActivity) getActivity(),
                        ticketsEvent, row, column, false,
                        (dialog, which) -> onDetailDialogClick(ticketsEvent, dialog, which));
    }


    @Override
    public void clearList() {
        // Removes the empty view that hideLoading may have added, then makes the list visible
        // again.
        removeEmptyView(binding.getRoot());

        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorService(HappyException happyException) {
        // Skipped when the fragment has no activity. The cast assumes the host is a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(happyException);
        }
    }
    //endregion


    // *****************************************************************************************
    //region --- GETTERS & SETTERS ---
    // *****************************************************************************************

    /**
     * Return tabsActivity.
     *
     * @return TabsTicketsActivity
     */
    @Override
    public TabsTicketsActivity getTabsActivity() {
        return tabsActivity;
    }

    /**
     * Set tabsActivity.
     */
    public void setTabsActivity(TabsTicketsActivity tabsActivity) {
        this.tabsActivity = tabsActivity;
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        if (visible) {
            binding.addButton.show();
        }
        else {
            binding.addButton.hide();
        }
    }

    @Override
    public void setFilterButtonVisible(boolean visible) {
        if (visible) {
            binding.filterButton.show();
            // The click listener is attached only on the show branch. The hide branch changes
            // visibility but leaves any earlier listener in place.
            binding.filterButton.setOnClickListener(this::onFilterClick);
        }
        else {
            binding.filterButton.hide();
        }
    }

    @Override
    public void setScanButtonVisible(boolean visible) {
        if (visible) {
            binding.scanButton.show();
            // The tint uses the current color field, so it reflects any earlier setAccentColor call.
            binding.scanButton.setBackgroundTintList(ColorStateList.valueOf(color));
            // Draws the icon in white over the accent-tinted background.
            binding.scanButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            binding.scanButton.setOnClickListener(this::onCreateClick);
        }
        else {
            binding.scanButton.hide();
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // Changes only the filter button's look. Enabled gives an accent fill with a white
        // selected icon, and disabled gives a white fill with an accent-tinted empty icon.
        if (enabled) {
            binding.filterButton.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.filterButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.wow_filter_selected_fab, null));
            binding.filterButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            binding.filterButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            binding.filterButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.wow_filter_none_fab, null));
            binding.filterButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void finishLoading() {
        // Closes the loading dialog that showToast opens.
        hideLoadingDialog();
    }

    @Override
    public void showFilters(ArrayList<TypeTicket> typeTickets,
                            ArrayList<CategoryFilterItem> categoryFilterItems) {
        // The accent tint is applied whether the menu or the single-click path is chosen.
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(color));
        // With two or more types, the add button anchors a reveal menu of categoryFilterItems, and
        // a selection maps back by index into typeTickets, so both lists must be in the same
        // order. For example, three types give a three-item menu, and index 2 opens the third
        // type. Otherwise a plain click opens the first type.
        if (typeTickets.size() > 1) {
            binding.fabMenu.setMenuItems(categoryFilterItems);
            binding.fabMenu.bindAnchorView(binding.addButton);
            binding.fabMenu.setOnFABMenuSelectedListener(
                    (view, i) -> onFabMenuItemSelected(typeTickets, view, i)
            );
            binding.fabMenu.setMenuDirection(FabMenuDirection.UP);
            binding.fabMenu.setTitleVisible(true);
            binding.fabMenu.setShowOverlay(true);
            binding.fabMenu.setOverlayBackground(R.color.colorWhite);
            binding.fabMenu.setMenuBackground(R.color.colorBlack);
        }
        else {
            binding.addButton.setOnClickListener(view -> onSingleTypeClick(typeTickets, view));
        }
    }

    @Override
    public void setAccentColor(int accentColor) {
        color = accentColor;
    }

    @Override
    public void onResult(Object result) {
        // The adapter arrives as a plain Object, so anything that is not a RecyclerView.Adapter
        // fails this cast.
        binding.recyclerView.setAdapter(((RecyclerView.Adapter) result));
    }

    @Override
    public void showDialog(String title, String message) {
        // Skipped when the fragment is not added, because the dialog needs the host activity.
        if (isAdded()) {
            DialogUtils.showMessageDialog(((BaseActivity) getActivity()), title, message);
        }
    }

    /**
     * Shows the loading indicator with the given message.
     *
     * @param message the message
     */
    @Override
    public void showToast(String message) {
        // Sets the message before showing the dialog, so the dialog opens with it. finishLoading
        // closes it later.
        setLoadingMessage(message);
        showLoadingDialog();
    }
    //endregion


}
