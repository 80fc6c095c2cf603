/*
 * Lets detail pages ask for a refresh or hand back new WorkingHours.
 */
package app.workinghours;

import app.model.WorkingHours;

public interface WorkingHoursRefreshListener {
    void refresh();
    void setWorkingHours(WorkingHours workingHours);
}
