/*
 * Hosts the screen for building a settlement out of expenses. It inflates the layout, styles the
 * toolbar and passes the intent extras to a SettlementAddPresenter before calling start, so any
 * settlement handed in is in place before the first load. The presenter then drives the screen
 * through the ISettlementAddView methods here: it asks for the list layout and the save button,
 * supplies the expense adapter, opens and closes the modal progress dialog, and forwards errors to
 * the base class. A successful save ends the activity with RESULT_OK and puts the returned
 * settlement in the result intent.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.ActivitySettlementAddBinding;
import expenses.ExpenseListAdapter;
import settlementadd.ISettlementAddPresenter;
import settlementadd.ISettlementAddView;
import app.util.LanguageManager;

public class SettlementAddActivity extends BaseActivity implements ISettlementAddView {

    private ISettlementAddPresenter presenter;
    private ActivitySettlementAddBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettlementAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter builds its model from getContext() and binds itself to it in its own
        // constructor, so model callbacks can reach this screen from the first request onward.
        presenter = new SettlementAddPresenter(this);

        setupToolbar();

        // restoreState must run before start, because start creates an empty Settlement only when
        // none was restored; swapping the two calls would drop the settlement the caller passed
        // in. When there are no extras, null is passed, and restoreState ignores it.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.start();
        hideSoftKeyboard();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The localized label is wrapped in two decoded fragments and parsed with
            // Html.fromHtml, so any markup in the combined text is rendered rather than shown
            // literally.
            actionBar.setTitle(Html.fromHtml(strings.StringDecoder.decode(-257818131059308L) + LanguageManager.getString(strings.StringDecoder.decode(-257710756876908L))
                    + strings.StringDecoder.decode(-257633447465580L)));

            // The back icon is tinted white with SRC_ATOP before it becomes the up indicator; if
            // the drawable cannot be loaded, the default indicator stays.
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            // The status bar and the action bar use the same expenses color resource that
            // setupSaveButton gives the save button.
            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Attached in setupSaveButton; the presenter sends the settlement with whatever expenses are
     * selected at the moment of the click.
     */
    private void onSaveClicked(View v) {
        presenter.save();
    }

    public SettlementAddActivity getActivity() {
        return this;
    }

    @Override
    public void showExpenseList(ExpenseListAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void returnSettlement(Settlement settlementResponse) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(strings.StringDecoder.decode(-257620562563692L), settlementResponse);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void showLoadingMessage(String text) {
        setLoadingMessage(text);
        showModalProgressDialog();
    }

    @Override
    public void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void setupSaveButton() {
        binding.saveButton.setText(LanguageManager.getString(strings.StringDecoder.decode(-257599087727212L)));
        binding.saveButton.setColorButton(getResources().getColor(R.color.profile_expenses_1));
        binding.saveButton.setClickListener(this::onSaveClicked);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return  getApplicationContext();
    }
}
