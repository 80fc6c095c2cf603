/*
 * Exercises BlockQuestionAdapter on a block of three questions parsed by Gson. It checks how many
 * rows the adapter reports, which view type each row has, how onItemMove reorders questions, and
 * where binding a question row stops. Each case is built by the adapter helper from an evaluation
 * type, a period state and the block's can_comment flag, so the tests vary only those three
 * inputs.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A block's rows: its questions, the comment row when the evaluation shows it, and the footer;
 * dragging reorders the questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockQuestionAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a fresh adapter on each call. The period carries only its state, and the block always
     * has the same comment and question ids 1, 2 and 3, so row counts differ only by the three
     * arguments.
     */
    private BlockQuestionAdapter adapter(int evaluationType, int state, int canComment) {
        Gson gson = new Gson();
        UserPeriodComplete period = gson.fromJson("{\"state\":" + state + "}", UserPeriodComplete.class);
        PeriodBlock block = gson.fromJson("{\"can_comment\":" + canComment + ",\"comment\":\"Well done\","
                + "\"questions\":[{\"id\":1,\"custom\":1},{\"id\":2,\"custom\":1},{\"id\":3,\"custom\":1}]}", PeriodBlock.class);
        return new BlockQuestionAdapter(activity, period, block, evaluationType, true, false, null);
    }

    @Test
    public void commentRowSitsBetweenQuestionsAndFooterOnlyWhenShown() {
        BlockQuestionAdapter commented = adapter(207, 1, 1);
        assertEquals(5, commented.getItemCount());
        // With type 207, state 1 and can_comment 1 there are 3 question rows, 1 comment row and 1
        // footer. Positions 0 to 2 are type 0, position 3 is the comment (type 1) and position 4
        // is the footer (type 2).
        assertEquals(0, commented.getItemViewType(2));
        assertEquals(1, commented.getItemViewType(3));
        assertEquals(2, commented.getItemViewType(4));

        BlockQuestionAdapter notCommentable = adapter(207, 1, 0);
        // Without can_comment the comment row is dropped, so the count is 4 and the footer moves
        // up to position 3.
        assertEquals(4, notCommentable.getItemCount());
        assertEquals(2, notCommentable.getItemViewType(3));

        // Type 206 hides the comment in state 1 but shows it in state 2, while type 207 hides it
        // in state 0. The count is 4 or 5 depending on both type and state.
        assertEquals(4, adapter(206, 1, 1).getItemCount());
        assertEquals(5, adapter(206, 2, 1).getItemCount());
        assertEquals(4, adapter(207, 0, 1).getItemCount());
    }

    @Test
    public void draggingMovesQuestionsButNotOntoTheFooter() {
        BlockQuestionAdapter adapter = adapter(207, 1, 0);
        BlockQuestionAdapter.QuestionViewHolder holder =
                (BlockQuestionAdapter.QuestionViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Moving position 0 to 2 turns the order 1, 2, 3 into 2, 3, 1, as the two checks below
        // confirm.
        adapter.onItemMove(holder, 0, 2);
        assertEquals(2, adapter.getBlockQuestion(0).getId());
        assertEquals(1, adapter.getBlockQuestion(2).getId());

        // With can_comment 0, position 3 is the footer, so dropping question 1 there must leave it
        // at position 2.
        adapter.onItemMove(holder, 2, 3);
        assertEquals(1, adapter.getBlockQuestion(2).getId());
    }

    @Test
    public void questionRowsStopAtTheHiddenInflaterName() {
        BlockQuestionAdapter adapter = adapter(207, 1, 0);
        BlockQuestionAdapter.QuestionViewHolder holder =
                (BlockQuestionAdapter.QuestionViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Binding the first question row is expected to fail with a NullPointerException raised
        // while ThumbsQuestionView is being constructed.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> adapter.onBindViewHolder(holder, 0));

        assertTrue(Stops.thrownIn(stop, "app.evaluation.ThumbsQuestionView.<init>"));
    }
}
