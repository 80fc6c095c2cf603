/*
 * Declares two callbacks that LifecycleRegistry broadcasts to registered listeners: a refresh
 * request and a notifications update.
 */
package app.lifecycle;

public interface Lifecycle {

    void onRefreshNeeded();

    void onNotificationsUpdated();

}
