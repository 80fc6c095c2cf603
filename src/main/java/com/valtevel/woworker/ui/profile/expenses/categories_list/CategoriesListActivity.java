/*
 * Hosts one list driven by DashboardPresenterImpl. onCreate inflates the layout, styles the action
 * bar and starts the presenter, which then calls back through the DashboardView methods to set the
 * adapter and titles, report loading and errors, and open other screens. Each navigation method
 * starts an activity with one int extra. Loading messages appear in a modal progress dialog that
 * finishLoading dismisses.
 */
package com.valtevel.woworker.ui.profile.expenses.categories_list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityCategoriesListBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.ui.profile.expenses.my_expenses.MyExpensesActivity;
import com.valtevel.woworker.ui.profile.expenses.settlements_list.SettlementListActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.adapters.MessageAdapter;
import app.dashboard.DashboardPresenterImpl;
import app.dashboard.DashboardView;
import strings.StringDecoder;

/**
 * The expenses entry of the profile, the screen of DashboardPresenterImpl: the rows the server's
 * expense settings allow. They open the expense lists (tabs 0 and 1 of MyExpensesActivity; tab 2 is
 * the expenses of one settlement, opened from its detail) and the settlement lists (types 0 and 1
 * of SettlementListActivity), each with the index under the key that list's presenter reads.
 */
public class CategoriesListActivity extends BaseActivity implements DashboardView {
    private ActivityCategoriesListBinding binding;

    /**
     * Styles the action bar with the expenses colour and a back arrow tinted white. It reads
     * binding.toolbar, so onCreate must call it after the binding is set.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_expenses_title);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (icon != null) {
                icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(icon);
            }
            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCategoriesListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        // The layout manager is set before the presenter starts, so the list can lay out whatever
        // adapter setAdapter later installs.
        binding.categoriesList.setLayoutManager(new LinearLayoutManager(this));
        // The presenter is not kept in a field; after start it reaches this screen only through
        // the DashboardView methods below.
        new DashboardPresenterImpl(this).start();
    }

    @Override
    public void setAdapter(MessageAdapter adapter) {
        binding.categoriesList.setAdapter(adapter);
    }

    @Override
    public void showDefaultTitle() {
        setTitle(R.string.screens_expenses_title);
    }

    /**
     * Both title methods go through the activity title, so whichever runs last decides what is
     * shown.
     */
    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * Each navigation method starts its screen with a single int extra and expects no result back.
     */
    @Override
    public void openExpenses(int tabIndex) {
        Intent intent = new Intent(this, MyExpensesActivity.class);
        // Read back by ExpenseListPresenter.restoreState.
        intent.putExtra(StringDecoder.decode(-256976317469292L), tabIndex);
        startActivity(intent);
    }

    @Override
    public void openSettlements(int settlementType) {
        Intent intent = new Intent(this, SettlementListActivity.class);
        // Read back by SettlementListPresenter.restoreState.
        intent.putExtra(StringDecoder.decode(-255352819831404L), settlementType);
        startActivity(intent);
    }

    /**
     * The list is the whole content and is always shown.
     */
    @Override
    public void showContent() {
    }

    /**
     * Service errors are left to the shared handling of BaseActivity.
     */
    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    /**
     * Despite its name, the message is shown in a modal progress dialog, which stays until
     * finishLoading hides it.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }
}
