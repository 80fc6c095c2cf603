/*
 * Shows the comment of an evaluation period block: a title, the comment text and its formatted
 * date, with hint, avatar, badge and divider hidden. Everything is set once when the view is
 * constructed. The edit button gets a click listener only when all four conditions in setupView
 * hold. Clicking opens a comment dialog that reports back through the given
 * BlockQuestionPresenter.
 */
package ri.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import app.util.DateUtils;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import contracts.BlockQuestionPresenter;

import bindings.BlockCommentBinding;

import strings.StringDecoder;

public class BlockCommentView extends LinearLayout {

    private Context context;
    private UserPeriodComplete userPeriod;
    private PeriodBlock periodBlock;
    private int evaluationMode;
    private BlockQuestionPresenter callback;
    private BlockCommentBinding binding;

    public BlockCommentView(Context context, UserPeriodComplete userPeriod,
                            PeriodBlock periodBlock, int evaluationMode,
                            BlockQuestionPresenter callback) {
        super(context);
        init(context, userPeriod, periodBlock, evaluationMode, callback);
    }

    private void init(Context context, UserPeriodComplete userPeriod, PeriodBlock periodBlock,
                      int evaluationMode, BlockQuestionPresenter callback) {
        this.context = context;
        this.userPeriod = userPeriod;
        this.periodBlock = periodBlock;
        this.evaluationMode = evaluationMode;
        this.callback = callback;

        setupView();
    }

    private void setupView() {
        // Inflating with attach set to true makes the layout a child of this LinearLayout, so no
        // separate addView is needed.
        binding = BlockCommentBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-282153415758444L)),
                this,
                true
        );

        binding.hint.setVisibility(GONE);
        binding.avatar.setVisibility(GONE);
        binding.badge.setVisibility(GONE);
        binding.divider.setVisibility(GONE);

        binding.title.setText(LanguageManager.getString(StringDecoder.decode(-282084696281708L)));
        binding.commentText.setText(periodBlock.getComment());
        binding.dateText.setText(DateUtils.formatDate(
                periodBlock.getCommentDate(),
                StringDecoder.decode(-285310216721004L)
        ));

        // All four must hold: mode 207, canComment 1, DateUtils.isBetweenDays true for the
        // period's result start and finish dates, and period state 1 or 3. For example, state 2
        // with every other check passing leaves the edit button without a listener.
        if (evaluationMode == 207 &&
                periodBlock.getCanComment() == 1 &&
                DateUtils.isBetweenDays(
                        userPeriod.getDateStartResultDate(),
                        userPeriod.getDateFinishResultDate()
                ) &&
                (userPeriod.getState() == 1 ||
                        userPeriod.getState() == 3)) {
            binding.editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCommentClick(view);
                }
            });
        }
    }

    /**
     * The stored context is cast to BaseActivity, so this view must be built with a BaseActivity
     * or a click throws ClassCastException.
     */
    private void onCommentClick(View view) {
        // The dialog is prefilled with the text currently shown and gets the block id and its
        // questions, so the presenter can save the comment against that block.
        DialogUtils.showCommentDialog(
                (BaseActivity) context,
                true,
                binding.commentText.getText().toString(),
                LanguageManager.getString(StringDecoder.decode(-285245792211564L)),
                LanguageManager.getString(StringDecoder.decode(-285215727440492L)),
                LanguageManager.getString(StringDecoder.decode(-285091173388908L)),
                callback,
                periodBlock.getId(),
                periodBlock.getBlockQuestions()
        );
    }
}
