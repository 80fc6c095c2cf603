package contracts;

/**
 * Loads a period and sends its answers for the period detail presenter.
 */
public interface IPeriodDetailRequests {
    void setPresenter(IPeriodDetailPresenter view);

    void loadPeriod(int periodId, int rangeFrom, int rangeTo);

    void sendRatedAnswer(int periodId, String answerDescription, int note);

    void sendFirstAnswer(int periodId, String answerDescription);

    /**
     * Only the second answer kind carries withHours.
     */
    void sendSecondAnswer(int periodId, String answerDescription, boolean withHours);

    void sendThirdAnswer(int periodId, String answerDescription);

    void loadPeriodName(int periodId);

    /**
     * Takes the period id as a string, unlike loadPeriod.
     */
    String getCachedPeriod(String periodId);
}
