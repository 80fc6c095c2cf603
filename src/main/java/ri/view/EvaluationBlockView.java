/*
 * Shows the answer and comment buttons of an evaluation period block and wires them to a
 * BlockQuestionPresenter. Construction stores the inputs, then setupViews inflates the layout,
 * sets labels and a shared button color, attaches listeners and computes visibility once. The
 * answer button saves the block's questions after a confirm dialog. The comment button either
 * opens a comment dialog or sends the questions with the existing comment. Both do nothing but
 * show a toast when the presenter reports no changes.
 */
package ri.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import contracts.BlockQuestionPresenter;

import bindings.EvaluationBlockBinding;

import strings.StringDecoder;

public class EvaluationBlockView extends LinearLayout {

    private Context context;
    private UserPeriodComplete userPeriod;
    private PeriodBlock periodBlock;
    private int evaluationMode;
    /**
     * isReview and isEditMode are fixed at construction and read only by updateButtonVisibility,
     * where isEditMode takes precedence.
     */
    private boolean isReview;
    private boolean isEditMode;
    private BlockQuestionPresenter callback;
    private EvaluationBlockBinding binding;

    public EvaluationBlockView(Context context, UserPeriodComplete userPeriod,
                               PeriodBlock periodBlock, int evaluationMode,
                               boolean isReview, boolean isEditMode, BlockQuestionPresenter callback) {
        super(context);
        init(context, userPeriod, periodBlock, evaluationMode, callback, isReview, isEditMode);
    }

    private void init(Context context, UserPeriodComplete userPeriod, PeriodBlock periodBlock,
                      int evaluationMode, BlockQuestionPresenter callback,
                      boolean isReview, boolean isEditMode) {
        this.context = context;
        this.userPeriod = userPeriod;
        this.periodBlock = periodBlock;
        this.evaluationMode = evaluationMode;
        this.isReview = isReview;
        this.isEditMode = isEditMode;
        this.callback = callback;

        setupViews();
    }

    /**
     * The answer button is shown only in mode 207 with canEdit 1. Edit mode then needs at least
     * one question. Review mode shows it even with none. Otherwise at least one question is needed
     * again. Example: mode 207, canEdit 1, not editing, reviewing, zero questions gives VISIBLE;
     * the same without review gives GONE.
     */
    private void updateButtonVisibility() {
        if (evaluationMode == 207 &&
                periodBlock.getCanEdit() == 1) {
            // Edit mode is checked before review, so a view built with both flags true still hides
            // the button when the block has no questions.
            if (isEditMode) {
                if (periodBlock.getBlockQuestions().size() > 0) {
                    binding.answerButton.setVisibility(VISIBLE);
                } else {
                    binding.answerButton.setVisibility(GONE);
                }
            } else if (isReview) {
                binding.answerButton.setVisibility(VISIBLE);
            } else {
                if (periodBlock.getBlockQuestions().size() > 0) {
                    binding.answerButton.setVisibility(VISIBLE);
                } else {
                    binding.answerButton.setVisibility(GONE);
                }
            }
        } else {
            binding.answerButton.setVisibility(GONE);
        }

        // The comment button needs mode 207, period state 1 or 3 and a block type other than 2;
        // state 3 with type 2, for instance, hides it.
        if (evaluationMode == 207 &&
                (userPeriod.getState() == 1 ||
                        userPeriod.getState() == 3) &&
                periodBlock.getType() != 2) {
            binding.commentButton.setVisibility(VISIBLE);
        } else {
            binding.commentButton.setVisibility(GONE);
        }
    }

    private void setupViews() {
        // Attaching to this view on inflate makes the layout its child directly.
        binding = EvaluationBlockBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-285542144954988L)),
                this,
                true
        );

        binding.answerButton.setText(LanguageManager.getString(StringDecoder.decode(-285473425478252L)));
        binding.commentButton.setText(LanguageManager.getString(StringDecoder.decode(-285494900314732L)));

        // The binding must exist before the color, listeners and visibility are applied.
        // Visibility is computed only here, so later changes to the block or period need a new
        // view.
        applyButtonColor();

        setupClickListeners();
        updateButtonVisibility();
    }

    private void setupClickListeners() {
        binding.answerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless the presenter reports changes. The dialog casts the
                // context to BaseActivity, so this view must be built with one.
                if (callback.hasChanges()) {
                    DialogUtils.showConfirmDialog(
                            (BaseActivity) context,
                            LanguageManager.getString(StringDecoder.decode(-282402523861612L)),
                            LanguageManager.getString(StringDecoder.decode(-282338099352172L)),
                            LanguageManager.getString(StringDecoder.decode(-282243610071660L)),
                            LanguageManager.getString(StringDecoder.decode(-282265084908140L)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only on the dialog's positive action, saving this
                                    // block's answers under its id.
                                    callback.saveBlockQuestions(
                                            periodBlock.getId(),
                                            periodBlock.getBlockQuestions()
                                    );
                                }
                            }
                    );
                } else {
                    // With no changes, only a short toast is shown and the presenter is not
                    // called.
                    Toast.makeText(context,
                            LanguageManager.getString(StringDecoder.decode(-282226430202476L)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.commentButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button also depends on hasChanges first; without changes it only
                // toasts, as below.
                if (callback.hasChanges()) {
                    if (periodBlock.getCanComment() == 1) {
                        // TextUtils.isEmpty covers both null and "". An empty comment opens the
                        // comment dialog with false as its first flag, the reverse of
                        // BlockCommentView's true. An existing comment is sent as is after
                        // confirmation.
                        if (TextUtils.isEmpty(periodBlock.getComment())) {
                            DialogUtils.showCommentDialog(
                                    (BaseActivity) context,
                                    false,
                                    periodBlock.getComment(),
                                    LanguageManager.getString(StringDecoder.decode(-285061108617836L)),
                                    LanguageManager.getString(StringDecoder.decode(-285013863977580L)),
                                    LanguageManager.getString(StringDecoder.decode(-284906489795180L)),
                                    callback,
                                    periodBlock.getId(),
                                    periodBlock.getBlockQuestions()
                            );
                        } else {
                            // With a comment already present, confirming sends that comment with
                            // the block id and questions without reopening the editor.
                            DialogUtils.showConfirmDialog(
                                    (BaseActivity) context,
                                    LanguageManager.getString(StringDecoder.decode(-284859245154924L)),
                                    LanguageManager.getString(StringDecoder.decode(-284863540122220L)),
                                    LanguageManager.getString(StringDecoder.decode(-285847087633004L)),
                                    LanguageManager.getString(StringDecoder.decode(-285817022861932L)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            callback.sendQuestions(
                                                    periodBlock.getComment(),
                                                    periodBlock.getId(),
                                                    periodBlock.getBlockQuestions()
                                            );
                                        }
                                    }
                            );
                        }
                    } else {
                        // When the block does not accept comments, confirming still sends the
                        // questions, passing whatever getComment returns.
                        DialogUtils.showConfirmDialog(
                                (BaseActivity) context,
                                LanguageManager.getString(StringDecoder.decode(-285829907763820L)),
                                LanguageManager.getString(StringDecoder.decode(-285799842992748L)),
                                LanguageManager.getString(StringDecoder.decode(-285683878875756L)),
                                LanguageManager.getString(StringDecoder.decode(-285688173843052L)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callback.sendQuestions(
                                                periodBlock.getComment(),
                                                periodBlock.getId(),
                                                periodBlock.getBlockQuestions()
                                        );
                                    }
                                }
                        );
                    }
                } else {
                    Toast.makeText(context,
                            LanguageManager.getString(StringDecoder.decode(-285666699006572L)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void applyButtonColor() {
        // Both buttons get the same resource color, so changing it restyles both at once.
        int color = context.getResources().getColor(R.color.other_evaluations_1);
        binding.answerButton.setColorButton(color);
        binding.commentButton.setColorButton(color);
    }
}
