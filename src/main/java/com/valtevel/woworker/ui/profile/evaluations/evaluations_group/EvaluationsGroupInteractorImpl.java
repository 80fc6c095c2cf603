package com.valtevel.woworker.ui.profile.evaluations.evaluations_group;

import android.content.Context;
import android.os.Bundle;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ProfileInfo;
import app.model.UserSession;
import app.period.PeriodSummaryLoader;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import evaluation.EvaluationsGroupInteractor;
import evaluation.EvaluationsGroupPresenter;

/**
 * Loads the evaluations that the signed-in user makes as evaluator and hands them to the
 * presenter; the list is cleared before each load.
 */
class EvaluationsGroupInteractorImpl implements EvaluationsGroupInteractor, PeriodSummaryLoader.PeriodSummaryListener {

    private final Context context;
    private EvaluationsGroupPresenter view;

    EvaluationsGroupInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setView(EvaluationsGroupPresenter view) {
        this.view = view;
    }

    @Override
    public String getScreenTitle() {
        return context.getString(R.string.profile_option_evaluations_group);
    }

    /**
     * Nothing is requested without a session.
     */
    @Override
    public void loadEvaluations() {
        UserSession session = UserSession.getInstance(context);
        if (session != null) {
            String body = JsonBodyBuilder.buildEvaluationsBody(session.getSessionId(), null, session.getId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.clearList();
                view.startLoading(getScreenTitle(), false);
            }
            PeriodSummaryLoader.load(body, new Bundle(), this);
        }
    }

    @Override
    public void onSummaryLoaded(ProfileInfo response, Bundle extras, String data) {
        if (view != null) {
            view.showResult(response);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }
}
