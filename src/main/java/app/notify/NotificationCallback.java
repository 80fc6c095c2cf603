package app.notify;

import app.model.WorkingHours;

/**
 * Receives the working hours that DataLoader fetched.
 */
public interface NotificationCallback {
    /**
     * The only method, so an implementer gets no separate call for a failed fetch.
     */
    void handleResult(WorkingHours workingHours);
}
