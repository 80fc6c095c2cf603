package providers;

/**
 * What the actions of a period (send, done, report) hand back to the period detail: a warning to
 * show, the evaluation to submit with its mode, comment and type, and the report to open.
 */
public interface ImagesFolderProvider {
    void showWarning(String message);

    /**
     * Mode, comment and type arrive in one call, so they always come together.
     */
    void submitEvaluation(int mode, String comment, int evaluationType);

    void openReportUrl(String url);
}
