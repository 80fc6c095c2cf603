package com.valtevel.woworker.ui.profile.evaluations.evaluations_group;

import com.valtevel.woworker.beans.Evaluation;
import com.valtevel.woworker.beans.EvaluationHeader;
import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.ApiResponse;
import app.model.ProfileInfo;

import evaluation.EvaluationsGroupPresenter;
import evaluation.EvaluationsGroupView;
import evaluation.ExpandableHeaderAdapter;

/**
 * Turns the evaluator's evaluations into the grouped list: one group per evaluation, its periods
 * as children. An empty result shows the empty state.
 */
class EvaluationsGroupPresenterImpl implements EvaluationsGroupPresenter {

    private final EvaluationsGroupView view;
    private final ArrayList<EvaluationHeader> headers = new ArrayList<>();
    private final HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader = new HashMap<>();
    private ExpandableHeaderAdapter adapter;

    EvaluationsGroupPresenterImpl(EvaluationsGroupView view) {
        this.view = view;
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public String getString(int resId) {
        return view.getContext().getString(resId);
    }

    @Override
    public void startLoading(String message, boolean fullscreen) {
        view.showToast(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void clearList() {
        headers.clear();
        periodsByHeader.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(ApiResponse model) {
        clearList();
        for (Evaluation evaluation : ((ProfileInfo) model).getEvaluations()) {
            EvaluationHeader header = new EvaluationHeader(evaluation.getTitle(), evaluation.getHelpDocumentUrl());
            headers.add(header);
            periodsByHeader.put(header, evaluation.getPeriods());
        }
        if (headers.isEmpty()) {
            view.showEmptyState();
            return;
        }
        view.hideEmptyState();
        if (adapter == null) {
            adapter = new ExpandableHeaderAdapter(view.getActivity(), headers, periodsByHeader);
            view.showEvaluations(adapter);
        } else {
            adapter.updateData(headers, periodsByHeader);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }
}
