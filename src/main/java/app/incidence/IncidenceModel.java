/*
 * Sends an incidence and reports the result back to its IncidencePresenter.
 */
package app.incidence;

public interface IncidenceModel {

    void sendIncidence(String date,
                       String incidenceFrom,
                       String incidenceId,
                       String incidenceTo);

    void setView(IncidencePresenter view);

}
