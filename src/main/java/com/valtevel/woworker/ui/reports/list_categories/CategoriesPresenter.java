package com.valtevel.woworker.ui.reports.list_categories;

import app.model.TicketTypesHolder;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * What the categories screen and model call on the presenter.
 */
interface CategoriesPresenter
{
    /**
     * Called by the model with the categories it has loaded.
     */
    void showResult(TicketTypesHolder result);

    void load();

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String message, boolean cancelable);
}
