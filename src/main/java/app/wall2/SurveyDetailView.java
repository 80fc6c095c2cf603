/*
 * Screen operations that SurveyDetailPresenter drives, on top of the context access from
 * ContextView. They cover rendering the survey and its feed, dialogs and popups, loading messages,
 * the title and subtitle, and the answer state. The view gets the adapter through setAdapter, and
 * every error or status the model reports reaches the user through these calls.
 */
package app.wall2;

import android.content.DialogInterface;
import android.view.View;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.model.Survey;
import app.popup.PopupItem;

import com.happydonia.exoplayer.models.FeedEntry;

import com.happydonia.exoplayer.models.AutoplayStatus;

import java.util.ArrayList;

public interface SurveyDetailView extends ContextView {

    /**
     * withLoading is true when the survey is opened after the intro and false when merged
     * responses are redrawn.
     */
    void renderSurvey(Survey survey, boolean withLoading, String method, String origin);

    void setAdapter(WallAdapter adapter);

    void errorService(HappyException error);

    void showPopup(ArrayList<PopupItem> popUpItems, View v);

    void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener);

    void showDocumentLocationError();

    void showEntries(ArrayList<FeedEntry> entries);

    void showLoadingMessage(String message);

    void displayEstimatedTime(String content);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setAutoplayStatus(AutoplayStatus autoplay);

    void showDocument(Document document);

    /**
     * isEnd is true for a non-active survey opened from a notification and false when no survey
     * was returned.
     */
    void showSurveyUnavailable(boolean isEnd);

    void setAnswerState(boolean isMandatory, boolean isAnswered);

    void showFirstTip();

    void shareText(String shareUrl);

    void showDialog(String title, String message);
}
