/*
 * Lists expenses for one tab. The activity creates a list presenter, restores it from the launch
 * extras, titles the toolbar with the presenter's tab name, then asks it to load. The presenter
 * drives the screen back through the view interface to set the layout manager and adapter, set up
 * the add button and swipe refresh, and switch between the empty view and the list. Detail, add
 * and filter screens are opened through activityLauncher. Their results either trigger a reload or
 * hand a new filter to the presenter. A 157 result from the detail screen becomes RESULT_OK for
 * this activity's own caller.
 */
package com.valtevel.woworker.ui.profile.expenses.my_expenses;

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
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.filter.FilterActivity;
import com.valtevel.woworker.ui.profile.expenses.expense.add.ExpenseAddActivity;
import com.valtevel.woworker.ui.profile.expenses.expense.detail.ExpenseDetailActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.expense.ExpenseListPresenter;
import app.expense.ExpenseListView;
import app.expense.ExpensePresenter;
import strings.StringDecoder;
import app.expense2.ExpenseAdapter;
import app.base.model.BaseDataSource;
import app.base.model.FilterType;
import ye.ActivityMyExpensesBinding;

public class MyExpensesActivity extends BaseActivity implements ExpenseListView {
    private ActivityMyExpensesBinding binding;
    private ExpensePresenter presenter;

    /**
     * Reads the tab name from the presenter, so it relies on the presenter already existing and
     * being restored.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-262117393322604L) + presenter.getTabName() + StringDecoder.decode(-262027199009388L)));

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
        binding = ActivityMyExpensesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new ExpenseListPresenter(this);
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        // Runs after restoreState so that the title shows the tab taken from the launch extras.
        setupToolbar();
        presenter.load();
    }

    @Override
    public void setAdapter(ExpenseAdapter expenseAdapter) {
        binding.recyclerView.setAdapter(expenseAdapter);
    }

    @Override
    public void showEmptyView() {
        EmptyView emptyView = findEmptyView();

        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            // The first layout params are replaced a few lines below with MATCH_PARENT
            // ConstraintLayout params. Only the later ones take effect.
            emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Index 0 makes it the first child, so it is drawn beneath the root's other children.
            binding.getRoot().addView(emptyView, 0);
        }

        // The message and icon are set on every call, including on a reused view, so a changed
        // title from the presenter is shown.
        emptyView.setMessage(presenter.getTitle(), R.drawable.wow_icon_empty_state_docs);
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Scans only the root's direct children and returns the first EmptyView, or null when there is
     * none.
     */
    private EmptyView findEmptyView() {
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View child = binding.getRoot().getChildAt(i);
            if (child instanceof EmptyView) {
                return (EmptyView) child;
            }
        }
        return null;
    }

    @Override
    public void showContent() {
        EmptyView emptyView = findEmptyView();
        if (emptyView != null) {
            binding.getRoot().removeView(emptyView);
        }
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupLayoutManager() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void errorService(HappyException exCause) {
        handleException(exCause);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();

        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();

        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setupAddButton() {
        binding.addButton.setOnClickListener(this::onAddClick);
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_expenses_1)));

        if (presenter.isFirstTab()) {
            binding.addButton.setVisibility(View.VISIBLE);
        } else {
            binding.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupSwipeRefresh() {
        // The spinner cycles through these three colors, with the second expense color given
        // twice.
        binding.swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.profile_expenses_1),
                getResources().getColor(R.color.profile_expenses_2),
                getResources().getColor(R.color.profile_expenses_2)
        );
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void openExpenseDetail(String expenseCode) {
        Intent intent = new Intent(this, ExpenseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-261992839271020L), expenseCode);
        intent.putExtras(bundle);

        activityLauncher.launch(intent, result -> {
            // 157 is returned by the detail screen when the expense changed
            if (result.getResultCode() == 157) {
                setResult(Activity.RESULT_OK);
            }

            // Reloads after every return, including a cancel or a delete, so the list always
            // reflects the latest data.
            presenter.reload();
        });
    }

    @Override
    public void showFilter(BaseDataSource filter) {
        Intent intent = new Intent(this, FilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-261937004696172L), filter);
        bundle.putSerializable(StringDecoder.decode(-261949889598060L), FilterType.DEFAULT);
        intent.putExtras(bundle);

        activityLauncher.launch(intent, result -> {
            if(result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        BaseDataSource d = (BaseDataSource) extras.getSerializable(StringDecoder.decode(-261919824826988L));
                        presenter.setFilter(d);
                    }
                }
            }
        });
    }

    @Override
    public void openAddExpense() {
        activityLauncher.launch(new Intent(this, ExpenseAddActivity.class), this::onAddExpenseResult);
    }

    /**
     * Unlike the detail screen, an add that returns anything other than RESULT_OK leaves the list
     * as it is.
     */
    private void onAddExpenseResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenter.reload();
        }
    }

    private void onAddClick(View view) {
        presenter.addExpense();
    }

    /**
     * The spinner started by the swipe is cleared later by finishLoading or showToast, not here.
     */
    private void onRefresh() {
        presenter.reload();
    }
}
