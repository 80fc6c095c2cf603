/*
 * Lists a user's periods with a search box, pull to refresh, and a menu toggle that filters by
 * state. onCreate sets up the list, creates SearchPeriodPresenter, restores state from the intent
 * extras and loads the periods. The presenter then calls back through the PeriodView methods to
 * set the toolbar and adapter and to switch between the list and the search container. Opening an
 * entry launches DetailPeriodActivity, and a result code of 141 reloads the list. alertsOn is the
 * only filter state kept here, and the presenter reads it through isStateFilterOn.
 */
package com.valtevel.woworker.ui.profile.evaluations.search_period;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.ClearableEditText;
import com.valtevel.woworker.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.SearchPeriodBinding;

import period.PeriodAdapter;
import period.PeriodCallbacks;
import period.PeriodView;

public class SearchPeriodActivity extends BaseActivity implements PeriodView {
    /**
     * Tracks whether the state filter is on; isStateFilterOn reports this flag.
     */
    private boolean alertsOn = false;
    private PeriodCallbacks presenter;
    private MenuItem alertItem;
    private SearchPeriodBinding binding;

    /**
     * Only the search action triggers presenter.search, which opens the detail directly when
     * exactly one period matches. Returning false leaves the event unconsumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String value = v.getText().toString();
            presenter.search(value);
        }
        return false;
    }

    /**
     * This flips alertsOn after the presenter has already acted on the old value. setIcon puts in
     * a new drawable, so the white tint has to be applied again.
     */
    private void updateAlertIcon() {
        if (alertsOn) {
            alertItem.setIcon(R.drawable.evaluations_icon_alert_off);
            alertsOn = false;
        } else {
            alertItem.setIcon(R.drawable.evaluations_icon_alert_on);
            alertsOn = true;
        }
        alertItem.getIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
    }

    // The detail screen returns code 141 when the list has to be reloaded
    private void onResultReturned(ActivityResult result) {
        if (result.getResultCode() == 141) {
            presenter.refresh();
        }
    }

    @Override
    public void openPeriodDetail(Bundle bundle) {
        // The bundle comes from the presenter and carries the period ids and the filter.
        Intent intent = new Intent(this, DetailPeriodActivity.class);
        intent.putExtras(bundle);
        activityLauncher.launch(intent, this::onResultReturned);
    }

    @Override
    public void setupSearchInput() {
        // Wires the search box: the IME search action, the clear button,
        // and any text change, each of which filters the list again.
        binding.searchInput.setOnEditorActionListener(this::onEditorAction);
        binding.searchInput.setListener(this::onClearSearch);
        // Each text change, including clearing, runs applySearch, which reads the box and the
        // state filter again.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.applySearch();
            }
        });
    }

    @Override
    public void setupToolbar(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar title is HTML built around the title text, so markup in the text is
            // rendered.
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-295330375422572L) + title + StringDecoder.decode(-295223001240172L)));
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                // -1 is 0xFFFFFFFF, opaque white, so the back arrow is tinted white.
                upArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Masking with 0xFFFFFF keeps only the RGB part; for example 0xFF3366CC becomes
            // 0x3366CC, so any alpha in the resource is dropped before formatting.
            String color = String.format(StringDecoder.decode(-298487176385132L), ContextCompat.getColor(this, R.color.other_evaluations_1) & 0xFFFFFF);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

            setStatusBarColor(getResources().getColor(R.color.other_evaluations_1));
        }
    }

    @Override
    public void showToast(String message) {
        // Despite the name, this shows a modal progress dialog with the message, and finishLoading
        // hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void clearSearch() {
        // Used when the list has entries: the list is shown and the search container is hidden.
        binding.searchContainer.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearch() {
        // Used when no period matches: the search container takes the list's place.
        binding.searchContainer.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchPeriodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), linearLayoutManager.getOrientation());
        binding.recyclerView.addItemDecoration(dividerItemDecoration);

        presenter = new SearchPeriodPresenter(this);

        if (getIntent() != null) {
            // restoreState must run before loadPeriods, because loadPeriods reads the period that
            // restoreState sets.
            presenter.restoreState(getIntent().getExtras());
        }

        // loadPeriods shows any cached list, asks for fresh data and wires the search box, so the
        // box gets no listeners before this call.
        presenter.loadPeriods();

        binding.refreshLayout.setColorSchemeColors(AppUtils.primaryColor);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        AppUtils.tintEditTextDefault(binding.searchInput);
        binding.searchInput.setHint(LanguageManager.getString(StringDecoder.decode(-295386209997420L)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_type) {

            // The presenter acts on the state before the toggle: if it is on, the filter is
            // cleared; if it is off, the state filter is applied. updateAlertIcon then flips the
            // flag.
            if (alertsOn) {
                presenter.clearStateFilter();
            } else {
                presenter.getPeriods();
            }

            updateAlertIcon();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // alertItem is set only here, so updateAlertIcon relies on the menu having been prepared
        // first.
        alertItem = menu.findItem(R.id.menu_type);
        alertItem.getIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        return result;
    }

    private void onRefresh() {
        presenter.refresh();
    }

    private void onClearSearch() {
        presenter.applySearch();
    }

    @Override
    public boolean isStateFilterOn() {
        return alertsOn;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return binding.refreshLayout;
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

    @Override
    public Context getContext() {
        // The application context is returned, not the activity, and PeriodModel uses it for the
        // cache and the session.
        return getApplicationContext();
    }

    @Override
    public void setAdapter(PeriodAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }
    
    @Override
    public ClearableEditText getSearchInput() {
        return binding.searchInput;
    }
}
