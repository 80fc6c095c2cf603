package com.valtevel.woworker.ui.reports.add_ticket;

import app.model.UserSession;

import com.valtevel.woworker.beans.GenericFieldAnswer;

import java.util.ArrayList;

/**
 * The requests of the ticket screen: each one builds its body from the session and reports back to
 * the attached AddTicketView.
 */
interface DocumentsFolderProvider {
    void submitTicket(String instructions);

    void sendTypeText(int type, String instructions);

    void submitForm(String addresseeId, String flagSaveData, boolean gf, int level_id,
                    ArrayList<GenericFieldAnswer> answers);

    /**
     * The controller passes the ticket guid as flagSaveData, and 0 as item_id while no ticket is
     * loaded.
     */
    void submitPaged(int action, String flagSaveData, int level_id, int item_id,
                     ArrayList<GenericFieldAnswer> answers);

    void loadDetail(int item_id);

    void loadItem(int item_id);

    /**
     * The controller passes 1 to load the ticket categories.
     */
    void onAction(int action);

    void attachView(AddTicketView view);

    UserSession getUserData();
}
