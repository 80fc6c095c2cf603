package com.valtevel.woworker.ui.reports.list_categories;

import app.model.TicketTypesHolder;

/**
 * Loads the ticket categories: the cached ones at once, the served ones later through the
 * presenter.
 */
interface CategoriesModel
{
    /**
     * Returns the cached categories at once; the served ones reach the presenter set here.
     */
    TicketTypesHolder loadCategories();

    void setPresenter(CategoriesPresenter presenter);
}
