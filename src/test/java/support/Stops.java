package support;

import java.util.Arrays;
import java.util.List;

/**
 * Where a test asserts a stop, it names the frames the thrown exception passed through.
 */
public final class Stops {

    private Stops() {
    }

    public static boolean thrownIn(Throwable t, String frame) {
        for (StackTraceElement f : t.getStackTrace()) {
            // Matches the exact "class.method" name, e.g. "app.storage2.AppDatabase.initKey"; a
            // constructor appears as "<init>".
            if (frame.equals(f.getClassName() + "." + f.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    public static List<String> appFrames(Throwable t) {
        return Arrays.stream(t.getStackTrace()).map(f -> f.getClassName() + "." + f.getMethodName())
                .filter(f -> !f.startsWith("android.")).toList();
    }
}
