/*
 * Package-private contract for loading and persisting a WorkingHoursConfig and reporting results
 * to a WorkingHoursView.
 */
package app.workinghours;

import com.valtevel.woworker.beans.WorkingHoursConfig;

interface WorkingHoursDataSource {
    WorkingHoursConfig getConfig();
    void saveConfig(WorkingHoursConfig config);
    /**
     * Results arrive asynchronously through the view set by setView, so setView should be called
     * first.
     */
    void loadConfig();
    void setView(WorkingHoursView view);
}
