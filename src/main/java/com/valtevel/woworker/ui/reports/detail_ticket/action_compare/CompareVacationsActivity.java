/*
 * Screen that hosts a comparison: it implements CompareView and CompanyAreaListener for the
 * ActionComparePresenter it creates from the launching intent, and hands out the layout container,
 * spinners and RecyclerView that are drawn into. A month spinner and a year spinner, each with
 * previous and next buttons, call presenter.fetchData once they have delivered their first
 * selection. The options view built in setResults sends area choices to the presenter through
 * onAreaSelected. The toolbar, status bar and legend dialog take their color from the color field,
 * which setColor replaces.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import dialogs.DialogUtils;

import options.CompanyAreaListener;
import options.OptionsView;

import databinding.CompareVacationsBinding;

public class CompareVacationsActivity extends BaseActivity implements CompareView,
        CompanyAreaListener {

    private CompareVacationsBinding binding;

    private ComparePresenterContract presenter;
    private OptionsView optionsView;
    /**
     * Read when showHeader and the legend dialog run, so a setColor after showHeader leaves the
     * toolbar as it was until showHeader runs again.
     */
    private int color = AppUtils.primaryColor;

    // Spinner changes are ignored until each spinner has delivered its initial selection
    private boolean firstSpinnerReady = false;
    private boolean secondSpinnerReady = false;

    /**
     * Steps the month spinner back one item, doing nothing at the first item or before its initial
     * selection arrived; the new selection reaches the listener set in onCreate, which reloads.
     */
    private void selectPreviousFirst(View view) {
        int position = binding.monthSpinner.getSelectedItemPosition();

        if (firstSpinnerReady && position > 0) {
            binding.monthSpinner.setSelection(position - 1);
        }
    }

    /**
     * Steps forward, stopping at getCount() - 1 so the position never leaves the spinner's range.
     */
    private void selectNextFirst(View view) {
        int position = binding.monthSpinner.getSelectedItemPosition();

        if (firstSpinnerReady && position < binding.monthSpinner.getCount() - 1) {
            binding.monthSpinner.setSelection(position + 1);
        }
    }

    /**
     * The two year steppers repeat the month logic on yearSpinner, gated by secondSpinnerReady.
     */
    private void selectPreviousSecond(View view) {
        int position = binding.yearSpinner.getSelectedItemPosition();

        if (secondSpinnerReady && position > 0) {
            binding.yearSpinner.setSelection(position - 1);
        }
    }

    private void selectNextSecond(View view) {
        int position = binding.yearSpinner.getSelectedItemPosition();

        if (secondSpinnerReady && position < binding.yearSpinner.getCount() - 1) {
            binding.yearSpinner.setSelection(position + 1);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    /**
     * Installs the toolbar as action bar; if one is available, the title is name placed between
     * two StringDecoder fragments and parsed as HTML, the home icon is a back arrow in mode 1 and
     * a close icon otherwise, tinted white, and the bar and status bar are painted with color.
     */
    @Override
    public void showHeader(String name, int mode) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(Html.fromHtml(
                    StringDecoder.decode(-383025017672300L)
                            + name
                            + StringDecoder.decode(-382917643489900L)));
            Drawable arrowBack;

            if (mode == 1) {
                arrowBack = getResources().getDrawable(R.drawable.ic_action_back);
            } else {
                arrowBack = getResources().getDrawable(R.drawable.wow_icon_close_white);
            }
            arrowBack.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(arrowBack);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Masking keeps only the low 24 RGB bits, so the alpha byte of color never reaches the
            // formatted string.
            String hex = String.format(StringDecoder.decode(-382883283751532L), (0xffffff & color));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hex)));

            setStatusBarColor(color);
        }
    }

    /**
     * Shows the message as the text of a modal progress dialog rather than a toast; finishLoading
     * hides it again.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showList() {
        binding.emptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Unlike getActivity this returns the application context, which is what setResults builds the
     * OptionsView with.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The screen closes when there is no options view or it reports it can close; otherwise the
     * press is ignored here.
     */
    @Override
    public void onBackPressed() {
        if (optionsView != null ? optionsView.canClose() : true) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CompareVacationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The layout manager is set up front so the RecyclerView can lay out rows once
        // CompareRenderer attaches its adapter.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(llm);

        presenter = new ActionComparePresenter(this, getIntent());

        binding.previousMonthButton.setColorFilter(AppUtils.primaryColor);

        binding.previousMonthButton.setOnClickListener(this::selectPreviousFirst);

        binding.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Month and year changes both go to the same fetchData call, so either one
                // triggers a reload.
                if (firstSpinnerReady) {
                    presenter.fetchData();
                }

                firstSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        binding.nextMonthButton.setColorFilter(AppUtils.primaryColor);

        binding.nextMonthButton.setOnClickListener(this::selectNextFirst);

        binding.previousYearButton.setColorFilter(AppUtils.primaryColor);

        binding.previousYearButton.setOnClickListener(this::selectPreviousSecond);

        binding.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (secondSpinnerReady) {
                    presenter.fetchData();
                }

                secondSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        binding.nextYearButton.setColorFilter(AppUtils.primaryColor);

        binding.nextYearButton.setOnClickListener(this::selectNextSecond);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Uses presenter.getResponse() directly; onPrepareOptionsMenu shows this item only when
        // that data is non-null.
        if (id == R.id.menu_type) {
            DialogUtils.showLegendDialog(this, presenter.getResponse().getLegend(), color,
                    presenter.getInfoTitle());
        }

        // Every item, the legend one included, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The legend item shows only once the presenter holds a response, with its icon tinted white;
     * refreshMenu invalidates the menu so this runs again and can reveal the item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.menu_type);

        if (presenter != null && presenter.getResponse() != null) {
            menuItem.setVisible(true);

            menuItem.getIcon().setColorFilter(getResources().getColor(R.color.colorWhite),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            menuItem.setVisible(false);
        }

        return result;
    }

    /**
     * list must not be empty because its first element becomes the initial option; each call
     * appends a new OptionsView to the container, and optionsView then refers to the newest one.
     */
    @Override
    public void setResults(ArrayList<Object> list) {
        optionsView = new OptionsView(getContext(), list, this, color);
        optionsView.setInitialOption(list.get(0));

        binding.optionsContainer.addView(optionsView);
    }

    /**
     * Reported items are cast to CompanyArea, and only the area id reaches the presenter as the
     * new filter.
     */
    @Override
    public void onAreaSelected(Object item) {
        presenter.onFilterChanged((((CompanyArea) (item)).getId()));
    }

    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public LinearLayout getLayoutContainer() {
        return binding.layoutContainer;
    }

    @Override
    public Spinner getMonthSpinner() {
        return binding.monthSpinner;
    }

    @Override
    public Spinner getYearSpinner() {
        return binding.yearSpinner;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Null until setResults has run.
     */
    @Override
    public OptionsView getToggleController() {
        return optionsView;
    }

    @Override
    public void showSpinners() {
        binding.spinnersContainer.setVisibility(View.VISIBLE);
    }
}
