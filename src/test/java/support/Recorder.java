package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * A stand-in screen: records the names of the methods a presenter calls and answers their defaults.
 */
public final class Recorder {

    private Recorder() {
    }

    public static <T> T view(Class<T> type, List<String> calls) {
        return view(type, calls, RuntimeEnvironment.getApplication(), null);
    }

    public static <T> T view(Class<T> type, List<String> calls, Activity activity) {
        return view(type, calls, activity, activity);
    }

    /** Idles the main looper, up to five seconds, until the screen has heard the named call. */
    public static void awaitCall(List<String> calls, String name) throws InterruptedException {
        for (int i = 0; i < 250 && !calls.contains(name); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T view(Class<T> type, List<String> calls, Context context, Activity activity) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getContext")) return context;
            if (activity != null && method.getName().equals("getActivity")) return activity;
            calls.add(method.getName());
            Class<?> returns = method.getReturnType();
            return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
        }));
    }
}
