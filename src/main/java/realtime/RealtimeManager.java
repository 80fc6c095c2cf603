package realtime;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the device while a screen is in front and tells its listener when the user shakes it,
 * so the screen can offer to report a problem.
 */
public class RealtimeManager implements SensorEventListener {

    /**
     * Callbacks to the screen that started the manager.
     */
    public interface Listener {
        void showReportDialog(String message);

        void onSessionRefreshed();
    }

    /**
     * In multiples of gravity: a device at rest reads about 1, so only a sharp jolt passes 2.7.
     */
    private static final float SHAKE_THRESHOLD = 2.7f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    private final Context context;
    private final Listener listener;
    private SensorManager sensorManager;
    /**
     * Starting at 0 lets the first shake through at once.
     */
    private long lastShake = 0;

    public RealtimeManager(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does nothing when there is no sensor service or no accelerometer, and then no shake is ever
     * reported.
     */
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * The manager is cleared after unregistering, so a second call does nothing.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is divided by Earth's gravity. For example, (20, 15, 9.81) gives about (2.04,
        // 1.53, 1.0), so gForce is about 2.74, which counts as a shake.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        // One report per shake: readings within a second of the last shake are ignored.
        if (gForce > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL_MS) {
            lastShake = now;
            // The simple class name of the context names the screen the shake came from.
            listener.showReportDialog(context.getClass().getSimpleName());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
