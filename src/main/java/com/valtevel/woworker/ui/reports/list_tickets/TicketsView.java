package com.valtevel.woworker.ui.reports.list_tickets;

import app.base.ContextView;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Contract between the tickets presenter and the tabbed tickets screen.
 */
interface TicketsView extends ContextView
{
    void setupTabs(TypeTicket typeTicket);

    void clearTabs();

    void setToolbarTitle(String name);

    void errorService(HappyException exception);

    void setAccentColor(int color);

    void adjustTabLayout();

    /**
     * The tab id is stored as the tab tag and read back on selection.
     */
    void addTab(int position, String name, int tabId);
}
