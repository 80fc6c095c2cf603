/*
 * Loads user periods by int id; the cache lookup takes the id as a String.
 */
package period;

public interface PeriodActions {

    void setView(PeriodCallbacks callbacks);

    void loadUserPeriods(int periodId);

    String getCachedUserPeriods(String periodId);
}
