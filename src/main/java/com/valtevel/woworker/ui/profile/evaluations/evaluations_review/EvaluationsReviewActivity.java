package com.valtevel.woworker.ui.profile.evaluations.evaluations_review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ReviewerPeriod;
import com.valtevel.woworker.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.model.ReviewerPeriodList;

import databinding.SearchPeriodBinding;

import reviewers.PeriodAdapter;
import reviewers.PeriodListView;
import reviewers.PeriodPresenter;
import reviewers.PeriodView;

import strings.StringDecoder;

/**
 * The periods the user reviews. Pulling down reloads them; a tap opens the period's detail,
 * read-only, as a review (type 210).
 */
public class EvaluationsReviewActivity extends BaseActivity implements PeriodListView, PeriodView {

    private SearchPeriodBinding binding;
    private PeriodPresenter presenter;
    private PeriodAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchPeriodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.searchContainer.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.refreshLayout.setOnRefreshListener(() -> presenter.start());

        presenter = new ReviewPeriodsInteractor(this);
        presenter.attachView(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(presenter.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        presenter.start();
    }

    @Override
    public void showPeriods(ReviewerPeriodList items) {
        ArrayList<ReviewerPeriod> periods = items.getPeriods();
        if (adapter == null) {
            setAdapter(new PeriodAdapter(this, periods, this::onPeriodClick));
        } else {
            adapter.setData(periods);
        }
        updateListVisibility(periods.size());
    }

    private void onPeriodClick(View view) {
        ReviewerPeriod period = (ReviewerPeriod) view.getTag();
        Intent intent = new Intent(this, DetailPeriodActivity.class);
        intent.putExtra(StringDecoder.decode(-294522921570924L), Integer.parseInt(period.getUserPeriodId()));
        intent.putExtra(StringDecoder.decode(-294449907126892L), true);
        intent.putExtra(StringDecoder.decode(-294226568827500L), 210);
        startActivity(intent);
    }

    @Override
    public void setAdapter(PeriodAdapter periodAdapter) {
        adapter = periodAdapter;
        binding.recyclerView.setAdapter(periodAdapter);
    }

    @Override
    public void updateListVisibility(int count) {
        binding.recyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean active) {
        binding.refreshLayout.setRefreshing(active);
    }

    @Override
    public void hideContent() {
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void hideLoading() {
        finishLoading();
    }

    @Override
    public void showLoading() {
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        binding.refreshLayout.setRefreshing(false);
        hideProgressDialog();
    }

    @Override
    public void startLoading(String message, boolean forceReload) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
