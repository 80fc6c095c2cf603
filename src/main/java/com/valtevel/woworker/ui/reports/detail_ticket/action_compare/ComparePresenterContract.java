/*
 * Declares what the compare screen's view and model can ask of its presenter: the mode, the load,
 * error and progress callbacks, fetching, the last response and the legend title.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CompareData;
import app.model.OptionsHolder;

import java.util.ArrayList;

interface ComparePresenterContract {
    /**
     * ActionComparePresenter returns 1 for a ticket period and 2 for a chosen month and year.
     */
    int getMode();

    void onDataLoaded(CompareData compareData);

    void onFilterChanged(final String newFilter);

    void onOptionsLoaded(OptionsHolder options);

    void errorService(HappyException error);

    void fetchData();

    void finishLoading();

    CompareData getResponse();

    /**
     * The title of the colour legend.
     */
    String getInfoTitle();

    void startLoading(String msg, boolean other);

    void showResults(final ArrayList<Object> array);
}
