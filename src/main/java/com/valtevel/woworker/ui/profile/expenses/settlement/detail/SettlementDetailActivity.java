/*
 * Shows a settlement's detail list and launches the follow-up screens for it. onCreate builds the
 * presenter, passes the intent extras to restoreState and then calls start; the presenter drives
 * the screen through the SettlementListView methods for the list, the progress dialog, prompts and
 * errors. Editing opens SettlementAddActivity and the expense view opens MyExpensesActivity. An OK
 * result from either marks this screen's own result as changed with code 157 and reloads the
 * detail. Submit actions go through a text prompt whose message and action are handed to the
 * presenter.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.ui.profile.expenses.my_expenses.MyExpensesActivity;
import com.valtevel.woworker.ui.profile.expenses.settlement.add.SettlementAddActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import settlementdetaillist.SettlementDetailAdapter;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import databinding.ActivityExpenseDetailBinding;
import app.settlement2.SettlementDetailView;
import app.settlement2.SettlementListView;

public class SettlementDetailActivity extends BaseActivity implements SettlementListView {

    /**
     * Typed as SettlementDetailView but holding a SettlementDetailPresenter; the model refers to
     * the presenter through the same type.
     */
    private SettlementDetailView presenter;
    private ActivityExpenseDetailBinding binding;

    /**
     * Shared by both launched screens. Setting 157, the same code setChangedResult uses, lets
     * whoever opened this screen see that the settlement changed. Any result other than RESULT_OK
     * leaves the detail untouched.
     */
    private void onResultReceived(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(157);
            presenter.reloadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityExpenseDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new SettlementDetailPresenter(this);

        setupToolbar();

        // Extras are restored before start so the presenter knows which settlement to load first.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.start();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // As on the add screen, the localized label is wrapped in two decoded fragments and
            // rendered through Html.fromHtml.
            actionBar.setTitle(Html.fromHtml(strings.StringDecoder.decode(-269113895047788L) + LanguageManager.getString(strings.StringDecoder.decode(-269006520865388L))
                    + strings.StringDecoder.decode(-268985046028908L)));

            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * When the prompt was cancelled nothing is passed on; otherwise the presenter receives only the text and the action.
     */
    private void onConfirmed( String action, String message, boolean cancelled) {
        if (cancelled) {
            return;
        }
        presenter.submitWithMessage(message, action);
    }

    public SettlementDetailActivity getActivity() {
        return this;
    }

    @Override
    public void setChangedResult() {
        setResult(157);
    }

    @Override
    public void promptSubmitMessage(String action) {

            // The prompt's callback keeps the action of the button that opened it.
            DialogUtils.showPromptDialog(this, LanguageManager.getString(strings.StringDecoder.decode(-268890556748396L)),
                    LanguageManager.getString(strings.StringDecoder.decode(-272077422482028L)),
                    LanguageManager.getString(strings.StringDecoder.decode(-272038767776364L)),
                    strings.StringDecoder.decode(-271987228168812L), false, getResources().getColor(R.color.profile_expenses_1),
                    getResources().getColor(R.color.survey_finished),
                    (message, cancelled) -> onConfirmed(action, message, cancelled), true);
    }

    @Override
    public void showSettlement(Settlement settlement) {
        Intent intent = new Intent(getContext(), SettlementAddActivity.class);
        Bundle arguments = new Bundle();
        arguments.putSerializable(strings.StringDecoder.decode(-271957163397740L), settlement);
        intent.putExtras(arguments);
        activityLauncher.launch(intent, this::onResultReceived);
    }

    @Override
    public void showSettlementList(SettlementDetailAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void openExpenses(String settlementId) {
        Intent intent = new Intent(getContext(), MyExpensesActivity.class);
        Bundle arguments = new Bundle();
        // Type 2 matches the model's request type for expenses that belong to one settlement, with
        // the settlement id as its value.
        arguments.putInt(strings.StringDecoder.decode(-271991523136108L), 2);
        arguments.putString(strings.StringDecoder.decode(-271927098626668L), settlementId);
        intent.putExtras(arguments);
        activityLauncher.launch(intent, this::onResultReceived);
    }

    @Override
    public void showToast(String text) {
        setLoadingMessage(text);
        showModalProgressDialog();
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
    public Context getContext() {
        return  getApplicationContext();
    }

    @Override
    public void showConfirm(String message,  DialogInterface.OnClickListener listener) {
        DialogUtils.showConfirmDialog(this, LanguageManager.getString(strings.StringDecoder.decode(-268950686290540L)), message,
                LanguageManager.getString(strings.StringDecoder.decode(-268916326552172L)),
                LanguageManager.getString(strings.StringDecoder.decode(-268877671846508L)), listener);
    }

    @Override
    public void showDialog(String title, String message) {}

    @Override
    public void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
    }
}
