/*
 * Drives a QuestionScreen for one process step: it shows the step's question title and options,
 * submits the chosen answers through a QuestionSubmitter and passes the submit results back to the
 * screen. The step is set only by restoreState. That must therefore run with a bundle holding the
 * step before showQuestion, sendAnswer or hasAnswer, all of which read it.
 */
package app.question;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.process.ProcessStep;

import strings.StringDecoder;

import java.util.ArrayList;

public class QuestionPresenter implements QuestionView {

    private final QuestionScreen screen;
    private final QuestionSource model;
    private ProcessStep step;

    public QuestionPresenter(QuestionScreen screen) {
        this.screen = screen;
        model = new QuestionSubmitter(screen.getContext());
        // Registers this presenter so the submitter's results come back through onSuccess,
        // errorService and finishLoading.
        model.attachView(this);
    }

    @Override
    public void showQuestion() {
        screen.showContent();
        screen.showTitle(step.getDetail().getQuestionTitle());
        screen.showOptions(step.getDetail().getQuestionOptionList());
    }

    @Override
    public void sendAnswer() {
        ArrayList<String> selectedOptions = screen.getSelectedAnswers();
        // The step's process id is sent as the store id and its action id as the answer description.
        model.submit(step.getProcessId(), step.getActionId(), selectedOptions);
    }

    @Override
    public void showMessage(String message) {
        screen.showToast(message);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle leaves the step as it was; a bundle lacking the key sets it to null.
            step = (ProcessStep) savedInstanceState.getSerializable(StringDecoder.decode(-449798874223212L));
        }
    }

    @Override
    public boolean hasAnswer() {
        return step.getStatus() == 1;
    }

    @Override
    public void onSuccess() {
        screen.showAnswerSent();
    }

    @Override
    public void errorService(HappyException e) {
        screen.errorService(e);
    }

    @Override
    public void finishLoading() {
        screen.finishLoading();
    }
}
