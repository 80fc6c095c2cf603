/*
 * Builds the row of send, comment, done and report buttons for one user period, choosing each
 * button's label, colour and visibility from the evaluation type and the period's state, and
 * turning taps into warnings, confirmation dialogs and comment dialogs. The constructor stores its
 * arguments, and init inflates the binding before the label, colour, listener and visibility
 * steps, all of which write to it. Send and done share one validation chain: status and block
 * checks build a warning text, and any non-empty warning stops the flow. Next, a type-2 block with
 * no questions asks for confirmation, and only then does the comment dialog open. The callback
 * receives warnings, submissions and the report URL.
 */
package app.evaluation.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import providers.ImagesFolderProvider;

import databinding.EvaluationActionsBinding;

/**
 * Vista con los botones de acción de una evaluación.
 * <br/><br/>
 * Botones gestionados:
 * <ul>
 *     <li>Botón de envío — según tipo y estado</li>
 *     <li>Botón de comentario — según tipo y estado</li>
 *     <li>Botón de finalización — según tipo y estado</li>
 *     <li>Botón de informe — según tipo, estado y URL del informe</li>
 * </ul>
 */
public class EvaluationActionsView extends LinearLayout {

    /**
     * Receives warnings, the review submission and the report URL, and is passed to every comment
     * dialog this view opens.
     */
    private ImagesFolderProvider callback;
    private EvaluationActionsBinding binding;
    private Context context;
    private UserPeriodComplete userPeriod;
    private int evaluationType;
    /**
     * When true, the send flow and the type-207 done flow add a status section to the warning
     * text, and that warning blocks the dialog.
     */
    private boolean showStatusWarning;

    public EvaluationActionsView(
            Context context,
            UserPeriodComplete userPeriod,
            int evaluationType,
            boolean showStatusWarning,
            ImagesFolderProvider callback
    ) {
        super(context);
        this.context = context;
        this.userPeriod = userPeriod;
        this.evaluationType = evaluationType;
        this.showStatusWarning = showStatusWarning;
        this.callback = callback;
        // Runs only after every field is set, because each init step reads them.
        init();
    }

    private void init() {
        // The inflater is looked up from the context's system services by name, and the binding
        // attaches the inflated layout to this view.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(-293414820008556L));
        binding = EvaluationActionsBinding.inflate(inflater, this, true);

        // Each step below writes to the binding, so inflation must come first. Visibility is
        // computed last, from the stored period.
        setButtonTexts();
        applyButtonColors();
        setClickListeners();
        updateButtonVisibility();
    }

    /**
     * Only the done label varies here. Types 206 and 210 take one pair of texts and every other
     * type takes the other pair, and within each pair hasReviewer picks the text.
     */
    private void setButtonTexts() {
        if (evaluationType != 206 && evaluationType != 210) {
            if (userPeriod.hasReviewer()) {
                binding.doneButton.setText(LanguageManager.getString(StringDecoder.decode(-293225841447532L)));
            } else {
                binding.doneButton.setText(LanguageManager.getString(StringDecoder.decode(-293152827003500L)));
            }
        } else {
            if (userPeriod.hasReviewer()) {
                binding.doneButton.setText(LanguageManager.getString(StringDecoder.decode(-293346100531820L)));
            } else {
                binding.doneButton.setText(LanguageManager.getString(StringDecoder.decode(-293268791120492L)));
            }
        }
    }

    private void setClickListeners() {
        binding.sendButton.setClickListener(this::onSendClick);
        binding.commentButton.setClickListener(this::onCommentClick);
        binding.doneButton.setClickListener(this::onDoneClick);
        binding.reportButton.setClickListener(this::onReportClick);
    }

    /**
     * Type 206 uses the my_evaluations colour and every other type uses the other_evaluations
     * colour, with that one colour applied to all four buttons. This also sets the send, comment
     * and report labels, leaving the done label to setButtonTexts.
     */
    private void applyButtonColors() {
        int color;
        if (evaluationType == 206) {
            color = context.getResources().getColor(R.color.my_evaluations_1);
        } else {
            color = context.getResources().getColor(R.color.other_evaluations_1);
        }

        binding.sendButton.setText(LanguageManager.getString(StringDecoder.decode(-293084107526764L)));
        binding.sendButton.setColorButton(color);
        binding.commentButton.setText(LanguageManager.getString(StringDecoder.decode(-305101426020972L)));
        binding.commentButton.setColorButton(color);
        binding.doneButton.setColorButton(color);
        binding.reportButton.setText(LanguageManager.getString(StringDecoder.decode(-304989756871276L)));
        binding.reportButton.setColorButton(color);
    }

    /**
     * Each button is decided on its own, so several can be visible together. Example: type 207,
     * askEvaluated 1 and state 3 show send and done and hide comment and report, while
     * askEvaluated 0 with state 1 shows only done.
     */
    private void updateButtonVisibility() {
        // Send is offered only for type 207, when askEvaluated is 1 and the state is 1 or 3.
        if (evaluationType == 207) {
            if (userPeriod.getAskEvaluated() == 1
                    && (userPeriod.getState() == 1
                    || userPeriod.getState() == 3)) {
                binding.sendButton.setVisibility(VISIBLE);
            } else {
                binding.sendButton.setVisibility(GONE);
            }
        } else {
            binding.sendButton.setVisibility(GONE);
        }

        // Comment appears for type 206 in state 2 and for type 210 in state 7, and is hidden for
        // every other combination.
        if (evaluationType == 206
                && userPeriod.getState() == 2) {
            binding.commentButton.setVisibility(VISIBLE);
        } else if (evaluationType == 210
                && userPeriod.getState() == 7) {
            binding.commentButton.setVisibility(VISIBLE);
        } else {
            binding.commentButton.setVisibility(GONE);
        }

        // Done shares comment's conditions for types 206 and 210. For type 207 it depends on
        // askEvaluated: 0 needs state 1, and 1 needs state 2 or 3.
        if (evaluationType == 206
                && userPeriod.getState() == 2) {
            binding.doneButton.setVisibility(VISIBLE);
        } else if (evaluationType == 207
                && userPeriod.getAskEvaluated() == 0
                && userPeriod.getState() == 1) {
            binding.doneButton.setVisibility(VISIBLE);
        } else if (evaluationType == 207
                && userPeriod.getAskEvaluated() == 1
                && (userPeriod.getState() == 2
                || userPeriod.getState() == 3)) {
            binding.doneButton.setVisibility(VISIBLE);
        } else if (evaluationType == 210
                && userPeriod.getState() == 7) {
            binding.doneButton.setVisibility(VISIBLE);
        } else {
            binding.doneButton.setVisibility(GONE);
        }

        // Report needs type 207 or 210, state 4 and a non-empty report URL, which is the URL
        // onReportClick passes on.
        if ((evaluationType == 207
                || evaluationType == 210)
                && userPeriod.getState() == 4
                && !TextUtils.isEmpty(userPeriod.getReportUrl())) {
            binding.reportButton.setVisibility(VISIBLE);
        } else {
            binding.reportButton.setVisibility(GONE);
        }
    }

    /**
     * Builds a warning from the status flag, the scored-block check and buildBlockMessage; any
     * non-empty text is shown as a warning and nothing else happens. Otherwise, a type-2 block
     * without questions triggers a confirmation that continues in onEmptyBlockConfirm. If neither
     * applies, the comment dialog opens at once with the evaluator comment, mode 0 and no comment
     * required.
     */
    private void onSendClick(View view) {
        StringBuilder missingBlocksMessage = new StringBuilder();

        if (showStatusWarning) {
            missingBlocksMessage.append(StringDecoder.decode(-304182303019628L));
            missingBlocksMessage.append(
                    LanguageManager.getString(StringDecoder.decode(-304178008052332L)));
            missingBlocksMessage.append(StringDecoder.decode(-304031979164268L));
        }

        if (hasEmptyScoredBlock()) {
            missingBlocksMessage.append(StringDecoder.decode(-304023389229676L));
            missingBlocksMessage.append(
                    LanguageManager.getString(StringDecoder.decode(-304036274131564L)));
            missingBlocksMessage.append(StringDecoder.decode(-307205959996012L));
        }

        missingBlocksMessage.append(buildBlockMessage());

        if (!TextUtils.isEmpty(missingBlocksMessage.toString())) {
            callback.showWarning(missingBlocksMessage.toString());
        } else if (hasEmptyRequiredBlock()) {
            // The dialogs cast the context to BaseActivity, so this view must be created with such
            // an activity as its context.
            DialogUtils.showConfirmDialog(
                    (BaseActivity) context,
                    LanguageManager.getString(StringDecoder.decode(-307197370061420L)),
                    LanguageManager.getString(StringDecoder.decode(-307150125421164L)),
                    LanguageManager.getString(StringDecoder.decode(-307055636140652L)),
                    LanguageManager.getString(StringDecoder.decode(-307008391500396L)),
                    this::onEmptyBlockConfirm
            );
        } else {
            DialogUtils.showEvaluationCommentDialog(
                    (BaseActivity) context,
                    evaluationType,
                    userPeriod.getEvaluatorComment(),
                    0,
                    false,
                    LanguageManager.getString(StringDecoder.decode(-306986916663916L)),
                    LanguageManager.getString(StringDecoder.decode(-306879542481516L)),
                    callback
            );
        }
    }

    /**
     * Returns true at the first block whose max score, parsed from text as a float, is above zero
     * while the block has no questions. A max score of zero never counts, and text that does not
     * parse makes parseFloat throw NumberFormatException.
     */
    private boolean hasEmptyScoredBlock() {
        for (PeriodBlock block : userPeriod.getPeriodBlocks()) {
            if (Float.parseFloat(block.getMaxScoreBlock()) > 0
                    && block.getBlockQuestions().size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects blocks that do not reach their expected value and remembers the type-2 block. An
     * incomplete block is listed by title only when that type-2 block has no question whose block
     * reference equals the block's id. Example: if blocks with ids 5 and 8 are both incomplete and
     * the type-2 block holds one question referencing 5, only block 8 is listed. With any listing,
     * the header plus entries is returned minus its final character; otherwise a fixed text
     * replaces the whole message.
     */
    private String buildBlockMessage() {
        ArrayList<PeriodBlock> incompleteBlocks = new ArrayList<>();
        StringBuilder message = new StringBuilder();
        boolean hasIncompleteBlocks = false;
        PeriodBlock freeBlock = null;

        message.append(StringDecoder.decode(-304916742427244L));
        message.append(
                LanguageManager.getString(StringDecoder.decode(-304929627329132L)));
        message.append(StringDecoder.decode(-304809368244844L));

        for (PeriodBlock block : userPeriod.getPeriodBlocks()) {
            if (!block.reachExpectedValue()) {
                incompleteBlocks.add(block);
            }
            // If several blocks have type 2, later ones overwrite earlier ones, so only the last
            // is checked. With no type-2 block, no incomplete block is listed.
            if (block.getType() == 2) {
                freeBlock = block;
            }
        }

        if (freeBlock != null) {
            for (PeriodBlock incompleteBlock : incompleteBlocks) {
                if (!hasQuestionReferencing(freeBlock, incompleteBlock.getId())) {
                    message.append(StringDecoder.decode(-304835138048620L));
                    message.append(incompleteBlock.getTitle());
                    message.append(StringDecoder.decode(-304779303473772L));
                    hasIncompleteBlocks = true;
                }
            }
        }

        if (hasIncompleteBlocks) {
            // Se descarta el último carácter añadido tras el último bloque
            return message.substring(0, message.toString().length() - 1);
        } else {
            return StringDecoder.decode(-304805073277548L);
        }
    }

    /**
     * Scans the block's questions, comparing each block reference with the given id, and returns
     * false for a block with no questions.
     */
    private boolean hasQuestionReferencing(PeriodBlock block, int blockReference) {
        for (BlockQuestion question : block.getBlockQuestions()) {
            if (question.getBlockReference() == blockReference) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any type-2 block has no questions. It scans every block without stopping
     * early, which gives the same result as an early exit.
     */
    private boolean hasEmptyRequiredBlock() {
        boolean hasEmpty = false;
        for (PeriodBlock block : userPeriod.getPeriodBlocks()) {
            if (block.getType() == 2 && block.getBlockQuestions().size() == 0) {
                hasEmpty = true;
            }
        }
        return hasEmpty;
    }

    /**
     * Opens the comment dialog in mode 1 with a comment required. Type 210 shows the reviewer
     * comment and its own header text, and every other type shows the evaluated comment.
     */
    private void onCommentClick(View view) {
        String dialogTitle = userPeriod.getEvaluatedComment();
        String headerText = LanguageManager.getString(StringDecoder.decode(-304405641319020L));

        if (evaluationType == 210) {
            dialogTitle = userPeriod.getReviewerComment();
            headerText = LanguageManager.getString(StringDecoder.decode(-304332626874988L));
        }

        DialogUtils.showEvaluationCommentDialog(
                (BaseActivity) context,
                evaluationType,
                dialogTitle,
                1,
                true,
                LanguageManager.getString(StringDecoder.decode(-304289677202028L)),
                headerText,
                callback
        );
    }

    /**
     * Only type 207 builds a warning, using the same three sources as onSendClick, and only type
     * 207 with askEvaluated 1 requires a comment. Types 210 and others just pick fixed title and
     * header texts. Example: type 210 with a questionless type-2 block skips the warnings, asks
     * for confirmation, then reaches showCommentDialog.
     */
    private void onDoneClick(View view) {
        boolean commentRequired = false;
        StringBuilder warningMessage = new StringBuilder();
        String titleText;
        String headerText;

        if (evaluationType == 207) {
            // hasReviewer chooses between two title texts, and together with askEvaluated it
            // chooses among four header texts.
            titleText = LanguageManager.getString(StringDecoder.decode(
                    userPeriod.hasReviewer()
                            ? -304796483342956L
                            : -304650454454892L
            ));

            if (userPeriod.getAskEvaluated() == 1) {
                commentRequired = true;
                headerText = LanguageManager.getString(StringDecoder.decode(
                        userPeriod.hasReviewer()
                                ? -305638296932972L
                                : -305556692554348L
                ));
            } else {
                headerText = LanguageManager.getString(StringDecoder.decode(
                        userPeriod.hasReviewer()
                                ? -305449318371948L
                                : -305376303927916L
                ));
            }

            if (showStatusWarning) {
                warningMessage.append(StringDecoder.decode(-305311879418476L));
                warningMessage.append(
                        LanguageManager.getString(StringDecoder.decode(-305256044843628L)));
                warningMessage.append(StringDecoder.decode(-305178735432300L));
            }

            if (hasEmptyScoredBlock()) {
                warningMessage.append(StringDecoder.decode(-305170145497708L));
                warningMessage.append(
                        LanguageManager.getString(StringDecoder.decode(-305131490792044L)));
                warningMessage.append(StringDecoder.decode(-303937489883756L));
            }

            warningMessage.append(buildBlockMessage());
        } else if (evaluationType == 210) {
            titleText = LanguageManager.getString(StringDecoder.decode(-303894540210796L));
            headerText = LanguageManager.getString(StringDecoder.decode(-303782871061100L));
        } else {
            titleText = LanguageManager.getString(StringDecoder.decode(-303739921388140L));
            headerText = LanguageManager.getString(StringDecoder.decode(-303628252238444L));
        }

        if (!TextUtils.isEmpty(warningMessage.toString())) {
            callback.showWarning(warningMessage.toString());
        } else if (hasEmptyRequiredBlock()) {
            // Copied into a variable that is never reassigned, because a lambda can capture only
            // effectively final locals and commentRequired is reassigned above.
            boolean required = commentRequired;
            DialogUtils.showConfirmDialog(
                    (BaseActivity) context,
                    LanguageManager.getString(StringDecoder.decode(-303533762957932L)),
                    LanguageManager.getString(StringDecoder.decode(-303469338448492L)),
                    LanguageManager.getString(StringDecoder.decode(-304474360795756L)),
                    LanguageManager.getString(StringDecoder.decode(-304444296024684L)),
                    (dialog, which) -> onDoneEmptyBlockConfirm(
                            titleText, headerText, required, dialog, which)
            );
        } else {
            showCommentDialog(titleText, headerText, commentRequired);
        }
    }

    /**
     * Type 210 gets a plain confirmation whose accept button submits the review through
     * onReviewConfirm. Other types get the comment dialog in mode 3, prefilled with the evaluator
     * comment for type 207 and with the evaluated comment otherwise.
     */
    private void showCommentDialog(
            String titleText,
            String headerText,
            boolean commentRequired
    ) {
        String dialogTitle = (evaluationType == 207)
                ? userPeriod.getEvaluatorComment()
                : userPeriod.getEvaluatedComment();

        if (evaluationType == 210) {
            DialogUtils.showConfirmDialog(
                    (BaseActivity) context,
                    titleText,
                    headerText,
                    LanguageManager.getString(StringDecoder.decode(-304972577002092L)),
                    LanguageManager.getString(StringDecoder.decode(-304921037394540L)),
                    this::onReviewConfirm
            );
        } else {
            DialogUtils.showEvaluationCommentDialog(
                    (BaseActivity) context,
                    evaluationType,
                    dialogTitle,
                    3,
                    commentRequired,
                    titleText,
                    headerText,
                    callback
            );
        }
    }

    /**
     * Ignores which button fired and submits code 3 with the current evaluation type through the
     * callback.
     */
    private void onReviewConfirm(DialogInterface dialogInterface, int which) {
        callback.submitEvaluation(
                3,
                StringDecoder.decode(-304792188375660L),
                evaluationType
        );
    }

    /**
     * Continues onSendClick after the user confirms the empty-block prompt, opening the comment
     * dialog with the same mode, comment and requirement as the direct path.
     */
    private void onEmptyBlockConfirm(DialogInterface dialogInterface, int which) {
        DialogUtils.showEvaluationCommentDialog(
                (BaseActivity) context,
                evaluationType,
                userPeriod.getEvaluatorComment(),
                0,
                false,
                LanguageManager.getString(StringDecoder.decode(-306806528037484L)),
                LanguageManager.getString(StringDecoder.decode(-307798665482860L)),
                callback
        );
    }

    /**
     * Lets the confirmation lambda in onDoneClick resume showCommentDialog with the title, header
     * and requirement chosen before the prompt.
     */
    private void onDoneEmptyBlockConfirm(
            String titleText,
            String headerText,
            boolean commentRequired,
            DialogInterface dialogInterface,
            int which
    ) {
        showCommentDialog(titleText, headerText, commentRequired);
    }

    private void onReportClick(View view) {
        // Passes the stored report URL unchanged; the visibility rules show this button only when
        // that URL is non-empty.
        callback.openReportUrl(userPeriod.getReportUrl());
    }
}
