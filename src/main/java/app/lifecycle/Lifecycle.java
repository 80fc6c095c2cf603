package app.lifecycle;

/**
 * Receives resume and pause notifications sent through LifecycleRegistry.
 */
public interface Lifecycle {

    void onResume2();

    void onNotificationsUpdated();

}
