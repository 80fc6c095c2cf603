package com.valtevel.woworker.ui.profile.evaluations.evaluations_group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.EvaluationHeader;
import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.ui.profile.evaluations.search_period.SearchPeriodActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import evaluation.EvaluationsGroupInteractor;
import evaluation.EvaluationsGroupView;
import evaluation.ExpandableHeaderAdapter;

import strings.StringDecoder;

import ye.ActivityEvaluationsListBinding;

/**
 * The evaluations the user makes of their team, grouped by evaluation. A period opens the list of
 * its evaluated people, whose entries open the detail as the evaluator (type 207).
 */
public class EvaluationsGroupActivity extends BaseActivity implements EvaluationsGroupView {

    private ActivityEvaluationsListBinding binding;
    private EvaluationsGroupInteractor interactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEvaluationsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.evaluationsList.setOnChildClickListener(this::onChildClick);

        // The presenter is set before the title and the load, so results have a view to reach.
        interactor = new EvaluationsGroupInteractorImpl(this);
        interactor.setView(new EvaluationsGroupPresenterImpl(this));
        binding.collapsingToolbar.setTitle(interactor.getScreenTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        interactor.loadEvaluations();
    }

    private boolean onChildClick(ExpandableListView listView, View view, int group, int child, long id) {
        // The adapter's children are Periods and its groups EvaluationHeaders; other types would
        // make these casts throw.
        Period period = (Period) listView.getExpandableListAdapter().getChild(group, child);
        Intent intent = new Intent(this, SearchPeriodActivity.class);
        intent.putExtra(StringDecoder.decode(-296653225349740L), period);
        intent.putExtra(StringDecoder.decode(-296614570644076L), ((EvaluationHeader) listView.getExpandableListAdapter().getGroup(group)).getTitle());
        // 207 opens the detail as the evaluator.
        intent.putExtra(StringDecoder.decode(-296550146134636L), 207);
        startActivity(intent);
        return true;
    }

    @Override
    public void showEmptyState() {
        // The empty state only hides the list.
        binding.evaluationsList.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyState() {
        binding.evaluationsList.setVisibility(View.VISIBLE);
    }

    /**
     * Every group starts expanded.
     */
    @Override
    public void showEvaluations(ExpandableHeaderAdapter menuAdapter) {
        binding.evaluationsList.setAdapter(menuAdapter);
        // Groups are expanded after the adapter is set, since expandGroup needs the adapter's
        // groups.
        for (int i = 0; i < menuAdapter.getGroupCount(); i++) {
            binding.evaluationsList.expandGroup(i);
        }
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void setSelectedChild(int groupPosition, int childPosition) {
        binding.evaluationsList.setSelectedChild(groupPosition, childPosition, true);
    }

    @Override
    public void setSelectedGroup(int groupPosition) {
        binding.evaluationsList.setSelectedGroup(groupPosition);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // The message shows in a modal progress dialog that finishLoading closes.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
