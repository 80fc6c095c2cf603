/*
 * Callbacks the presenter makes on its screen: tab setup, filter visibility, option popups, error
 * reporting and asking the list to load more, plus the context access from ContextView.
 */
package app.alerts.ui;

import android.view.View;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.popup.PopupItem;

import java.util.ArrayList;

public interface AlertsView extends ContextView {
    void showTabs();
    void setFilterVisible(boolean visible);
    void configureTabs();
    void showPopup(ArrayList<PopupItem> options, View anchor);
    void errorService(HappyException exception);
    void updateNotifications();
}
