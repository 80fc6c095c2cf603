/*
 * Screen operations the categories presenter calls: switching between grid and empty state,
 * reporting errors, exposing and filling the grid, and opening a category's tickets.
 */
package com.valtevel.woworker.ui.reports.list_categories;

import android.widget.GridLayout;
import android.widget.LinearLayout;

import app.base.ContextView;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

interface CategoriesView extends ContextView
{
    void showContent();

    void showEmpty();

    void errorService(HappyException e);

    GridLayout getGrid();

    void addCategoryView(LinearLayout ticketCategoryView);

    void openTickets(TypeTicket typeTicket);
}
