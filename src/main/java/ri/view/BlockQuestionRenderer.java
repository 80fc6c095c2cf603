/*
 * Builds the view for one question of an evaluation block and places it in an adapter holder's
 * container. The constructor only stores its inputs. createQuestionView asks a BlockViewFactory to
 * bind the period, block, question, position and presenter, then adds the view and restores any
 * previous selection. A null from the factory is returned as is, with nothing added.
 */
package ri.view;

import android.content.Context;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.ui.profile.evaluations.block_detail.BlockQuestionAdapter;

import app.blocks.BlockView;
import app.blocks.BlockViewFactory;

import contracts.BlockQuestionPresenter;

public class BlockQuestionRenderer {

    private Context context;
    private UserPeriodComplete userPeriod;
    private PeriodBlock periodBlock;
    private BlockQuestion blockQuestion;
    private BlockQuestionAdapter.QuestionViewHolder parentView;
    private int position;
    private BlockQuestionPresenter callback;

    public BlockQuestionRenderer(Context context, UserPeriodComplete userPeriod,
                                 PeriodBlock periodBlock, BlockQuestion blockQuestion,
                                 BlockQuestionAdapter.QuestionViewHolder parentView, int position,
                                 BlockQuestionPresenter callback) {
        this.context = context;
        this.userPeriod = userPeriod;
        this.periodBlock = periodBlock;
        this.blockQuestion = blockQuestion;
        this.parentView = parentView;
        this.position = position;
        this.callback = callback;
    }

    public BlockView createQuestionView() {
        BlockViewFactory factory = new BlockViewFactory(context);
        BlockView questionView = factory.bind(
                userPeriod,
                periodBlock,
                blockQuestion,
                position,
                callback
        );

        if (questionView != null) {
            // Each call adds another child to the holder's container, so calling this twice for
            // the same holder shows the question twice.
            parentView.container.addView(questionView.getView());

            // An id of -1 is skipped, so any other id, for example 4, is pushed into the new view
            // with setValueResponse(4).
            if (blockQuestion.getSelectedOptionId() != -1) {
                questionView.setValueResponse(blockQuestion.getSelectedOptionId());
            }
        }

        return questionView;
    }
}
