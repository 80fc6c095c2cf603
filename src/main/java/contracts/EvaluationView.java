/*
 * The presenter drives the screen only through these calls. It hands over the question adapter and
 * the period block with its type, sets the action bar and info menu, and shows loading, toasts and
 * errors. It opens the add-question screen with a bundle, asks to confirm a deletion, and closes
 * the screen saying whether a refresh is needed.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.ui.profile.evaluations.block_detail.BlockQuestionAdapter;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The block detail screen as its presenter sees it.
 */
public interface EvaluationView {
    void showBlockDetail(BlockQuestionAdapter adapter);

    void setInfoMenuVisible(boolean oneOf);

    void showPeriodBlock(UserPeriodComplete userperiod, PeriodBlock period, int type);

    void setupActionBar(int type, String title);

    void showLoadingMessage(String message);

    void openAddQuestion(Bundle bundle);

    void finishWithResult(boolean mustRefresh);

    void confirmDeleteQuestion(BlockQuestion blockQuestion);

    void showToast(String title);

    void errorService(HappyException e);

    void finishLoading();

    Activity getActivity();

    Context getContext();
}
