/*
 * Hosts the vacation-request calendar. onCreate inflates the layout, hides the fab and hands
 * itself to a VacationRequestPresenter, which calls back into the VacationRequestView methods here
 * to color the action bar, set the calendar adapter, show progress and errors, and reveal the
 * add-ticket fab. Choosing a ticket type launches AddTicketActivity through the base activity's
 * launcher; a RESULT_OK from it is passed on to this screen's caller before the screen finishes.
 * Tapping a day opens DetailTicketActivity for that day's guid.
 */
package com.valtevel.woworker.ui.profile.vacations.vacation_request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.LanguageManager;

import app.signature.view.CalendarAdapter;
import app.signature.view.LoadingListener;
import vacationrequest.VacationRequestView;

import databinding.TicketGridAdapter;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import com.hlab.fabrevealmenu.enums.FabMenuDirection;

import strings.StringDecoder;

public class ListVacationsRequestActivity extends BaseActivity implements VacationRequestView {

    private LoadingListener presenter;
    private TicketGridAdapter binding;

    /**
     * Forwards RESULT_OK to this activity's caller and closes; any other result code leaves the
     * screen open.
     */
    private void onAddTicketResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * index is used directly as a position in types; the chosen type and the resolved vacations
     * color travel as extras.
     */
    protected void openAddTicket(ArrayList<TypeTicket> types, int index) {
        Intent intent = new Intent(getActivity(), AddTicketActivity.class);
        intent.putExtra(StringDecoder.decode(-302356941918828L), types.get(index));
        intent.putExtra(StringDecoder.decode(-302271042572908L), getContext().getResources().getColor(com.apuntmedia.somapunt.R.color.vacations_1));
        activityLauncher.launch(intent, this::onAddTicketResult);
    }

    @Override
    public void openTicket(String guid) {
        Intent intent = new Intent(this, DetailTicketActivity.class);
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode(-302245272769132L), guid);
        // The second extra carries the number 10 as a string, not as an int.
        data.putString(StringDecoder.decode(-302223797932652L), String.valueOf(10));
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Shows the message in a modal progress dialog rather than a toast; finishLoading hides it
     * again.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void setupActionBar(int color) {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(Html.fromHtml(StringDecoder.decode(-301420639048300L) + LanguageManager.getString(StringDecoder.decode(-301313264865900L)) + StringDecoder.decode(-301283200094828L)));
            Drawable icon = getResources().getDrawable(com.apuntmedia.somapunt.R.drawable.ic_action_back);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(icon);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setElevation(0);
            // Clears the alpha byte of the resolved color before formatting, so 0x80FF8800 becomes
            // 0x00FF8800 and only the RGB part reaches the format. The result is then parsed back
            // with Color.parseColor.
            String colorName = String.format(StringDecoder.decode(-302348351984236L), (0x00FFFFFF & ContextCompat.getColor(this, color)));
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorName)));
            // color is a resource id, so it is resolved again here for the status bar.
            setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    public void showTypes(ArrayList<TypeTicket> types, ArrayList<CategoryFilterItem> positions) {
        binding.fab.show();
        binding.fab.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(com.apuntmedia.somapunt.R.color.vacations_1)));
        // With more than one type, the fab anchors a reveal menu built from positions; otherwise a
        // plain tap on the fab opens the first type directly.
        if (types.size() > 1) {
            binding.fabMenu.setMenuItems(positions);
            binding.fabMenu.bindAnchorView(binding.fab);
            binding.fabMenu.setOnFABMenuSelectedListener((view, index) -> onMenuItemSelected(types, view, index));
            binding.fabMenu.setMenuDirection(FabMenuDirection.UP);
            binding.fabMenu.setTitleVisible(true);
            binding.fabMenu.setShowOverlay(true);
            binding.fabMenu.setOverlayBackground(com.apuntmedia.somapunt.R.color.colorWhite);
            binding.fabMenu.setMenuBackground(com.apuntmedia.somapunt.R.color.colorBlack);
        } else {
            binding.fab.setOnClickListener((view) -> onTicketClicked(types, view));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TicketGridAdapter.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stays hidden until showTypes is called with types to offer.
        binding.fab.hide();
        // binding must already be assigned here, because the presenter's constructor calls
        // setupActionBar and setCalendarAdapter, which both use it.
        presenter = new VacationRequestPresenter(this, getIntent());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(manager);
    }

    /**
     * A negative index is ignored; any other index is used as a position in types.
     */
    private void onMenuItemSelected(ArrayList types, View v, int index) {
        if (index < 0) {
            return;
        }
        openAddTicket(types, index);
    }

    private void onTicketClicked(ArrayList types, View v) {
        openAddTicket(types, 0);
    }

    @Override
    public void setCalendarAdapter(CalendarAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void errorService(HappyException ex) {
        handleException(ex);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the application context rather than this activity; code that needs the activity uses
     * getActivity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
