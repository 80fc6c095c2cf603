/*
 * Renders a survey question answered by tapping one of four images, each tied to one entry of a
 * five-value list. A tap dims all four images, restores the tapped one to full opacity, stores
 * that image's value and reports the choice through the callback. The stored value feeds
 * getAnswers and routing, and setAnswers maps a saved numeric value back to a highlighted image.
 * setQuestion must run before taps or routing, since both read the question.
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

import databinding.ImageChoice4Binding;
import questiontype.QuestionTypeListener;
import questiontype.QuestionTypeView;
import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

public class ImageChoice4Holder implements QuestionTypeView {
    private final QuestionTypeListener callback;

    private final ImageChoice4Binding binding;
    private Question question;
    private String selectedValue;

    /**
     * Indexed by each image's tag and by the decision value in routing, so its order must match
     * both.
     */
    private final String[] optionValues = new String[]{
            StringDecoder.decode(-220868527411820L),
            StringDecoder.decode(-220894297215596L),
            StringDecoder.decode(-220847052575340L),
            StringDecoder.decode(-220851347542636L),
            StringDecoder.decode(-220804102902380L)
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dimming every image first leaves only the tapped one at full opacity.
            dimAll();
            highlightButton((ImageView) v);

            // The tag set in setQuestion picks the value, so an image without a tag cannot be
            // tapped safely; listeners and tags are set together only when enabled.
            selectedValue = optionValues[(int) v.getTag()];
            callback.onOptionSelected(question, 0);
        }
    };

    public ImageChoice4Holder(Context context, QuestionTypeListener callback) {
        this.callback = callback;
        binding = ImageChoice4Binding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-220829872706156L)), null, false);
    }

    /**
     * Opacity alone marks the choice: 125 of 255 for unchosen images, full for the chosen one.
     */
    private void dimAll() {
        dimButton(binding.option1);
        dimButton(binding.option2);
        dimButton(binding.option3);
        dimButton(binding.option4);
    }

    private void highlightAll() {
        highlightButton(binding.option1);
        highlightButton(binding.option2);
        highlightButton(binding.option3);
        highlightButton(binding.option4);
    }

    /**
     * Exact matches decide the image: 0, 0.25, 0.75 and 1 light the first to fourth images, and
     * any other value leaves all four dimmed.
     */
    private void selectRating(float value) {
        dimAll();
        if (value == 0) {
            highlightButton(binding.option1);
        } else if (value == 0.25f) {
            highlightButton(binding.option2);
        } else if (value == 0.75f) {
            highlightButton(binding.option3);
        } else if (value == 1) {
            highlightButton(binding.option4);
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

        // Before a choice every image shows at full opacity, so none looks selected.
        highlightAll();

        // On a disabled question no listener or tag is set, so the images stay shown but cannot be
        // chosen.
        if (isEnabled) {
            binding.option1.setOnClickListener(clickListener);
            binding.option1.setTag(0);

            binding.option2.setOnClickListener(clickListener);
            binding.option2.setTag(1);

            // The middle value (index 2) has no option in this layout
            binding.option3.setOnClickListener(clickListener);
            binding.option3.setTag(3);

            binding.option4.setOnClickListener(clickListener);
            binding.option4.setTag(4);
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
        String destination = StringDecoder.decode(-220761153229420L);
        if (selectedValue != null) {
            // OP_NO_CONDITION always applies; otherwise the decision value indexes the option list
            for (Decision decision : question.getDecisions()) {
                // There is no break, so a later matching decision overwrites an earlier one and
                // the last match wins. Any decision other than OP_NO_CONDITION must have a value
                // that parses to 0 to 4, or parsing or indexing throws.
                if (decision.getOperator() == Decision.OP_NO_CONDITION || selectedValue.equals(optionValues[Integer.parseInt(decision.getValue())])) {
                    destination = decision.getDestinationId();
                }
            }
        }

        return destination;
    }

    @Override
    public String getErrorMessage() {
        // Fixed text, the same whatever the current choice.
        return StringDecoder.decode(-220705318654572L);
    }

    @Override
    public void setAnswers(ArrayList<Answer> answers) {
        // Only the first saved answer is read; its value is kept as text and also parsed as a
        // float, which throws if it is not numeric.
        selectedValue = answers.get(0).getValue();
        selectRating(Float.parseFloat(answers.get(0).getValue()));
    }

    private void dimButton(ImageView imageView) {
        imageView.getDrawable().setAlpha(125);
    }

    private void highlightButton(ImageView imageView) {
        imageView.getDrawable().setAlpha(255);
    }
}
