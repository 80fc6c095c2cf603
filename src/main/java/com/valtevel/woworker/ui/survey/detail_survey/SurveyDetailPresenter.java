/*
 * Drives a step-by-step questionnaire screen: it reads the survey and its flags from the launching
 * intent, walks the survey's groups, levels and questions through three indexes, and asks the view
 * to render each question with its navigation buttons. Shown questions are kept in a history list
 * whose last entry is treated as the current question. Answers from the view are stored on that
 * entry and mirrored into a flat answers list used to prefill questions. Moving forward follows
 * either the next level or a decision jump, and the end either submits all history answers through
 * the store or closes the activity. Progress can be persisted to the store and is restored when
 * the presenter is next constructed.
 */
package com.valtevel.woworker.ui.survey.detail_survey;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.questionnaire.MultimediaView;
import app.questionnaire.QuestionnaireStore;
import app.questionnaire.QuestionnaireView;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.Survey;
import app.model.UserSession;

import questiontype.QuestionTypeFactory;
import questiontype.QuestionTypeListener;
import questiontype.QuestionTypeView;

import app.util.LanguageManager;

class SurveyDetailPresenter implements MultimediaView, QuestionTypeListener {

    /**
     * Questions in display order. saveCurrentAnswers, advance, getMultimediaFiles and
     * showPreviousQuestion all take the last entry as the current question, and showQuestion
     * appends a question only if it is not already present.
     */
    private final ArrayList<Question> history;
    private final QuestionnaireStore store;
    private final String token;
    private final QuestionnaireView view;
    private boolean resumable;
    /**
     * Flat list of answers across all questions, matched to a question through Answer.getId. It is
     * first assigned in loadHistory, so methods that read it depend on restoreLastQuestion having
     * run.
     */
    private ArrayList<Answer> answers;
    private Survey survey;
    /**
     * Position of the current question: a group, a level within that group, and a question within
     * that level. totalLevels is the sum of level counts over all groups and serves as the
     * progress maximum.
     */
    private int groupIndex = 0, levelIndex = 0, questionIndex = 0, totalLevels = 0;
    private String extraText, extraValue;

    public SurveyDetailPresenter(QuestionnaireView view, Intent intent) {
        this.view = view;

        store = new SurveyDetailRepository(view.getContext());
        store.setView(this);
        // This must run before the title and countLevels below, because both read the survey it
        // sets.
        parseIntent(intent);
        UserSession session = store.getUserData();
        token = store.getToken();
        history = new ArrayList<>();

        if (session != null) {
            // With a session, the survey title is wrapped between decoded fragments that include
            // the company color before HTML parsing; without one, the bare title is parsed.
            view.setDescription(Html.fromHtml(StringDecoder.decode(-364986155029100L) + session.getCompany().getColor() + StringDecoder.decode(-364960385225324L) + survey.getTitle() + StringDecoder.decode(-364904550650476L)));
        } else {
            view.setDescription(Html.fromHtml(survey.getTitle()));
        }

        // Sets the progress maximum before the first question updates progress.
        countLevels();

        // A null question anywhere from the current group onward shows the no-question message
        // instead of any question, and an exception while restoring does the same.
        if (hasNullQuestion()) {
            view.showNoQuestionMessage();
        } else {
            try {
                restoreLastQuestion();
            } catch (Exception e) {
                this.view.showNoQuestionMessage();
            }
        }
    }

    @Override
    public void startLoading(String message, boolean isCancelable) {
        // Loading is reported only as a toast of the message.
        this.view.showToast(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public Survey getSurvey() {
        return survey;
    }

    @Override
    public boolean isTypedSurvey() {
        // Only survey types 1 and 2 count as typed.
        return survey.getTypeSurvey() == 2 || survey.getTypeSurvey() == 1;
    }

    @Override
    public boolean canResumeLater() {
        return !survey.isMandatory() && resumable;
    }

    @Override
    public Activity getActivity() {
        return this.view.getActivity();
    }

    @Override
    public void onShowMedia(boolean fromAttached) {
        view.showMedia(survey, fromAttached);
    }

    @Override
    public void errorService(HappyException happyException) {
        view.errorService(happyException);
    }

    /**
     * A null intent leaves the field defaults in place: survey stays null and resumable stays
     * false. With an intent, a missing flag extra makes resumable true.
     */
    private void parseIntent(Intent intent) {
        if(intent != null) {
            survey = (Survey) intent.getSerializableExtra(StringDecoder.decode(-364870190912108L));
            resumable = intent.getBooleanExtra(StringDecoder.decode(-364848716075628L), true);
            extraText = intent.getStringExtra(StringDecoder.decode(-364822946271852L));
            extraValue = intent.getStringExtra(StringDecoder.decode(-364732751958636L));
        }
    }

    /**
     * Método que obtiene las respuestas seleccionadas por el usuario y las agrega a la última
     * pregunta del historial.
     */
    private void saveCurrentAnswers() {
        ArrayList<Answer> answers = view.getAnswers();
        // Overwrites the answers of the last history entry, so the history must not be empty.
        history.get(history.size() - 1).setAnswers(answers);
    }

    /**
     * Removes every flat answer whose id equals the current question's id, then appends that
     * question's answers. The loop runs backward so removals don't shift entries still to be
     * visited. For example, ids [a, b, a] with current a holding one answer a2 become [b, a2].
     */
    private void updateAnswerList() {
        Question current = history.get(history.size() - 1);
        for (int i = answers.size() - 1; i >= 0; i--) {
            Answer a = answers.get(i);
            if (a.getId().equals(current.getId())) {
                answers.remove(i);
            }
        }
        if (current.getAnswers() != null && !current.getAnswers().isEmpty()) {
            answers.addAll(current.getAnswers());
        }
    }

    private long saveElapsedTime() {
        // The stored value is the start time in milliseconds as text. The time since then is added
        // to the accumulated total by store.getSavedId, which returns the new total.
        String time = store.getStoredValue(survey.getId());
        Calendar now = Calendar.getInstance();
        long start = Long.parseLong(time);
        long end = now.getTimeInMillis();
        long timeSpent = end - start;
        return store.getSavedId(survey.getId(), timeSpent);
    }

    private void updateProgress() {
        // Progress counts the levels of all earlier groups plus levelIndex plus one, and null
        // groups are skipped. For example, with groups of 3 and 2 levels, groupIndex 1 and
        // levelIndex 0 give 3 + 0 + 1 = 4 of 5.
        int progress = 0;
        for (int i = 0; i < groupIndex; i++) {
            SurveyGroup group = survey.getGroups().get(i);
            if (group != null) {
                progress += group.getLevels().size();
            }
        }
        progress += levelIndex;
        progress += 1;
        view.updateProgress(progress);
    }

    /**
     * When the question has decisions, the next question id its view gives picks what comes next.
     * One fixed value ends the survey, another moves to the next level, and any other value is
     * taken as the id of the question to jump to.
     */
    private void handleDecision(Question question) {
        if (question.getDecisions() != null && !question.getDecisions().isEmpty()) {

            String selected = view.getNextQuestionId();

            if (StringDecoder.decode(-364676917383788L).equals(selected)) {
                if (resumable)
                    submitSurvey();
                else
                    view.getActivity().finish();
            } else {
                // findQuestionById searches only from the current group onward. A null result
                // makes showQuestion show an error dialog instead of a question.
                Question next = StringDecoder.decode(-364689802285676L).equals(selected) ? getNextQuestion() : findQuestionById(selected);
                showQuestion(next, true);
            }

        } else {
            Question next = getNextQuestion();
            showQuestion(next, true);
        }
    }

    private void countLevels() {
        for (SurveyGroup group : survey.getGroups()) {
            // totalLevels is added to without being reset, so this relies on being called once,
            // from the constructor.
            totalLevels += group.getLevels().size();
        }
        view.setProgressMax(totalLevels);
    }

    private boolean isSkipAllowed(ArrayList<Answer> answers) {
        boolean isAnswerNull = answers == null || answers.size() == 0;
        // Skipping is shown when the survey is not resumable or the question has answers. For
        // example, a resumable survey with no answers gives false.
        return !resumable || !isAnswerNull;
    }

    private boolean isFinishAllowed(int isRequired, ArrayList<Answer> answers) {
        boolean isAnswerNull = answers == null || answers.size() == 0;
        // Finishing early needs all four conditions: resumable, a non-required question, no
        // answers, and survey type 0.
        return resumable && isRequired == 0 && isAnswerNull && survey.getTypeSurvey() == 0;
    }

    private boolean hasNullQuestion() {
        boolean isNull = false;
        // Starts at groupIndex, which is 0 at construction, and stops at the first null question.
        for (int g = groupIndex; g < survey.getGroups().size() && !isNull; g++) {
            for (int l = 0; l < survey.getLevels(g).size() && !isNull; l++) {
                for (int q = 0; q < survey.getQuestions(g, l).size() && !isNull; q++) {
                    Question level = survey.getQuestions(g, l).get(q);
                    if (level == null) {
                        isNull = true;
                    }
                }
            }
        }
        return isNull;
    }

    private void showOptions(Question question) {
        String title = getQuestionTitle(question);
        ArrayList<Answer> answers = new ArrayList<>();

        // Stored answers for this question id take precedence, and the question's own answers are
        // the fallback.
        if (!hasStoredAnswers() || getAnswersFor(question.getId()).size() <= 0) {
            if (question.getAnswers() != null)
                answers.addAll(question.getAnswers());
        } else {
            answers.addAll(getAnswersFor(question.getId()));
        }

        boolean showSkipButton = isSkipAllowed(answers);
        boolean showBackButton = isNotFirstQuestion();
        boolean showFinishButton = isFinishAllowed(question.getRequired(), answers);

        view.showOptions(title, showSkipButton, showBackButton, showFinishButton);
    }

    private void showQuestionType(Question question, boolean isEditable) {
        // The factory picks a view from the question type. When it returns null, the content area
        // is cleared instead.
        QuestionTypeView questionType = new QuestionTypeFactory(view.getActivity(), this).create(question.getType());
        if (questionType != null) {
            questionType.setQuestion(question, survey.getGroups().get(groupIndex), resumable);
            // Stored answers are used only when editable. On the way back, isEditable is false, so
            // the question's own answers, written by saveCurrentAnswers, are shown.
            if (isEditable && hasStoredAnswers() && getAnswersFor(question.getId()).size() > 0) {
                questionType.setAnswers(getAnswersFor(question.getId()));
            } else if (question.getAnswers() != null && question.getAnswers().size() > 0) {
                questionType.setAnswers(question.getAnswers());
            }
            view.showQuestionType(questionType);
        } else {
            view.clearContent();
        }
    }

    private String getQuestionTitle(Question question) {
        String title;
        // The question counts as last when it is in the last group and the last level and has no
        // decisions. resumable then selects between two labels.
        boolean isLast = survey.getGroups().size() == groupIndex + 1
                && survey.getLevels(groupIndex).size() == levelIndex + 1
                && (question.getDecisions() == null || question.getDecisions().isEmpty());
        if (isLast)
            title = resumable ? LanguageManager.getString(StringDecoder.decode(-363319707718252L)) : LanguageManager.getString(StringDecoder.decode(-363281053012588L));
        else
            title = LanguageManager.getString(StringDecoder.decode(-363233808372332L));
        return title;
    }

    private Question findQuestionById(String id) {
        Question next = null;
        // The search runs from the current groupIndex forward. A match moves all three indexes to
        // it, so callers that need a whole-survey search reset the indexes first, as
        // showPreviousQuestion does.
        for (int g = groupIndex; g < survey.getGroups().size() && next == null; g++) {
            for (int l = 0; l < survey.getLevels(g).size() && next == null; l++) {
                for (int q = 0; q < survey.getQuestions(g, l).size() && next == null; q++) {
                    Question decision = survey.getQuestions(g, l).get(q);
                    if (decision.getId().equals(id)) {
                        next = decision;
                        groupIndex = g;
                        levelIndex = l;
                        questionIndex = q;
                    }
                }
            }
        }
        return next;
    }

    /**
     * Obtiene la referencia de la siguiente pregunta a desplegar.
     *
     * @return Instancia de {@link Question}
     */
    private Question getNextQuestion() {
        try {
            // Steps to the next level, or to the first level of the next group. questionIndex is
            // reset, so this path always lands on the first question of a level. Going past the
            // last group throws, and that is turned into a toast and a null result.
            if (levelIndex + 1 < survey.getGroups().get(groupIndex).getLevels().size()) {
                levelIndex++;
            } else {
                groupIndex++;
                levelIndex = 0;
            }
            questionIndex = 0;
            return survey.getGroups().get(groupIndex).getLevels().get(levelIndex).getQuestions().get(questionIndex);
        } catch (IndexOutOfBoundsException e) {
            view.showLongToast(LanguageManager.getString(StringDecoder.decode(-364685507318380L)));
            return null;
        }
    }

    private ArrayList<Answer> getAnswersFor(String id) {
        ArrayList<Answer> answersResult = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.getId().equals(id)) answersResult.add(answer);
        }
        return answersResult;
    }

    private void restoreLastQuestion() {
        // By default this is the question at the current indexes, all zero at construction. If a
        // history was saved, its last question is popped so showQuestion can add it back, and
        // findQuestionById realigns the indexes.
        Question question = survey.getGroups().get(groupIndex).getLevels().get(levelIndex).getQuestions().get(questionIndex);
        loadHistory();
        if (!history.isEmpty()) {
            int lastIndex = history.size() - 1;
            question = history.get(lastIndex);
            history.remove(lastIndex);
        }
        showQuestion(findQuestionById(question.getId()), true);
    }

    private void showQuestion(Question question, boolean isEditable) {
        if (question != null) {
            // A question that is already in the history is not added again, so returning to it
            // does not duplicate the entry.
            if (!history.contains(question)) {
                history.add(question);
            }
            view.scrollToTop();
            updateProgress();
            showOptions(question);
            showQuestionType(question, isEditable);
        } else {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-364526593528428L)), LanguageManager.getString(StringDecoder.decode(-364492233790060L)));
        }
    }

    private void loadHistory() {
        // Rebuilds the flat answers list from every history question after appending the stored
        // questions. A null store result leaves the history unchanged.
        answers = new ArrayList<>();
        ArrayList<Question> storedQuestions = store.loadQuestions(survey.getId());
        if (storedQuestions != null)
            history.addAll(storedQuestions);
        for (int i = 0; i < history.size(); i++)
            if (history.get(i).getAnswers() != null) answers.addAll(history.get(i).getAnswers());
    }

    protected void advance() {
        saveCurrentAnswers();
        updateAnswerList();
        Question lastQuestion = history.get(history.size() - 1);

        // Uses the same last-question rule as getQuestionTitle. Only a non-last question goes
        // through the decision handling.
        boolean isThatLast = (survey.getGroups().size() == groupIndex + 1)
                && (survey.getLevels(groupIndex).size() == levelIndex + 1)
                && (lastQuestion.getDecisions() == null || lastQuestion.getDecisions().isEmpty());

        if (isThatLast) {
            if (resumable)
                submitSurvey();
            else
                view.getActivity().finish();
        } else {
            handleDecision(lastQuestion);
        }
    }

    public void submitSurvey() {
        ArrayList<Answer> answers = new ArrayList<>();
        // Answers are gathered from the history questions, not from the flat answers list.
        for (Question question : history) {
            ArrayList<Answer> answersQ = question.getAnswers();
            if (answersQ != null && answersQ.size() > 0)
                answers.addAll(question.getAnswers());
        }

        String jwt = null;
        // The token is sent only when the anonymous value equals 1; otherwise null is passed.
        if (this.survey.getAnonymous() == 1) {
            jwt = token;
        }

        // Also persists the new elapsed total before the answers are sent.
        long time = saveElapsedTime();
        store.saveAnswers(jwt, survey.getId(), answers, time, extraText, extraValue);
    }

    @Override
    public ArrayList<MultimediaFile> getMultimediaFiles() {
        ArrayList<MultimediaFile> multimediaFile = new ArrayList<>();
        // Collects images from the options of the last history question, skipping empty ones.
        Question currentQuestion = history.get(history.size() - 1);

        for (int i = 0; i < currentQuestion.getOptions().size(); i++) {
            String image = currentQuestion.getOptions().get(i).getImage();
            if (!TextUtils.isEmpty(image)) {
                multimediaFile.add(new MultimediaFile(image, AppUtils.getFileBaseName(image), true));
            }
        }

        return multimediaFile;
    }

    @Override
    public void showPreviousQuestion() {
        // Saves the current answers onto the current entry, drops it, and shows the new last
        // entry, so at least two entries are needed.
        saveCurrentAnswers();
        history.remove(history.size() - 1);

        Question question = history.get(history.size() - 1);
        // The indexes are reset so findQuestionById searches the whole survey and realigns them to
        // the previous question.
        groupIndex = 0;
        levelIndex = 0;
        questionIndex = 0;

        findQuestionById(question.getId());
        showQuestion(question, false);
    }

    @Override
    public void finishSurvey() {
        // removeValue deletes the stored questions and deleteDraft deletes the elapsed-time total
        // before the view submits.
        String id = survey.getId();
        store.removeValue(id);
        store.deleteDraft(id);
        view.submit();
    }

    @Override
    public void saveProgress() {
        // The history is persisted only when non-empty, but elapsed time is added in either case.
        if (history.size() > 0) {
            saveCurrentAnswers();
            store.saveQuestions(history, survey.getId());
        }
        saveElapsedTime();
    }

    @Override
    public void advanceSurvey() {
        advance();
    }

    @Override
    public void onOptionSelected(Question q, int position) {
        view.selectAnswer(position);
        // For type 0 surveys, the first option or a required question hides the send button (4);
        // any other choice shows it (0).
        if (survey.getTypeSurvey() == 0) {
            if (position == 0 || q.getRequired() == 1) {
                view.setSendButtonVisibility(4);
            } else {
                view.setSendButtonVisibility(0);
            }
        }
    }

    @Override
    public void validateAndAdvance() {
        String comment = view.getErrorMessage();
        // A non-empty error message blocks advancing and is shown in a dialog.
        if (TextUtils.isEmpty(comment)) {
            advance();
        } else {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-364711277122156L)), comment);
        }
    }

    private boolean isNotFirstQuestion() {
        // False only when all three indexes are zero.
        return !(groupIndex == 0 && levelIndex == 0 && questionIndex == 0);
    }

    private boolean hasStoredAnswers() {
        // Depends on answers having been created by loadHistory.
        return answers.size() > 0;
    }

    @Override
    public boolean canLeave() {
        // Leaving is allowed when the survey is not mandatory or not resumable.
        return !survey.isMandatory() || !resumable;
    }
}
