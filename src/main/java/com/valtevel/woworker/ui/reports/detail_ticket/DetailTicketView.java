/*
 * Declares the display operations that a ticket-detail screen offers on top of ContextView. They
 * cover switching bars, the comment box and the actions button on or off, showing a list or empty
 * state, a user picker, dates, documents and their state, links, dialogs and service errors.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import items.LevelItem;

import app.base.ContextView;

import java.util.ArrayList;
import java.util.Calendar;

public interface DetailTicketView extends ContextView {

    void setBottomBarVisible(boolean visible);
    void hideProgress();
    void onTicketShown(String guid);
    void showEmpty();
    void showList();

    void setColor(int color);
    void showUserPicker(ArrayList<LevelItem> users);
    void showDate(Calendar dateCalendar);
    void showDocument(DocumentTicket documentTicket);
    /**
     * The open flag travels with the document and tells the implementer which state to present.
     */
    void showDocumentState(DocumentTicket documentTicket, boolean open);
    void showDocumentTicket(DocumentTicket documentTicket);

    void setCommentBoxVisible(boolean visible);

    void openLink(String url);
    /**
     * Receives a ready-built TicketAdapter rather than raw ticket data.
     */
    void showDetail(TicketAdapter adapter);
    void showAction(ActionTicket action);
    void showPreview(DocumentTicket documentTicket);

    void showSaving();
    void setActionsButtonVisible(boolean visible);

    void showType(TypeTicket type);
    void showDialog();

    /**
     * Overloads the no-argument showDialog with a title and a message.
     */
    void showDialog(String title, String message);
    void hideDialog();

    void errorService(HappyException exception);
}
