/*
 * Hosts the settlement list screen and carries out the display requests of its
 * SettlementListPresenter. onCreate builds the presenter and passes it the launch extras, and only
 * then sets up the toolbar and asks for the first load, because the title and the load both depend
 * on the settlement type read from those extras. Row and filter actions come back as requests to
 * open the filter or detail screen, and their results re-enter the presenter through
 * onFilterResult and onDetailResult. An EmptyView is added to or removed from the root on demand
 * to switch between the empty state and the list.
 */
package com.valtevel.woworker.ui.profile.expenses.settlements_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.model.BaseDataSource;
import app.base.model.FilterType;
import app.expenses.mvp.BaseView;
import app.expenses.mvp.SettlementsView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.filter.FilterActivity;
import com.valtevel.woworker.ui.profile.expenses.settlement.detail.SettlementDetailActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import ye.ActivityMyExpensesBinding;

public class SettlementListActivity extends BaseActivity implements SettlementsView {

    private BaseView presenter;

    private ActivityMyExpensesBinding binding;

    /**
     * Searches only the root's direct children and returns the first EmptyView, or null when
     * clearFilters has not added one or refreshList has removed it.
     */
    private EmptyView findEmptyView() {
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View v = binding.getRoot().getChildAt(i);
            if (v instanceof EmptyView) {
                return (EmptyView) v;
            }
        }
        return null;
    }

    private void onDetailResult(ActivityResult result) {
        // Only result code 157 from the detail screen counts. It is passed on to this screen's
        // caller as RESULT_OK and the list is requested again. Any other code, including a plain
        // back press, changes nothing.
        if (result.getResultCode() == 157) {
            setResult(Activity.RESULT_OK);
            presenter.showEmpty();
        }
    }

    private void onFilterResult(ActivityResult result) {
        // A new filter is applied only when the filter screen returns RESULT_OK with extras; the
        // presenter stores it, shows it in the header row and reloads.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    BaseDataSource filter = (BaseDataSource) bundle.getSerializable(StringDecoder.decode(-259093736346220L));
                    presenter.showData(filter);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyExpensesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // restoreState must run before setupToolbar and showLoading, because the subtitle and the
        // load both depend on the settlement type it reads.
        presenter = new SettlementListPresenter(this);
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        setupToolbar();
        presenter.showLoading();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The subtitle is wrapped in fixed decoded text and parsed as HTML, so the action bar
            // can show formatted text.
            String text = StringDecoder.decode(-259256945103468L) + presenter.getSubtitle() + StringDecoder.decode(-259201110528620L);
            Spanned title = Html.fromHtml(text);
            actionBar.setTitle(title);
            Drawable arrow = ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_action_back, null);
            if (arrow != null) {
                // SRC_ATOP tints the arrow white while keeping its shape.
                arrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(arrow);
            }
            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The application context outlives this activity. The presenter uses it to create its loader,
     * and openSettlementDetail uses it to build its intent.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void goBack() {
        // Runs at the start of each showLoading, before any adapter is set, and gives the list a
        // vertical layout.
        binding.rvList.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void showEmptyState() {
        // Called by the presenter during showLoading, before the first rows are built.
        binding.clParent.setVisibility(View.GONE);
    }

    @Override
    public void showSettlements(SettlementListAdapter adapter) {
        binding.rvList.setAdapter(adapter);
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void refreshList() {
        EmptyView emptyView = findEmptyView();
        if (emptyView != null) {
            binding.getRoot().removeView(emptyView);
        }
        binding.rvList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Sets the pull-to-refresh spinner colours and makes a pull reload the list through
        // refreshSettlements.
        binding.swRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.profile_expenses_1),
                                                     getResources().getColor(R.color.profile_expenses_2),
                                                     getResources().getColor(R.color.profile_expenses_2));
        binding.swRefreshLayout.setOnRefreshListener(this::refreshSettlements);
    }

    @Override
    public void showToast(String message) {
        // Shows the message in a modal progress dialog and stops the pull spinner, so two
        // indicators are not shown at once; finishLoading later hides the dialog.
        setLoadingMessage(message);
        showModalProgressDialog();
        if (binding.swRefreshLayout.isRefreshing()) {
            binding.swRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showExpenseDetail(BaseDataSource filter) {
        Intent intent = new Intent(this, FilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-259166750790252L), filter);
        bundle.putSerializable(StringDecoder.decode(-259128096084588L), FilterType.SETTLEMENTS);
        intent.putExtras(bundle);
        // The filter screen gets the current filter, which may be null, and the settlements filter
        // type; its answer goes to onFilterResult.
        activityLauncher.launch(intent, this::onFilterResult);
    }

    @Override
    public void openSettlementDetail(String id) {
        Intent intent = new Intent(getContext(), SettlementDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(-259080851444332L), id);
        intent.putExtras(extras);
        // The detail screen's result is handled by onDetailResult, which reloads the list on code
        // 157.
        activityLauncher.launch(intent, this::onDetailResult);
    }

    @Override
    public void clearFilters() {
        EmptyView emptyView = findEmptyView();
        // The EmptyView is created once and then reused. Index 0 puts it first among the root's
        // children, so it is drawn beneath later siblings.
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(lp);
            binding.getRoot().addView(emptyView, 0);
        }
        // The message comes from the presenter's title, which depends on the settlement type.
        emptyView.setMessage(presenter.getTitle(), R.drawable.wow_icon_empty_state_docs);
        // These params replace the constraint params used when adding, and are also constraint
        // params because the root is a constraint layout.
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.rvList.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
        if (binding.swRefreshLayout.isRefreshing()) {
            binding.swRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A pull reloads through the presenter with the current type and filter; finishLoading stops
     * the spinner when the loader reports back.
     */
    private void refreshSettlements() {
        presenter.showEmpty();
    }

}
