/*
 * Callbacks the What's Up presenter uses to drive its screen: it delivers loaded stories or
 * service errors and gets the host Activity, alongside state restore, list and refresh operations.
 */
package app.whatsup;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AppStartupData;
import app.model.WorkingHours;

public interface WhatsupView {

    void restoreState(Bundle bundle);

    Activity getActivity();

    void errorService(HappyException error);

    void showStories(AppStartupData result);

    void updateWorkingHours(WorkingHours workingHours);

    void showDialog();

    void rebuildList();

    void refresh();

    void trackEvent(String screen, Object value);

    void closeIfEmpty();

    void requestStories();
}
