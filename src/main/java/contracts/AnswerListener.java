package contracts;

/**
 * Receives the answer chosen in the answer dialog: its kind, its text and, for rated answers, the
 * note.
 */
public interface AnswerListener {
    /**
     * note matters only for rated answers; PeriodDetailAdapter always passes 0.
     */
    void onAnswer(int answer, String answerDesc, int note);
}
