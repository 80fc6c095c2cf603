/*
 * Drives the evaluations screen: it reads the launch intent, shows cached data first, then asks
 * the model for fresh data. The model reports back through onResponse, errorService, startLoading
 * and finishLoading. Each response rebuilds the header list and the header-to-periods map that a
 * single adapter displays. The view must be able to theme itself before this is constructed,
 * because readIntent calls applyTheme and may call collapseHeader or openPeriodDetail.
 */
package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Evaluation;
import com.valtevel.woworker.beans.EvaluationHeader;
import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.ProfileInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.Logger;
import app.util.JsonResponseParser;

import evaluation.ExpandableHeaderAdapter;

class EvaluationsListPresenter implements EvaluationsPresenter {

    private static final String logTag = StringDecoder.decode(-288548622062188L);
    private final EvaluationsListView view;
    private final EvaluationsModel model;
    private ExpandableHeaderAdapter adapter;
    private ArrayList<EvaluationHeader> headers;
    private HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader;
    private String filter, searchText, title;

    private int evaluationType;

    public EvaluationsListPresenter(EvaluationsListView listView, Intent intent) {
        view = listView;
        model = new EvaluationsModelImpl(view.getContext());
        // The model gets this presenter as its listener before any load, so its callbacks have a
        // target.
        model.setPresenter(this);

        // Defaults that hold when the intent carries none of the list extras; readIntent may
        // overwrite them.
        searchText = StringDecoder.decode(-290172119700076L);
        filter = StringDecoder.decode(-290176414667372L);
        title = StringDecoder.decode(-290197889503852L);

        // Set before readIntent so that it also serves as the fallback when the type extra is
        // missing.
        evaluationType = 206;
        readIntent(intent);

    }

    @Override
    public void load() {
        // Cached JSON for the current filter is parsed and shown first, but only when its status
        // is 1; a parse error is just logged. reload then always asks the model, and the model's
        // callback replaces what was shown.
        String cachedValue = model.getCachedValue(filter);
        if (!TextUtils.isEmpty(cachedValue)) {
            ProfileInfo response = new ProfileInfo();

            try {
                response = JsonResponseParser.parseProfileInfo(
                        cachedValue);
            } catch (HappyException exception) {
                Logger.error(StringDecoder.decode(-289768392774252L), StringDecoder.decode(-288570096898668L),
                        exception);
            }

            if (response.getStatus() == 1) {
                showEvaluations(response.getEvaluations());
            }
        }
        reload();
    }

    @Override
    public int getEvaluationType() {
        return evaluationType;
    }

    @Override
    public void reload() {
        model.loadEvaluations(filter, searchText);
    }

    @Override
    public void onResponse(ProfileInfo apiResponse) {
        showEvaluations(apiResponse.getEvaluations());

    }

    /**
     * Rebuilds the headers and the map, then shows either the list or the empty view. The adapter
     * is created and set only once; later calls pass it the new collections through updateData,
     * and all groups are expanded each time.
     */
    private void showEvaluations(ArrayList<Evaluation> evaluations) {

        buildHeaders(evaluations);

        if (evaluations.size() > 0) {
            view.showList();

            if (adapter == null) {
                adapter = new ExpandableHeaderAdapter(view.getActivity(), headers, periodsByHeader);
                view.setAdapter(adapter);
            } else {
                adapter.updateData(headers, periodsByHeader);
            }

            view.expandGroups(adapter.getGroupCount());
        } else {
            view.showEmpty();
        }
    }

    private void buildHeaders(ArrayList<Evaluation> evaluations) {

        // Fresh collections on every call, so nothing from an earlier response remains in them.
        headers = new ArrayList<>();
        periodsByHeader = new HashMap<>();

        for (Evaluation evaluation : evaluations) {
            // Each evaluation gives one new header, built from its title and help-document URL and
            // mapped to that evaluation's periods. Header order follows the input list.
            EvaluationHeader header = new EvaluationHeader(evaluation.getTitle(),
                    evaluation.getHelpDocumentUrl());

            headers.add(header);
            periodsByHeader.put(header, evaluation.getPeriods());
        }
    }

    @Override
    public boolean hasFilter() {
        // A non-empty filter collapses the header, makes every period tap open the detail screen,
        // and turns restoreToolbar into a no-op.
        return !TextUtils.isEmpty(filter);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean paintLayout) {
        // paintLayout is not used; the message goes to the view's progress dialog.
        view.showToast(message);
    }

    /**
     * Method that reads data from input intent
     */
    private void readIntent(Intent intent) {
        // There are three cases. An id extra opens that period's detail directly, without a
        // filter. If the other marker extra is absent, the type, search text, filter and title are
        // read from the intent. Otherwise the defaults stay. A missing string extra gives null,
        // which the TextUtils.isEmpty checks treat as empty.
        if (intent.getExtras() != null) {

            if (intent.hasExtra(StringDecoder.decode(-290202184471148L))) {
                String id = intent.getStringExtra(StringDecoder.decode(-290111990157932L));
                if (!TextUtils.isEmpty(id)) {

                    int periodId = Integer.parseInt(id);

                    view.openPeriodDetail(periodId, evaluationType, false);
                }
            } else if (!intent.hasExtra(StringDecoder.decode(-290073335452268L))) {

                evaluationType =
                        intent.getIntExtra(StringDecoder.decode(-290000321008236L), evaluationType);
                searchText = intent.getStringExtra(StringDecoder.decode(-289983141139052L));
                filter = intent.getStringExtra(StringDecoder.decode(-289923011596908L));
                title = intent.getStringExtra(StringDecoder.decode(-289841407218284L));
            }
        }
        // Theming runs in every case, including when a detail screen was just opened for an id.
        view.applyTheme(evaluationType, title);

        if (!TextUtils.isEmpty(filter)) {
            view.collapseHeader();
        }

    }

}
