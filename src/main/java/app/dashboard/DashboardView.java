/*
 * Declares the dashboard screen's callbacks: setting the list adapter, choosing a title, opening
 * expenses or settlements at a tab index, revealing content and reporting errors.
 */
package app.dashboard;

import app.adapters.MessageAdapter;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface DashboardView extends ContextView {

    void setAdapter(MessageAdapter adapter);
    void showDefaultTitle();
    void showTitle(String title);
    void openExpenses(int tabIndex);
    void openSettlements(int tabIndex);
    void showContent();
    void errorService(HappyException e);
}
