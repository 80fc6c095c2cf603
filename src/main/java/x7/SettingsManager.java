package x7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings delivered to the application and hands them to its observers.
 */
public class SettingsManager {

    private static SettingsManager instance;

    private final SettingsData data = new SettingsData();

    private SettingsManager() {
    }

    /**
     * One instance serves the whole process, and it is created on the first call.
     */
    public static synchronized SettingsManager get(Context context) {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public SettingsData liveData() {
        return data;
    }

    /**
     * Delivers new settings to every observer on the main thread.
     */
    public void post(Settings settings) {
        data.post(settings);
    }

    /**
     * The observable settings: an observer gets the current value, if any, and every later one.
     */
    public static class SettingsData {

        private final List<Consumer<Settings>> observers = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Settings value;

        public synchronized void observe(Consumer<Settings> observer) {
            observers.add(observer);
            // A late observer gets the current value at once, on the thread that calls observe.
            if (value != null) {
                observer.accept(value);
            }
        }

        public Settings getValue() {
            return value;
        }

        void post(Settings settings) {
            // The value is only replaced on the main thread, so a read from another thread may
            // come before a pending post.
            handler.post(() -> {
                List<Consumer<Settings>> current;
                synchronized (this) {
                    value = settings;
                    // The observers are copied under the lock and called outside it, so an
                    // observer can register another one while it is being told. The new one still
                    // gets the value through observe.
                    current = new ArrayList<>(observers);
                }
                for (Consumer<Settings> observer : current) {
                    observer.accept(settings);
                }
            });
        }
    }
}
