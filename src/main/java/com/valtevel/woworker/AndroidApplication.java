/*
 * Application subclass that stores itself in a static field at startup so other code can reach it
 * through getInstance. onCreate then lifts StrictMode checks on the main thread, sends the
 * identity client's log messages into an in-memory buffer, opens the app database and starts
 * language, crash reporting and analytics. On Android O and later it also creates two notification
 * channels. Finally it clears a stored boolean and recomputes it from each settings value the
 * settings manager publishes, so the flag follows the latest settings.
 */
package com.valtevel.woworker;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.identity.client.Logger;

import app.data.SecurePrefs;
import app.util.LanguageManager;
import x7.Settings;
import x7.SettingsManager;

public class AndroidApplication extends w0.BaseApplication {

    /**
     * Set as the very first step of onCreate, before super.onCreate, so every later startup step
     * can already call getInstance; it is null until then.
     */
    public static AndroidApplication instance;

    private final static String logTag = strings.StringDecoder.decode(-528761847960172L);


    public static int initCount = 0;

    public app.storage2.AppDatabase dataManager;
    /**
     * Created in onCreate before the external logger is registered, so appendLog has a buffer from
     * the first forwarded message on; it keeps only message text, one message per line.
     */
    private StringBuffer logBuffer;
    /**
     * This class never assigns it; it stays null until other code calls setCurrentActivity.
     */
    private Activity currentActivity = null;


    /*Function*/

    // Clears the stored flag and refreshes it whenever the settings arrive
    private void setupSettingsObserver() {
        // Removing the key before observing means readers find it absent until the first settings
        // value arrives and saveNotificationFlag writes it again.
        SecurePrefs.remove(AndroidApplication.getInstance(), strings.StringDecoder.decode(-528852042273388L));
        SettingsManager.get(AndroidApplication.getInstance())
                .liveData()
                .observe(AndroidApplication::saveNotificationFlag);
    }

    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26, so on older devices no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager mgr = (NotificationManager) getSystemService(strings.StringDecoder.decode(-528220682080876L));

            NotificationChannel notification = new NotificationChannel(
                    strings.StringDecoder.decode(-528156257571436L),
                    strings.StringDecoder.decode(-528130487767660L),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mgr.createNotificationChannel(notification);

            // Low importance with sound, lights and vibration all turned off, so notifications
            // posted to this channel arrive quietly.
            NotificationChannel silence = new NotificationChannel(
                    strings.StringDecoder.decode(-528018818617964L),
                    strings.StringDecoder.decode(-527954394108524L),
                    NotificationManager.IMPORTANCE_LOW);
            silence.setDescription(strings.StringDecoder.decode(-527902854500972L));
            silence.setSound(null, null);
            silence.enableLights(false);
            silence.setLightColor(0xff0000ff);
            silence.enableVibration(false);

            mgr.createNotificationChannel(silence);

        }
    }

    /**
     * Static so it can serve as a method reference for the observer, writing through getInstance.
     * Example: type 2 with isEnabled(1) true stores true; type 2 with it false, or any other type,
     * stores false.
     */
    private static void saveNotificationFlag(Settings s) {
        // 1. Calculamos si está activo
        boolean isEnabled = (s.getType() == 2 && s.isEnabled(1));

        SecurePrefs.putBoolean(AndroidApplication.getInstance(), strings.StringDecoder.decode(-528766142927468L), isEnabled);
    }


    /*Inherit*/

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs when the base context is attached, which happens before onCreate; onCreate calls
        // the same install again.
        w0.AppInstaller.install(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        logBuffer = new StringBuffer();

        // permitAll turns off every StrictMode thread check, so disk or network work on the main
        // thread is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Every message from the identity client logger goes to appendLog, which ignores the tag,
        // level and PII flag.
        Logger.getInstance().setExternalLogger((tag, level, message, containsPII) -> {
            appendLog(tag, level, message, containsPII);
        });

        w0.AppInstaller.install(this);

        dataManager = app.storage2.AppDatabase.getInstance(getApplicationContext());

        LanguageManager.init(getApplicationContext());


        enableCrashlytics();
        initAnalytics();
        createNotificationChannels();

        setupSettingsObserver();

    }

    private void enableCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }

    private void initAnalytics() {
        jr.AnalyticsClient.getInstance().initialize(strings.StringDecoder.decode(-527855609860716L));
    }

    /**
     * Typed as Context, not as this class; callers that need application members must cast.
     */
    public static Context getInstance() {
        return instance;
    }

    private void appendLog(String tag, Logger.LogLevel logLevel, String message, boolean containsPII) {
        logBuffer.append(message).append('\n');
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
