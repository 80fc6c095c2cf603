/*
 * Callers read the current period, the period block, the evaluation type and the question
 * presenter from it. They drive it to reload the blocks or the menu, restore saved state, show a
 * period with its sent flag, change the question list, and show loading or service errors.
 */
package contracts;

import android.os.Bundle;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The block detail presenter as the screen and the block repository see it.
 */
public interface BlockDetailView {
    void refreshBlocks();

    void restoreState(Bundle inState);

    void showPeriod(UserPeriodComplete userPeriod, boolean isSent);

    void replaceQuestion(BlockQuestion question);

    void addNewQuestion();

    void addQuestion(BlockQuestion question);

    void deleteQuestion(BlockQuestion blockQuestion);

    int getEvaluationType();

    UserPeriodComplete getUserPeriod();

    void refreshMenu();

    void errorService(HappyException e);

    void finishLoading();

    BlockQuestionPresenter getPresenter();

    PeriodBlock getPeriodBlock();

    void startLoading(String message, boolean fullscreen);
}
