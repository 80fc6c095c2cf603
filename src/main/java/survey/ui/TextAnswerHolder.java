/*
 * Renders a survey question answered with free text, with optional length limits read from the
 * question's left and right fields. While enabled, a text watcher copies each edit into the text
 * field, reports whether the box is empty through the callback and refreshes a counter badge.
 * getAnswers wraps the text, getErrorMessage explains a length problem and setAnswers puts saved
 * text back in the box. updateCounter and getErrorMessage read the question, so setQuestion must
 * run before either.
 */
package survey.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Decision;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;

import java.util.ArrayList;

import app.util.LanguageManager;

import databinding.TextAnswerBinding;
import questiontype.QuestionTypeListener;
import questiontype.QuestionTypeView;
import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

public class TextAnswerHolder implements QuestionTypeView {
    private final QuestionTypeListener callback;

    private final TextAnswerBinding binding;

    private Question question;
    private String text;

    public TextAnswerHolder(Context context, QuestionTypeListener callback) {
        this.callback = callback;
        binding = TextAnswerBinding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-220254347088492L)), null, false);
        // The input is tinted once at construction, before any question is set.
        AppUtils.tintEditTextDefault(binding.answerInput);
    }

    // Shows the character count, or how many characters are missing or in excess
    private void updateCounter() {
        // The left value is used as the minimum length and the right value as the maximum; both
        // must parse as integers when present, or parseInt throws.
        String title = StringDecoder.decode(-220967311659628L);

        boolean hasMin = !TextUtils.isEmpty(question.getLeft());
        boolean hasMax = !TextUtils.isEmpty(question.getRight());

        int color;
        // With an empty box the badge shows the minimum in the warning colour, or a fixed label in
        // the plain background colour when there is no minimum.
        if (TextUtils.isEmpty(text)) {
            if (hasMin) {
                title = StringDecoder.decode(-220954426757740L) + question.getLeft();
                color = binding.getRoot().getResources().getColor(R.color.survey_finished);
            } else {
                title = StringDecoder.decode(-220911477084780L);
                color = binding.getRoot().getResources().getColor(R.color.layout_background);
            }
        } else if (hasMin && text.length() < Integer.parseInt(question.getLeft())) {
            title = StringDecoder.decode(-220902887150188L) + (Integer.parseInt(question.getLeft()) - text.length());
            color = binding.getRoot().getResources().getColor(R.color.survey_finished);
        } else if (hasMax && text.length() > Integer.parseInt(question.getRight())) {
            title = StringDecoder.decode(-220928656953964L) + (text.length() - Integer.parseInt(question.getRight()));
            color = binding.getRoot().getResources().getColor(R.color.survey_finished);
        } else {
            // Within the limits the badge shows the plain length, such as 12 for twelve
            // characters, in the background colour.
            title += text.length();
            color = binding.getRoot().getResources().getColor(R.color.layout_background);
        }

        binding.counterText.setText(title);
        binding.counterText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setQuestion(final Question question, SurveyGroup surveyGroup, boolean isEnabled) {
        this.question = question;
        binding.questionText.setText(question.getQuestion());
        binding.groupTitle.setText(surveyGroup.getTitle());
        callback.onShowMedia(false);
        if (!TextUtils.isEmpty(surveyGroup.getColor())) {
            int color = Color.parseColor(surveyGroup.getColor());
            if (AppUtils.isDarkColor(color)) {
                binding.groupTitle.setTextColor(Color.WHITE);
            } else {
                binding.groupTitle.setTextColor(Color.BLACK);
            }
            binding.groupTitle.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.groupTitle.setTextColor(AppUtils.primaryColor);
        }

        if (isEnabled) {
            // Only an enabled question gets the watcher, so edits on a disabled one never update
            // text or the counter.
            binding.answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    text = editable.toString();
                    if (TextUtils.isEmpty(text)) {
                        // Emptying the box reports 4 and any text reports 0, so the caller can
                        // tell a cleared answer from a given one.
                        callback.onOptionSelected(question, 4);
                    } else {
                        callback.onOptionSelected(question, 0);
                    }
                    updateCounter();
                }
            });
            binding.answerInput.setEnabled(true);

            // The counter is shown only when at least one limit exists, and its first update shows
            // the state of the still-empty box.
            if (!TextUtils.isEmpty(question.getLeft()) || !TextUtils.isEmpty(question.getRight())) {
                binding.counterText.setVisibility(View.VISIBLE);
                updateCounter();
            }
        } else {
            binding.answerInput.setEnabled(false);
        }
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public ArrayList<Answer> getAnswers() {
        // Returns null for empty text; otherwise one answer with a fixed decoded value and the
        // typed text as free text.
        ArrayList<Answer> answers = null;
        if (!TextUtils.isEmpty(text)) {
            answers = new ArrayList<Answer>();
            Answer answer = new Answer();
            answer.setId(question.getId());
            answer.setValue(StringDecoder.decode(-220185627611756L));
            answer.setFreeText(text);
            answers.add(answer);
        }

        return answers;
    }

    @Override
    public String getNextQuestionId() {
        // Returned when the question has no OP_NO_CONDITION decision.
        String destination = StringDecoder.decode(-220211397415532L);
        // Only OP_NO_CONDITION is considered, and the last one found wins; the text never affects
        // routing.
        for (Decision decision : question.getDecisions()) {
            if (decision.getOperator() == Decision.OP_NO_CONDITION) {
                destination = decision.getDestinationId();
            }
        }

        return destination;
    }

    @Override
    public void setAnswers(ArrayList<Answer> answers) {
        // Only the first saved answer is read, so an empty list throws. On an enabled question
        // setting the box text also fires the watcher, which reports the answer again and
        // refreshes the counter.
        text = answers.get(0).getFreeText();
        binding.answerInput.setText(answers.get(0).getFreeText());
    }

    @Override
    public String getErrorMessage() {
        // Starts from a fixed message and is replaced when a length limit is broken.
        String not_saved = StringDecoder.decode(-220155562840684L);
        if (!TextUtils.isEmpty(question.getLeft())) {
            // No text counts as too short, so a minimum of 5 with no text gives the minimum
            // message with 5 put in.
            if (text == null || text.length() < Integer.parseInt(question.getLeft())) {
                not_saved = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-220159857807980L)), question.getLeft());
            }
        }

        if (!TextUtils.isEmpty(question.getRight())) {
            // The maximum is checked last, so when both checks fail the maximum message wins; with
            // no text only the minimum check can trigger.
            if (text != null && text.length() > Integer.parseInt(question.getRight())) {
                not_saved = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-220031008789100L)), question.getRight());
            }
        }

        return not_saved;
    }
}
