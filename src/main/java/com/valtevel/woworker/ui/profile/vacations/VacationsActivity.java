/*
 * Hosts a vacations screen as the passive view of a VacationsPresenter, which calls back through
 * the TicketsView methods to set the title, colors, list adapter, FAB entries and request button.
 * The presenter is built in onCreate, either at once or only after the shared-element enter
 * transition ends. Colors come from two resource fields that useIncidenceColors can switch, so
 * that switch must come before the show methods that read them. User actions (a FAB or menu pick,
 * the request button, a confirmed day dialog) start AddTicketActivity or
 * ListVacationsRequestActivity through activityLauncher, and an OK result from either makes the
 * presenter reload its days. Leaving by back or home clears the toolbar before the finish
 * transition.
 */
package com.valtevel.woworker.ui.profile.vacations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.profile.vacations.vacation_request.ListVacationsRequestActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.VacationsResponse;

import java.util.ArrayList;

import app.util.LanguageManager;

import app.calendar.CalendarView;
import app.calendar.TicketsView;

import dialogs.DialogUtils;

import app.databinding.ActivityVacationsBinding;

import strings.StringDecoder;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import com.hlab.fabrevealmenu.enums.FabMenuDirection;

public class VacationsActivity extends BaseActivity implements TicketsView {

    /**
     * Inflated in onCreate; every view access below goes through it, so the view callbacks only
     * work after onCreate has set the content view.
     */
    private ActivityVacationsBinding binding;

    /**
     * Stays null until onCreate builds the presenter, which with a shared-element transition
     * happens only after the enter transition ends; resetToolbar checks for null, while
     * onAddResult, showReport and the click handlers assume it is set.
     */
    private CalendarView presenter;

    /**
     * Color resources used for the app bar gradient, the FAB, buttons and the color sent to
     * AddTicketActivity. useIncidenceColors switches both to profile_incidences_1.
     */
    private int primaryColorRes = R.color.vacations_1;

    private int secondaryColorRes = R.color.vacations_2;

    /**
     * Runs only once the presenter exists and its filter is empty. It tints the back arrow with
     * AppUtils.primaryColor, sets both scrim colors to 0 (fully transparent) and hides toolbar,
     * FAB, request button and list, just before the finish transition in onBackPressed and
     * onOptionsItemSelected.
     */
    private void resetToolbar() {

        if (presenter != null && TextUtils.isEmpty(presenter.getFilter())) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                Drawable upArrow = ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_action_back, null);

                if (upArrow != null) {
                    upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
            }

            binding.collapsingToolbar.setStatusBarScrimColor(0);
            binding.collapsingToolbar.setContentScrimColor(0);
            binding.toolbar.setVisibility(View.GONE);
            binding.fab.hide();
            binding.requestButton.setVisibility(View.GONE);
            binding.list.setVisibility(View.GONE);
        }
    }

    /**
     * RESULT_OK from the add-ticket or report screen resets the view through
     * presenter.reloadDays(). Any other result leaves the screen as it is.
     */
    private void onAddResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            presenter.reloadDays();
        }
    }

    @Override
    public void showList() {
        // Placeholder and list are switched together, so only one of them is visible at a time.
        binding.placeholder.setVisibility(View.GONE);
        binding.list.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequestButton() {
        // The request button opens the list of vacation requests, and the button takes the current
        // primary color.
        binding.requestButton.setVisibility(View.VISIBLE);
        binding.requestButton.setText(LanguageManager.getString(StringDecoder.decode(-312338445914732L)));
        binding.requestButton.setColorButton(getResources().getColor(primaryColorRes));
        binding.requestButton.resetMinWidth();
        binding.requestButton.setClickListener(this::onRetryClick);
    }

    /**
     * Sends the chosen TypeTicket and the resolved color int (not the resource id) to
     * AddTicketActivity; position must be a valid index into types, and the result goes to
     * onAddResult.
     */
    protected void openAddTicket(ArrayList<TypeTicket> types, int position) {
        Intent intent = new Intent(getActivity(), AddTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-312415755326060L), types.get(position));
        intent.putExtra(StringDecoder.decode(-312398575456876L), getContext().getResources().getColor(primaryColorRes));
        activityLauncher.launch(intent, this::onAddResult);
    }

    @Override
    public void showText(String text) {

        // Sets the title and paints the bar from the current color fields, so calling it again
        // after useIncidenceColors repaints with the new colors. The back arrow is tinted white
        // here, unlike the primary tint in resetToolbar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            Drawable upArrow = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_action_back, null);

            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The cast requires the app bar background from the layout to be a GradientDrawable;
            // any other drawable type throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) binding.appBar.getBackground();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            // The gradient goes from primary to secondary, bottom-left to top-right. After
            // useIncidenceColors both colors are the same, so the bar is a flat color.
            gradientDrawable.setColors(new int[]{getResources().getColor(primaryColorRes), getResources().getColor(secondaryColorRes)});

        }

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        // Both scrims use the primary color, so the collapsed bar matches the start color of the
        // gradient.
        binding.collapsingToolbar.setStatusBarScrimColor(getResources().getColor(primaryColorRes));
        binding.collapsingToolbar.setContentScrimColor(getResources().getColor(primaryColorRes));
        binding.collapsingToolbar.setTitle(text);
        resetStatusBarColor();
    }

    @Override
    public void showToast(String message) {
        // The message is shown in the loading dialog until finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void useIncidenceColors() {
        // Only the fields change and nothing is repainted here, so views that already have a color
        // keep it until showText, showTickets or showRequestButton read the fields again.
        primaryColorRes = R.color.profile_incidences_1;
        secondaryColorRes = R.color.profile_incidences_1;
    }

    @Override
    public void showTickets(ArrayList<TypeTicket> types, ArrayList<CategoryFilterItem> categories) {

        binding.fab.show();
        ColorStateList colorStateList = ColorStateList.valueOf(getContext().getResources().getColor(primaryColorRes));
        binding.fab.setBackgroundTintList(colorStateList);
        // With two or more types, the FAB anchors a reveal menu built from categories, and the
        // picked menu position is used directly as an index into types. Otherwise a plain FAB
        // click opens the type at index 0.
        if (types.size() > 1) {
            binding.fabMenu.setMenuItems(categories);
            binding.fabMenu.bindAnchorView(binding.fab);
            binding.fabMenu.setOnFABMenuSelectedListener((action1, position) -> onTypeMenuSelected(types, action1, position));
            binding.fabMenu.setMenuDirection(FabMenuDirection.UP);
            binding.fabMenu.setTitleVisible(true);
            binding.fabMenu.setShowOverlay(true);
            binding.fabMenu.setOverlayBackground(R.color.colorWhite);
            binding.fabMenu.setMenuBackground(R.color.colorBlack);
        } else {
            binding.fab.setOnClickListener(v -> onSingleTypeClicked(types, v));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The toolbar is reset after super.onBackPressed but before supportFinishAfterTransition,
        // so the views are already hidden when the finish transition starts.
        resetToolbar();
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, because requestFeature
        // throws an AndroidRuntimeException once content has been added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        binding = ActivityVacationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // The title is set before any presenter exists, so the bar starts with the default
        // vacations colors.
        showText(LanguageManager.getString(StringDecoder.decode(-312634798658156L)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        binding.list.setLayoutManager(linearLayoutManager);

        // The list and FAB start hidden; showList and showTickets reveal them once the presenter
        // has data.
        binding.list.setVisibility(View.GONE);

        binding.fab.hide();

        if (getIntent().hasExtra(StringDecoder.decode(-312544604344940L))) {
            // Only run after transition
            Transition sharedEnter = getWindow().getSharedElementEnterTransition();
            sharedEnter.addListener(new Transition.TransitionListener() {
                private void initPresenter() {
                    presenter = new VacationsPresenter(VacationsActivity.this, getIntent());
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    // No implementation
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The presenter is built in a main-thread post after the transition ends, and
                    // the listener removes itself so this happens only once.
                    new Handler(Looper.getMainLooper()).postDelayed(this::initPresenter, 1);
                    sharedEnter.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // No implementation
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // No implementation
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // No implementation
                }
            });
        } else {
            // Without the extra there is no shared-element transition to wait for, so the
            // presenter is built at once.
            presenter = new VacationsPresenter(this, getIntent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home (up) does the same toolbar reset and finish transition as back, and returns true to
        // consume the event.
        if (id == android.R.id.home) {
            resetToolbar();
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showReport(VacationsResponse vacationsResponse) {
        // Opens the request list with the given response and the presenter's filter; an OK result
        // reloads the days through onAddResult, the same path used after adding a ticket.
        Intent intent = new Intent(this.getActivity(), ListVacationsRequestActivity.class);
        intent.putExtra(StringDecoder.decode(-312471589900908L), vacationsResponse);
        intent.putExtra(StringDecoder.decode(-312462999966316L), presenter.getFilter());
        activityLauncher.launch(intent, this::onAddResult);
    }

    @Override
    public void collapseAppBar() {
        // The app bar is collapsed without animation, and nested scrolling on the content is
        // turned off.
        binding.appBar.setExpanded(false, false);
        ViewCompat.setNestedScrollingEnabled(binding.contentLayout, false);
    }

    @Override
    public void setListAdapter(Object adapter) {
        // The parameter is typed Object, so the caller must pass a RecyclerView.Adapter or the
        // cast throws ClassCastException.
        binding.list.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public int getPrimaryColor() {
        // Resolved through the application context, giving the color int of whichever resource
        // useIncidenceColors last left in primaryColorRes.
        return getContext().getResources().getColor(primaryColorRes);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // The application context is returned, not this activity, so the Toast in showMessage and
        // the color lookups use it.
        return getApplicationContext();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDays(ArrayList<CalendarDay> calendarDayList, int selectedStatus, int ticketId) {
        // getActivity returns this, so the cast to BaseActivity always holds; confirming the
        // dialog calls onDialogPositive.
        DialogUtils.showVacationDaysDialog((BaseActivity) getActivity(), calendarDayList, selectedStatus, ticketId,
                true, this::onDialogPositive);
    }

    private void onDialogPositive(DialogInterface dialogInterface, int i) {
        // Confirming the dialog opens the request list for the presenter's selected day instead of
        // adding a ticket.
        showReport(presenter.getSelectedDay());
    }


    private void onRetryClick(View view) {
        // The request button's click goes to the presenter's openReport, not straight to a new
        // screen.
        presenter.openReport();
    }

    private void onSingleTypeClicked(ArrayList<TypeTicket> types, View v) {
        // The single-type path always opens the entry at index 0.
        openAddTicket(types, 0);
    }

    private void onTypeMenuSelected(ArrayList<TypeTicket> types, View action, int position) {
        // Negative positions from the FAB menu are ignored, so no ticket screen opens.
        if (position < 0) {
            return;
        }
        openAddTicket(types, position);
    }
}
