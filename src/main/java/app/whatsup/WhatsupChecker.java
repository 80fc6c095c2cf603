/*
 * Decides whether the What's Up screen should open at startup and launches it for a result.
 * hasContent only checks whether any list in the home data is non-empty or the account is flagged.
 * shouldShow runs a prioritized chain of checks that also reads per-user timestamps and survey
 * postponement records from the AppDatabase. showWhatsup calls shouldShow and, when it passes,
 * starts WhatsupActivity from the hosting BaseActivity, forwarding its result to the
 * ResultListener through notifyListener.
 */
package app.whatsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;

import app.model.AppStartupData;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import com.valtevel.woworker.beans.WhatsupStory;
import com.valtevel.woworker.beans.WhatsupSurvey;
import com.valtevel.woworker.ui.whatsup.WhatsupActivity;

public class WhatsupChecker {

    /**
     * showWhatsup casts this to BaseActivity and to Activity, so a launch needs an Activity
     * context of that type; the story, process and postpone checks also use it to look up the
     * UserSession.
     */
    private final Context context;
    private final AppDatabase prefs;

    /**
     * Constructor
     *
     * @param context App Context
     */
    public WhatsupChecker(Context context) {
        this.context = context;
        prefs = AppDatabase.getInstance(context);
    }

    /**
     * Verifies if the user has any content for this instance of the show
     *
     * @param data {@link AppStartupData} Home data
     * @return true if there is something to show
     */
    public boolean hasContent(AppStartupData data) {

        // Unlike shouldShow, no timestamps or postponements are consulted here: a single survey,
        // post or process in the data is enough to return true, even if it was seen a minute ago.
        boolean isSuspended = isSuspended(data);
        boolean legals = !data.getLegalTexts().isEmpty();
        boolean survey = !data.getSurveys().isEmpty();
        boolean posts = !data.getPosts().isEmpty();
        boolean processes = !data.getProcesses().isEmpty();
        // A disconnected organization counts as content on its own, whatever last-postpone
        // timestamp isPostponeExpired would find.
        boolean chatDisabled = data.isOrganizationDisconnected();

        return isSuspended || legals || survey || posts || processes || chatDisabled;
    }

    /**
     * Verifies if the Activity should be launched by applying the logic based on data
     *
     * @param data {@link AppStartupData} Home data
     * @return true if show passes the validations
     */
    public boolean shouldShow(AppStartupData data) {

        // Fetched before the chain runs, even when an earlier step matches and hasDueSurveys is
        // never reached.
        PostponeSurvey postponeSurvey = prefs.getPostponeSurvey();
        // Each check only runs while all previous checks were false
        boolean isSuspended = isSuspended(data);
        boolean hasPendingActions = !isSuspended && hasPendingItems(data);
        boolean hasSurveys = !isSuspended && !hasPendingActions && hasDueSurveys(data, postponeSurvey);
        boolean hasNewStories = !isSuspended && !hasPendingActions && !hasSurveys && hasUnseenStories(data);
        boolean hasProcesses = !isSuspended && !hasPendingActions && !hasSurveys && !hasNewStories && hasUnseenProcesses(data);
        // Example: with no legal texts, no due survey, every story stamped within the hour and
        // every process within 24 hours, the result rests only on isPostponeExpired.
        boolean showExpired = !isSuspended && !hasPendingActions && !hasSurveys && !hasNewStories && !hasProcesses && isPostponeExpired(data);

        // At most one flag can be true, so this only reports whether any step of the chain
        // matched.
        return isSuspended || hasPendingActions || hasSurveys || hasNewStories || hasProcesses || showExpired;
    }

    /**
     * Validates the data and shows the What's Up Activity
     *
     * @param data     {@link AppStartupData} Home data
     * @param listener listener of the result
     * @return true if the validations passed, even when the Activity could not be launched
     */
    public boolean showWhatsup(AppStartupData data, ResultListener listener) {

        // The return value reflects the checks alone; it stays true when the launch below is
        // skipped.
        boolean shouldShow = shouldShow(data);

        if (shouldShow) {

            // A null context, a host that is no longer alive, or a WhatsupActivity already on
            // display each skip the launch.
            if (context != null && ((BaseActivity) context).isAlive() && WhatsupActivity.isNotShowing()) {
                Intent intent = new Intent(context, WhatsupActivity.class);
                // The whole home data goes to the activity as an extra under a decoded key.
                intent.putExtra(strings.StringDecoder.decode(-533782664729196L), data);
                ((BaseActivity) context).launchForResultWithOptions(intent, result -> onActivityResult(listener, result), ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context));
            }

        }

        return shouldShow;
    }

    private boolean isSuspended(AppStartupData data) {
        // Only the exact value 1 marks the password as expired; any other value, including 0, does
        // not.
        return data.getPasswordExpired() == 1;
    }

    private boolean hasPendingItems(AppStartupData data) {
        // Legal texts are the only pending items checked.
        return !data.getLegalTexts().isEmpty();
    }

    private boolean hasDueSurveys(AppStartupData data, PostponeSurvey postponeSurvey) {

        boolean result = false;

        for (WhatsupSurvey whatsupSurvey : data.getSurveys()) {

            // Null means this survey id has no postponement record.
            PostponeSurveyInfo postponeSurveyInfo = postponeSurvey.searchInfoSurveyById(whatsupSurvey.getId());

            // A survey with no postponement record is always due. A postponed one is due only if
            // it is mandatory and has been postponed 3 or more times or its postpone time has
            // finished at the current clock, so an optional postponed survey is never due.
            // Example: mandatory, postponed twice, window still running gives false.
            boolean evaluateSurvey = postponeSurveyInfo == null
                    || (whatsupSurvey.isMandatory() && (postponeSurveyInfo.getCountPostpone() >= 3 || postponeSurveyInfo.timePostponeFinish(System.currentTimeMillis())));

            // The loop does not stop at the first match; any due survey makes the result true.
            if (evaluateSurvey)
                result = true;
        }

        return result;
    }

    private boolean hasUnseenStories(AppStartupData data) {

        boolean result = false;

        // Without a session no story is checked and the result is false.
        UserSession userData = UserSession.getInstance(context);

        if (userData != null) {

            for (WhatsupStory post : data.getPosts()) {

                if (post == null)
                    continue;

                // The stored value is read as epoch milliseconds, keyed by story id and user id.
                String workingHours = prefs.getValue(TextBuilder.storyKey(post.getId(), userData.getId()));

                if (workingHours != null) {
                    try {
                        long saved = Long.parseLong(workingHours);
                        long value = System.currentTimeMillis() - saved;

                        // Stories stamped within the last hour (3,600,000 ms) count as seen:
                        // stamped 30 minutes ago gives 1,800,000 and is skipped, 61 minutes ago
                        // gives 3,660,000 and counts. An unparseable value is skipped too, while a
                        // missing key counts as unseen.
                        if (value <= 60 * 60 * 1000) {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }

                result = true;
            }
        }

        return result;
    }

    private boolean hasUnseenProcesses(AppStartupData data) {

        boolean result = false;

        UserSession userData = UserSession.getInstance(context);

        if (userData != null) {
            for (com.valtevel.woworker.beans.Process noResolvedProcess : data.getProcesses()) {
                String workingHours = prefs.getValue(TextBuilder.processKey(noResolvedProcess.getId(), userData.getId()));

                if (workingHours != null) {

                    try {
                        long saved = Long.parseLong(workingHours);
                        long value = System.currentTimeMillis() - saved;
                        // Same rule as for stories but with a 24-hour window of 86,400,000 ms,
                        // which still fits in an int product.
                        if (value <= 24 * 60 * 60 * 1000) {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }

                //No existe o han pasado mas de 24 horas
                result = true;
            }
        }

        return result;
    }

    private boolean isPostponeExpired(AppStartupData data) {

        // Only a disconnected organization can make this true; otherwise, or with no session, the
        // result is false.
        boolean showExpired = data.isOrganizationDisconnected();

        if (showExpired) {

            UserSession userData = UserSession.getInstance(context);

            if (userData != null) {

                String lastPostpone = prefs.getValue(TextBuilder.lastPostponeKey(userData.getId()));

                // No stored postpone time means the prompt is due at once; a stored time older
                // than one hour is also due, and an unparseable one is not. Example: postponed 2
                // hours ago gives 7,200,000 > 3,600,000, so true.
                if (lastPostpone != null) {
                    try {
                        long savedValue = Long.parseLong(lastPostpone);

                        long value = System.currentTimeMillis() - savedValue;

                        return value > 60 * 60 * 1000;
                    } catch (NumberFormatException e) {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Passed to launchForResultWithOptions and runs when WhatsupActivity returns.
     */
    private void onActivityResult(ResultListener listener, ActivityResult result) {
        notifyListener(result, listener);
    }


    private void notifyListener(ActivityResult result, ResultListener listener) {

        // A null listener drops the result; otherwise the result code and data Intent are passed
        // on unchanged.
        if (listener != null) {
            listener.onResult(result.getResultCode(), result.getData());
        }
    }
}
