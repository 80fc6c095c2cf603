/*
 * Fills a comments panel for one user period with the evaluator, evaluated and reviewer comments
 * and their names, then hides any part that has no comment. The constructor stores the period, and
 * bindComments inflates the layout and writes the texts. It calls updateCommentVisibility last,
 * which reads only the period.
 */
package app.evaluation.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valtevel.woworker.beans.UserPeriodComplete;

import strings.StringDecoder;

import app.util.DateUtils;

import providers.DocumentsFolderProvider;

import databinding.BlockCommentBinding;

/**
 * Vista modular del panel de comentarios de evaluación.
 * <br/><br/>
 * Muestra todos los comentarios/observaciones (evaluador, evaluado, revisor)
 * con sus nombres y fechas correspondientes.
 */
public class EvaluationCommentsView extends LinearLayout {

    private UserPeriodComplete userPeriod;
    private BlockCommentBinding binding;

    public EvaluationCommentsView(
            Context context,
            UserPeriodComplete userPeriod,
            DocumentsFolderProvider.Callback callback
    ) {
        super(context);
        this.userPeriod = userPeriod;
        bindComments();
    }

    private void bindComments() {
        // The inflater is looked up from the system services by name, and the binding attaches the
        // layout to this view before any text is set.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(-307760010777196L));
        binding = BlockCommentBinding.inflate(inflater, this, true);

        binding.evaluatorCommentText.setText(userPeriod.getEvaluatorComment());
        binding.evaluatedCommentText.setText(userPeriod.getEvaluatedComment());
        binding.reviewerCommentText.setText(userPeriod.getReviewerComment());

        // A name gets a separator and its comment date, formatted with a fixed pattern, only when
        // that date is non-empty; otherwise the bare name is shown. The evaluated and reviewer
        // names below follow the same rule.
        String evaluatorName = userPeriod.getEvaluatorName();
        if (!TextUtils.isEmpty(userPeriod.getDateEvaluatorComment())) {
            evaluatorName += StringDecoder.decode(-307691291300460L)
                    + DateUtils.formatDate(
                    userPeriod.getDateEvaluatorComment(),
                    StringDecoder.decode(-307639751692908L));
        }
        binding.evaluatorNameText.setText(evaluatorName);

        String evaluatedName = userPeriod.getEvaluatedName();
        if (!TextUtils.isEmpty(userPeriod.getDateEvaluatedComment())) {
            evaluatedName += StringDecoder.decode(-307558147314284L)
                    + DateUtils.formatDate(
                    userPeriod.getDateEvaluatedComment(),
                    StringDecoder.decode(-307575327183468L));
        }
        binding.evaluatedNameText.setText(evaluatedName);

        String reviewerName = userPeriod.getReviewerName();
        if (!TextUtils.isEmpty(userPeriod.getDateReviewerComment())) {
            reviewerName += StringDecoder.decode(-307510902674028L)
                    + DateUtils.formatDate(
                    userPeriod.getDateReviewerComment(),
                    StringDecoder.decode(-307459363066476L));
        }
        binding.reviewerNameText.setText(reviewerName);

        updateCommentVisibility();
    }

    /**
     * Each comment row is shown only when its text is non-empty. The evaluations section shows
     * when either the evaluator or the evaluated comment is shown, and the reviewer section
     * follows the reviewer comment alone. Example: with only a reviewer comment present, both
     * comment rows and the evaluations section are hidden and the reviewer section is shown.
     */
    private void updateCommentVisibility() {
        boolean hasVisibleComment = false;

        if (!TextUtils.isEmpty(userPeriod.getEvaluatorComment())) {
            binding.evaluatorCommentLayout.setVisibility(VISIBLE);
            hasVisibleComment = true;
        } else {
            binding.evaluatorCommentLayout.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(userPeriod.getEvaluatedComment())) {
            binding.evaluatedCommentLayout.setVisibility(VISIBLE);
            hasVisibleComment = true;
        } else {
            binding.evaluatedCommentLayout.setVisibility(GONE);
        }

        // Starts true and is cleared only in the empty branch, so it matches whether the reviewer
        // comment has text.
        boolean hasReviewerComment = true;
        if (!TextUtils.isEmpty(userPeriod.getReviewerComment())) {
            binding.reviewerCommentLayout.setVisibility(VISIBLE);
        } else {
            binding.reviewerCommentLayout.setVisibility(GONE);
            hasReviewerComment = false;
        }

        if (hasVisibleComment) {
            binding.evaluationsLayout.setVisibility(VISIBLE);
        } else {
            binding.evaluationsLayout.setVisibility(GONE);
        }

        if (hasReviewerComment) {
            binding.reviewerLayout.setVisibility(VISIBLE);
        } else {
            binding.reviewerLayout.setVisibility(GONE);
        }
    }
}
