package com.valtevel.woworker.ui.profile.evaluations.evaluations_review;

import android.content.Context;
import android.os.Bundle;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ReviewerPeriodList;
import app.model.UserSession;
import app.period.PeriodDataLoader;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import reviewers.PeriodPresenter;
import reviewers.PeriodView;

/**
 * Loads the periods the signed-in user reviews and hands them to the attached view.
 */
class ReviewPeriodsInteractor implements PeriodPresenter, PeriodDataLoader.PeriodDataListener {

    private final Context context;
    private PeriodView view;

    ReviewPeriodsInteractor(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PeriodView view) {
        this.view = view;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.profile_option_evaluations_review);
    }

    /**
     * Nothing is requested without a session.
     */
    @Override
    public void start() {
        UserSession session = UserSession.getInstance(context);
        if (session != null) {
            String body = JsonBodyBuilder.buildEvaluationsBody(session.getSessionId(), null, session.getId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(getTitle(), false);
            }
            PeriodDataLoader.load(body, new Bundle(), this);
        }
    }

    @Override
    public void onDataLoaded(ReviewerPeriodList response, Bundle extras, String data) {
        if (view != null) {
            view.showPeriods(response);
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
