package contracts;

/**
 * Loads a period and sends its answers for the period detail presenter.
 */
public interface IPeriodDetailRequests {
    void setPresenter(IPeriodDetailPresenter view);

    void loadPeriod(int periodId, int rangeFrom, int rangeTo);

    void sendRatedAnswer(int answer, String answerDescription, int note);

    void sendFirstAnswer(int answer, String answerDescription);

    void sendSecondAnswer(int answer, String answerDescription, boolean withHours);

    void sendThirdAnswer(int answer, String answerDescription);

    void loadPeriodName(int identifier);

    String getCachedPeriod(String periodId);
}
