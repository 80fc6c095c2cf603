/*
 * Declares the calls the presenter makes into the screen: theming and header collapse during
 * setup, the adapter and the list/empty switch after data arrives, detail navigation, and error
 * and message dialogs.
 */
package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

import evaluation.ExpandableHeaderAdapter;

interface EvaluationsListView extends ContextView {

    void expandGroups(int max);

    void showList();

    void showEmpty();

    void setAdapter(ExpandableHeaderAdapter adapterFromPresenter);

    void openPeriodDetail(int id, int evaluationType, boolean hasFilter);

    void applyTheme(int evaluationType, String title);

    void collapseHeader();

    void errorService(HappyException exception);

    void showDialog(String title, String message);
}
