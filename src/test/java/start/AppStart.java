/*
 * Walks the app's screens one at a time, each found from the intent the previous screen started.
 * Every screen is built and settled through Robolectric, then drawn to a file. firstIntent picks
 * and fills the first intent. The loop then alternates open, which builds, settles and draws a
 * screen, with next, which takes the intent that screen left behind. The walk ends when no intent
 * follows, a screen repeats, a screen fails to build, or MAX_SCREENS screens have been opened.
 * Every failure is caught and reported through stopped, so the test itself never fails.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host: boots the manifest's Application, then the
 * launcher activity (or -Dstart.activity=CLASS with -Dstart.extras="k=v;k:i=1;k:l=2;k:b=true"),
 * and follows the activities that the code starts. For each screen it prints the class and saves
 * a PNG into target/start/; where the code stops, it prints where and why.
 * Run: mvn -B test -Dtest=AppStart [-Dstart.activity=...] [-Dstart.extras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    /**
     * This caps the walk, so a chain of screens that never repeats a class still ends after 12
     * screens.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        Application app;
        // With LazyApplication ON, the Application is only created on this first access, so a
        // crash in its onCreate surfaces here and is reported as such.
        try {
            app = RuntimeEnvironment.getApplication();
            System.out.println("[start] application " + app.getClass().getName());
        } catch (Throwable t) {
            stopped("application onCreate", t);
            return;
        }
        Intent intent = firstIntent(app);
        Set<String> seen = new HashSet<>();
        // seen holds class names, so a cycle such as A → B → A stops when A comes round again,
        // after two screens.
        while (intent != null && seen.size() < MAX_SCREENS) {
            String name = intent.getComponent().getClassName();
            if (!seen.add(name)) {
                break;
            }
            Activity activity = open(name, intent);
            // A screen that couldn't be built returns null, which ends the walk.
            intent = activity == null ? null : next(app, activity);
        }
    }

    private static Intent firstIntent(Application app) {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // With no class given, the first activity that answers the launcher intent within the
            // app's own package is used.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        // An empty or unset property splits into one empty entry, which has no '=' and so adds
        // nothing.
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            if (extra.contains("=")) {
                // The text is split at the first '=', so a value may itself contain '='.
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                // The two-character type suffix is stripped from the key. For example, "n:i=1"
                // puts the int 1 under "n", and "flag:b=true" puts true under "flag". A value that
                // doesn't parse throws out of the test.
                if (key.endsWith(":i")) {
                    intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
                } else if (key.endsWith(":l")) {
                    intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
                } else if (key.endsWith(":b")) {
                    intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String name, Intent intent) {
        System.out.println("[start] screen " + name);
        Activity activity;
        try {
            // setup() takes the activity through create, start and resume. The looper is then run
            // for ten simulated seconds, so delayed posts and tasks queued during startup execute
            // before drawing.
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        } catch (Throwable t) {
            stopped(name, t);
            return null;
        }
        try {
            View root = activity.getWindow().getDecorView();
            // Width and height are held at one or more, because Bitmap.createBitmap rejects a zero
            // size, which an unlaid-out decor view can report.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the simple class name, so "x.y.MainActivity" becomes
            // MainActivity.png. A name without a dot gives lastIndexOf -1, and the whole name is
            // kept.
            File file = new File("target/start", name.substring(name.lastIndexOf('.') + 1) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   saved " + file);
        } catch (Throwable t) {
            // A drawing failure is only reported; the activity is still returned, so the walk goes
            // on.
            stopped(name + " (drawing)", t);
        }
        return activity;
    }

    private static Intent next(Application app, Activity activity) {
        // Starts made by the activity are checked first, then starts made through the application
        // context.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // An implicit intent is resolved through the package manager, and the first matching
        // activity becomes its component. With no match the walk stops.
        if (intent != null && intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("[start] no screen answers " + intent);
                return null;
            }
            intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        }
        if (intent == null) {
            System.out.println("[start] " + activity.getClass().getName() + " starts no other screen");
        }
        return intent;
    }

    private static void stopped(String where, Throwable t) {
        Throwable cause = t;
        // This follows the cause chain to the deepest throwable, and stops where a cause refers to
        // itself.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StackTraceElement at = null;
        // The first stack frame outside the platform, JDK, Robolectric and this runner's own
        // package is taken as the app code that threw.
        for (StackTraceElement element : cause.getStackTrace()) {
            String cls = element.getClassName();
            if (!cls.startsWith("android.") && !cls.startsWith("androidx.") && !cls.startsWith("java.")
                    && !cls.startsWith("org.robolectric.") && !cls.startsWith("jdk.") && !cls.startsWith("sun.")
                    && !cls.startsWith("com.android.") && !cls.startsWith("start.")) {
                at = element;
                break;
            }
        }
        System.out.println("[start] stopped in " + where + ": " + cause + (at == null ? "" : "\n[start]   at " + at));
    }
}
