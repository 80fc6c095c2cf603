/*
 * Defines the state and operations behind the ticket screen. AddTicketActivity holds one as its
 * presenter, reading the subject, selected type, back-arrow choice and submit handler and
 * forwarding back presses, user choices and attachment refreshes to it. AddTicketPresenter holds
 * one as its view and calls its loading and show methods with each server reply.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketResponse;
import app.model.ActionResult;
import app.model.GenericFieldsResponse;
import app.data.ApiResponse;
import app.model.TicketTypesHolder;

import java.util.ArrayList;

import app.form.FormListener;

interface AddTicketView {
    FormListener getSubmitter();

    String getSubject();

    void showMessage(String message);

    void errorService(HappyException he);

    boolean shouldShowBackArrow();

    /**
     * The activity treats -1 as no type selected and 3 as the type drawn with the plain title
     * style.
     */
    int getSelectedTypeId();

    void setSelectedType(int id);

    void finishLoading();

    void showAnswers(ArrayList<GenericFieldAnswer> answers, int level);

    void selectUser(UserInfo user);

    void showResult(TicketTypesHolder response);

    void showStatus(ApiResponse response);

    void showItemList(GenericFieldsResponse response);

    TypeTicket getSelectedType();

    void startLoading(String message, boolean cancellable);

    void showSubmitResult(ActionResult response);

    void showDetail(GenericFieldsResponse response);

    void refreshAttachments();

    void showItem(TicketResponse response);

    void showItemDetail(TicketResponse response);

    void handleBack();
}
