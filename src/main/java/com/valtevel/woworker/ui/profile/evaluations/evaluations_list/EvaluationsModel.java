package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import app.period.PeriodSummaryFetcher;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import app.model.ProfileInfo;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

/**
 * Loads the evaluation summary for the evaluations list presenter.
 */
public interface EvaluationsModel {
    void loadEvaluations(String filter, String currentUserId);

    String getCachedValue(String filter);

    void setPresenter(EvaluationsPresenter presenter);
}
