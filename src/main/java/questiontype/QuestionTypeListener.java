package questiontype;

import android.app.Activity;

import com.valtevel.woworker.beans.Question;

/**
 * What a question view reports to the survey walking it: whether the question has media to show,
 * and each change of its answer (0 when there is one, 4 when it was taken back).
 */
public interface QuestionTypeListener {

    boolean isTypedSurvey();

    Activity getActivity();

    void onShowMedia(boolean fromAttached);

    /**
     * The question is handed back with the change, so the survey knows which question it belongs
     * to.
     */
    void onOptionSelected(Question question, int position);
}
