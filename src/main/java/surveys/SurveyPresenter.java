package surveys;

import android.os.Bundle;

/**
 * Opens one survey and decides how the screen may be left: at once, or through the reminder
 * choices when the survey asks for a reminder.
 */
public interface SurveyPresenter {

    void handleExtras(Bundle extras);

    void start();

    /**
     * Back leaves the screen at once only while this is true.
     */
    boolean canGoBack();

    void exit();

    void confirmExit();

    void remindNow();

    /**
     * delayMillis counts from the current time.
     */
    void remindLater(int delayMillis);

    void applyOptions(boolean fullscreen, boolean hasReminder);
}
