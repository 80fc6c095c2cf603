package support;

/**
 * Where a test asserts a stop, it names a frame the thrown exception passed through.
 */
public final class Stops {

    private Stops() {
    }

    public static boolean thrownIn(Throwable t, String frame) {
        for (StackTraceElement f : t.getStackTrace()) {
            if (frame.equals(f.getClassName() + "." + f.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
