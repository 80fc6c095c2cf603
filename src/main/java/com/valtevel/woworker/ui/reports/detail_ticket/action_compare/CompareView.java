/*
 * Lists what the compare presenter needs from its screen: the header, colour, results, progress,
 * menu and error display, plus direct access to the month and year spinners and the toggle
 * controller, which the presenter fills and reads itself.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import options.OptionsView;

import java.util.ArrayList;

interface CompareView extends ContextView {
    void refreshMenu();

    void setProgressVisible(boolean visible);

    void setColor(int color);

    /**
     * The presenter passes its own mode here alongside the header text.
     */
    void showHeader(String header, int mode);

    void showList();

    void showEmptyState();

    LinearLayout getLayoutContainer();

    Spinner getYearSpinner();

    OptionsView getToggleController();


    Spinner getMonthSpinner();


    void errorService(HappyException error);
    void showSpinners();


    RecyclerView getRecyclerView();

    void setResults(final ArrayList<Object> array);
}
