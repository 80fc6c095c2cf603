/*
 * Contract for an object that takes a presenter, supplies a title and loads evaluations.
 */
package evaluation;

public interface EvaluationsGroupInteractor {

    void setView(EvaluationsGroupPresenter view);

    String getScreenTitle();

    void loadEvaluations();
}
