/*
 * Shows a question step and sends its answer. The presenter reads the step from the extras and
 * calls back showTitle, showOptions and showContent. Each option becomes a check box tagged with
 * its id. The send button passes control to the presenter, which can read the checked ids through
 * getSelectedAnswers. showAnswerSent ends the screen with RESULT_OK.
 */
package com.valtevel.woworker.ui.wall.process.detail.actions.detail_action.question;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ActionQuestionProcess;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.question.QuestionPresenter;
import app.question.QuestionScreen;

/**
 * The question step of a process: shows the question and its options as check boxes and sends
 * the checked ones as the answer. The step comes in the intent's extras.
 */
public class ActionQuestionDetailActivity extends BaseActivity implements QuestionScreen {

    private QuestionPresenter presenter;
    private View content;
    private TextView titleText;
    private LinearLayout optionsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_question_detail);
        content = findViewById(R.id.question_content);
        titleText = findViewById(R.id.question_title);
        optionsContainer = findViewById(R.id.question_options);
        Button send = findViewById(R.id.question_send);
        // The lambda reads presenter only when the button is clicked, so the listener can be set
        // before the presenter is built below.
        send.setOnClickListener(v -> presenter.sendAnswer());

        presenter = new QuestionPresenter(this);
        // The step is restored from the extras before showQuestion asks for it to be shown.
        presenter.restoreState(getIntent().getExtras());
        presenter.showQuestion();
    }

    @Override
    public void showContent() {
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showOptions(ArrayList<ActionQuestionProcess> options) {
        // Old boxes are removed first, so a second call replaces the options instead of adding
        // another set.
        optionsContainer.removeAllViews();
        for (ActionQuestionProcess option : options) {
            CheckBox box = new CheckBox(this);
            box.setText(option.getText());
            // The option's id is kept in the check box's tag; getSelectedAnswers casts it back to
            // String.
            box.setTag(option.getId());
            optionsContainer.addView(box);
        }
    }

    /**
     * The ids of the checked options, in the order they are shown.
     */
    @Override
    public ArrayList<String> getSelectedAnswers() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            // The cast depends on showOptions having filled the container with check boxes only.
            CheckBox box = (CheckBox) optionsContainer.getChildAt(i);
            if (box.isChecked()) {
                // For example, options with ids q1, q2 and q3 where q1 and q3 are checked give
                // [q1, q3].
                selected.add((String) box.getTag());
            }
        }
        return selected;
    }

    @Override
    public void showAnswerSent() {
        // The process screen receives RESULT_OK here, and its onStepResult then reloads the steps.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // Shows the message in the modal progress dialog until finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }
}
