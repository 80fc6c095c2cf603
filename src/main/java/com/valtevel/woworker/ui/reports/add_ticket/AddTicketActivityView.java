/*
 * Lists the display operations AddTicketActivity provides: colours and labels, form views,
 * dialogs, loading state, error handling, the two ways of finishing, and opening a webview.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.form.FormView;

import items.LevelItem;

import java.util.ArrayList;

interface AddTicketActivityView extends ContextView {
    /**
     * The activity only stores the colour and applies it on the next title or button styling.
     */
    void setAccentColor(int color);

    void setButtonText(String title);

    void setSendEnabled(boolean enabled);

    void addCustomView(FormView customView);

    void showSelectionDialog(ArrayList<LevelItem> data);

    void showConfirmDialog(String message);

    void showDialog(String title, String message);

    void showInstructions(TypeTicket type);

    void hideTypeButtons();

    void showLoading(boolean loading);

    void errorService(HappyException he);

    void onFinishOk();

    void onSaveSuccess();

    void openWebview(String url);
}
