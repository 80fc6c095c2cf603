package contracts;

import android.widget.ImageView;

import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The period detail presenter as its screen, its adapter and its requests see it; the adapter's
 * actions hand it their answers.
 */
public interface IPeriodDetailPresenter extends AnswerListener {
    void setPeriod(UserPeriodComplete userPeriod);

    void openEvaluationsList(String date, String reviews, String evaluations);

    void errorService(HappyException e);

    void finishLoading();

    void requestPeriodName();

    void updateHelpButton();

    void onPeriodNameLoaded(String url);

    void startLoading(String message, boolean animated);

    void updateTitle(String title);

    void updateReviewButton();

    UserPeriodComplete getPeriod();

    void onPeriodLoaded(UserPeriodComplete userPeriodComplete);

    /**
     * PeriodDetailAdapter also sends a period's report URL here.
     */
    void openDocument(String url);

    void openLink(String url);

    /**
     * The image view comes with its URL, for example the header's evaluated image.
     */
    void openImage(ImageView image, String url);

    void close();

    void openCommentDialog();
}
