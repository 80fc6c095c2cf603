package surveys;

import android.content.Context;

/**
 * The survey screen as its presenter sees it.
 */
public interface SurveyView {

    void showLoadingMessage(String message);

    void showSurveyFragment(String surveyId, boolean fromNotification, String typePush, String applicationId);

    void showReminderDialog(String message);

    void finishLoading();

    void close();

    /**
     * The presenter uses this to read string resources and to open the database.
     */
    Context getContext();
}
