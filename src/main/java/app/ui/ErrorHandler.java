package app.ui;

import android.app.Activity;

import app.model.AppStartupData;

/**
 * The messenger screen as the parts that load its data and report its state see it: the first
 * load, the startup data, the messages and the selected area.
 */
public interface ErrorHandler {

    /**
     * Loads the notifications and the user's data, unless the screen was opened from a
     * notification.
     */
    void onFirstLoad();

    void onReportChange(AppStartupData startup);

    void onMessageText(String message);

    void onVisible();

    void onRefreshDone();

    String getAreaId();

    /**
     * Must return an Activity, not just any Context.
     */
    Activity getContext();
}
