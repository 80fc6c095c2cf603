/*
 * Renders a survey question answered by tapping one of five images, each tied to the value at the
 * same position in a five-entry list. A tap dims every image, restores the tapped one to full
 * opacity, stores its value and reports the choice through the callback. getAnswers and
 * getNextQuestionId read the stored value, and setAnswers maps a saved numeric value back to one
 * highlighted image. setQuestion must run before any tap or routing, since both read the question.
 */
package survey.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Decision;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;

import java.util.ArrayList;

import databinding.ImageChoice5Binding;
import questiontype.QuestionTypeListener;
import questiontype.QuestionTypeView;
import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

public class ImageChoice5Holder implements QuestionTypeView {
    private final QuestionTypeListener callback;

    private final ImageChoice5Binding binding;
    private Question question;
    private String selectedValue;

    /**
     * Indexed both by the tapped image's tag and by the decision value in routing, so its order
     * ties each image to its value.
     */
    private final String[] optionValues = new String[]{
            StringDecoder.decode(-224205717000812L),
            StringDecoder.decode(-224231486804588L),
            StringDecoder.decode(-224167062295148L),
            StringDecoder.decode(-224188537131628L),
            StringDecoder.decode(-224158472360556L)
    };

    /**
     * Dims all images first so only the tapped one ends at full opacity; the tag set in
     * setQuestion picks the stored value.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dimAll();
            highlightButton((ImageView) v);

            selectedValue = optionValues[(int) v.getTag()];
            callback.onOptionSelected(question, 0);
        }
    };

    public ImageChoice5Holder(Context context, QuestionTypeListener callback) {
        this.callback = callback;

        // Inflated with no parent and not attached; the caller places getView() in its own layout.
        binding = ImageChoice5Binding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-224149882425964L)), null, false);
    }

    /**
     * Opacity alone marks the choice: 125 of 255 for unchosen images, 255 for the chosen one.
     */
    private void dimAll() {
        dimButton(binding.option1);
        dimButton(binding.option2);
        dimButton(binding.option3);
        dimButton(binding.option4);
        dimButton(binding.option5);
    }

    private void highlightAll() {
        highlightButton(binding.option1);
        highlightButton(binding.option2);
        highlightButton(binding.option3);
        highlightButton(binding.option4);
        highlightButton(binding.option5);
    }

    /**
     * The saved value is compared exactly: 0, 0.25, 0.5, 0.75 and 1 light the first to fifth
     * images, and any other value leaves every image dimmed.
     */
    private void selectRating(float value) {
        dimAll();
        if (value == 0) {
            highlightButton(binding.option1);
        } else if (value == 0.25f) {
            highlightButton(binding.option2);
        } else if (value == 0.5f) {
            highlightButton(binding.option3);
        } else if (value == 0.75f) {
            highlightButton(binding.option4);
        } else if (value == 1) {
            highlightButton(binding.option5);
        }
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

        // Before any choice every image is at full opacity, so none looks selected.
        highlightAll();

        // Tags 0 to 4 follow image order, so each image maps to the list entry at its own
        // position. On a disabled question neither listeners nor tags are set and the images
        // cannot be chosen.
        if (isEnabled) {
            binding.option1.setOnClickListener(clickListener);
            binding.option1.setTag(0);

            binding.option2.setOnClickListener(clickListener);
            binding.option2.setTag(1);

            binding.option3.setOnClickListener(clickListener);
            binding.option3.setTag(2);

            binding.option4.setOnClickListener(clickListener);
            binding.option4.setTag(3);

            binding.option5.setOnClickListener(clickListener);
            binding.option5.setTag(4);
        }
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public ArrayList<Answer> getAnswers() {
        // Returns null, not an empty list, while nothing is chosen.
        ArrayList<Answer> answers = null;
        if (selectedValue != null) {
            answers = new ArrayList<Answer>();
            Answer answer = new Answer();
            answer.setId(question.getId());
            answer.setValue(selectedValue);
            answers.add(answer);
        }

        return answers;
    }

    @Override
    public String getNextQuestionId() {
        // Returned when nothing is chosen or no decision matches.
        String destination = StringDecoder.decode(-224081162949228L);
        if (selectedValue != null) {
            // Operator 3 always applies; otherwise the decision value indexes the option list
            for (Decision decision : question.getDecisions()) {
                // Later matching decisions overwrite earlier ones, so the last match wins. The value
                // of a decision other than OP_NO_CONDITION must parse to an integer from 0 to 4, or
                // parsing or indexing throws.
                if (decision.getOperator() == Decision.OP_NO_CONDITION || selectedValue.equals(optionValues[Integer.parseInt(decision.getValue())])) {
                    destination = decision.getDestinationId();
                }
            }
        }

        return destination;
    }

    @Override
    public String getErrorMessage() {
        // Fixed text that does not depend on the current choice.
        return StringDecoder.decode(-224042508243564L);
    }

    @Override
    public void setAnswers(ArrayList<Answer> answers) {
        // Reads only the first saved answer, so an empty list throws; the value is stored as text
        // and parsed as a float, which throws if it is not numeric.
        selectedValue = answers.get(0).getValue();
        selectRating(Float.parseFloat(answers.get(0).getValue()));
    }

    /**
     * Changes the opacity of the image's drawable, not of the view.
     */
    private void dimButton(ImageView imageView) {
        imageView.getDrawable().setAlpha(125);
    }

    private void highlightButton(ImageView imageView) {
        imageView.getDrawable().setAlpha(255);
    }
}
