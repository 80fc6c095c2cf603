/*
 * Contract for a view showing one block question: bind fills it with data and presenter, getView
 * returns its Android view, setValueResponse sets a numeric answer.
 */
package app.blocks;

import android.view.View;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import contracts.BlockQuestionPresenter;

public interface BlockView {
    void bind(UserPeriodComplete data, PeriodBlock block, BlockQuestion question, int questionNumber, BlockQuestionPresenter presenter);
    View getView();
    void setValueResponse(double value);
}
