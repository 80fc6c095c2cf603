package surveys;

import android.os.Bundle;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;

import app.storage2.AppDatabase;
import strings.StringDecoder;

/**
 * Reads the survey to show from the launch extras. A survey that asks for a reminder is not left
 * with back at once: the user chooses to be reminded now, in 15 minutes or in an hour, and a later
 * reminder is stored as a postponement of that survey.
 */
public class SurveyPresenterImpl implements SurveyPresenter {

    /**
     * The keys SurveyIntentFactory writes the survey id and its flag under.
     */
    public static final String EXTRA_SURVEY_ID = StringDecoder.decode(-367077804102252L);
    public static final String EXTRA_FROM_NOTIFICATION = StringDecoder.decode(-367039149396588L);
    /**
     * These two keys are plain strings. When they are absent, the fields stay null.
     */
    public static final String EXTRA_TYPE_PUSH = "type_push";
    public static final String EXTRA_APPLICATION_ID = "application_id";

    private final SurveyView view;
    private String surveyId;
    private boolean fromNotification;
    private String typePush;
    private String applicationId;
    private boolean hasReminder;

    public SurveyPresenterImpl(SurveyView view) {
        this.view = view;
    }

    @Override
    public void handleExtras(Bundle extras) {
        // Null extras leave every field untouched, so on a fresh presenter start then closes the
        // screen.
        if (extras != null) {
            surveyId = extras.getString(EXTRA_SURVEY_ID);
            // Defaults to false when the flag is missing.
            fromNotification = extras.getBoolean(EXTRA_FROM_NOTIFICATION, false);
            typePush = extras.getString(EXTRA_TYPE_PUSH);
            applicationId = extras.getString(EXTRA_APPLICATION_ID);
        }
    }

    /**
     * Without a survey id there is nothing to show, and the screen closes.
     */
    @Override
    public void start() {
        if (TextUtils.isEmpty(surveyId)) {
            view.close();
        } else {
            view.showSurveyFragment(surveyId, fromNotification, typePush, applicationId);
        }
    }

    @Override
    public boolean canGoBack() {
        // hasReminder is false until applyOptions sets it, so back is allowed by default.
        return !hasReminder;
    }

    @Override
    public void exit() {
        view.finishLoading();
    }

    @Override
    public void confirmExit() {
        // The dialog text is a fixed resource; nothing of the survey goes into it.
        view.showReminderDialog(view.getContext().getString(R.string.docs_survey_reminder));
    }

    @Override
    public void remindNow() {
        // No postponement is stored on this path.
        view.close();
    }

    /**
     * Stores the survey as postponed from delayMillis ahead (the usual postponement then runs
     * from there), then closes the screen. A survey id that is not a number cannot be stored and
     * is only closed.
     */
    @Override
    public void remindLater(int delayMillis) {
        // null is ruled out before the digit test, so parseInt below only sees digit strings.
        if (surveyId != null && TextUtils.isDigitsOnly(surveyId)) {
            AppDatabase database = AppDatabase.getInstance(view.getContext());
            PostponeSurvey postponed = database.getPostponeSurvey();
            // Example: at 1,000,000 ms with a delayMillis of 900,000 (15 minutes), the stored time
            // is 1,900,000.
            long time = System.currentTimeMillis() + delayMillis;
            // A survey that is already postponed keeps a single entry: its time moves and its
            // count grows by one.
            PostponeSurveyInfo info = postponed.searchInfoSurveyById(surveyId);
            if (info == null) {
                // The first postponement starts the count at 1.
                postponed.addItem(new PostponeSurveyInfo(Integer.parseInt(surveyId), time, 1));
            } else {
                info.setTime(time);
                info.setCountPostpone(info.getCountPostpone() + 1);
            }
            // This runs after either branch, so a new entry and an updated one go through the same
            // write.
            database.savePostponeSurveys(postponed.getList());
        }
        // The screen closes whether or not anything was stored.
        view.close();
    }

    @Override
    public void applyOptions(boolean fullscreen, boolean hasReminder) {
        // Only hasReminder is kept, and it alone decides canGoBack. fullscreen is not stored.
        this.hasReminder = hasReminder;
    }
}
