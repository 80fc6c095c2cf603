/*
 * Presenter contract: start work, supply a title, attach a PeriodView.
 */
package reviewers;

public interface PeriodPresenter {

    void start();

    String getTitle();

    void attachView(PeriodView view);
}
