/*
 * Declares what the presenter asks of the screen: a title, an extra info row, an anchored options
 * popup, the container for day rows, error display and reset-item visibility, besides what
 * ContextView adds.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import android.view.View;
import android.widget.LinearLayout;

import app.base.ContextView;
import app.popup.PopupItem;

import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

interface WorkingHoursScheduleView extends ContextView {
    void showTitle(String title);

    void showAdditionalInfo(String info);

    void showOptionsMenu(View view, ArrayList<PopupItem> items);

    LinearLayout getTimeslotContainer();

    void errorService(HappyException error);
    void setMenuItemVisible(boolean isVisible);
}
