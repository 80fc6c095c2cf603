/*
 * Picks the view for a block question by the block's type and fills it. The constructor creates
 * one view instance per type and keeps it, so every bind for a type rebinds that same object.
 * Types 0, 2 and 3 each get their own ThumbsQuestionView instance.
 */
package app.blocks;

import android.content.Context;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import java.util.HashMap;

import app.evaluation.EvaluationQuestionView;
import app.evaluation.OptionsQuestionView;
import app.evaluation.ThumbsQuestionView;

import contracts.BlockQuestionPresenter;

public class BlockViewFactory {
    private Context context;
    private HashMap<Integer, BlockView> handlers;

    public BlockViewFactory(Context context) {
        this.context = context;
        createHandlers();
    }

    // Maps each block type to the view that renders it
    private void createHandlers() {
        handlers = new HashMap<>();
        handlers.put(0, new ThumbsQuestionView(context));
        handlers.put(1, new OptionsQuestionView(context));
        handlers.put(2, new ThumbsQuestionView(context));
        handlers.put(3, new ThumbsQuestionView(context));
        handlers.put(4, new EvaluationQuestionView(context));
    }

    /**
     * Returns null without binding when block.getType() has no entry, for example 5 or -1, so
     * callers must check for null before using the view.
     */
    public BlockView bind(UserPeriodComplete userPeriodComplete,
                          PeriodBlock block,
                          BlockQuestion question,
                          int questionNumber,
                          BlockQuestionPresenter presenter
    ) {
        BlockView view = handlers.get(block.getType());
        if (view != null) {
            view.bind(userPeriodComplete, block, question, questionNumber, presenter);
        }

        return view;
    }
}
