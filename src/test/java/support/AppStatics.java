package support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one sandbox for all test classes, so the app's singletons outlive a test.
 * Each test that reaches them calls reset() first and starts from a fresh process state.
 */
public final class AppStatics {

    /**
     * Class and field pairs. If a class or field is renamed, reset() throws IllegalStateException
     * naming the pair, and every test that calls reset() fails.
     */
    private static final String[][] FIELDS = {
            {"app.storage2.AppDatabase", "instance"},
            {"app.model.UserSession", "instance"},
            {"app.util.LanguageManager", "instance"},
            {"app.util.LanguageManager", "currentLanguage"},
            {"app.network.ApiClient", "client"},
            {"app.chat.ChatManager", "instance"},
            {"com.valtevel.woworker.AndroidApplication", "instance"},
            {"com.valtevel.woworker.beans.ServerExperiments", "instance"},
            {"x7.SettingsManager", "instance"},
            {"jr.AnalyticsClient", "instance"},
            {"status.StatusRenderer", "instance"},
            {"app.webview.WebViewHolder", "instance"},
    };

    private AppStatics() {
    }

    public static void reset() {
        for (String[] entry : FIELDS) {
            try {
                Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
                // Fields that are not static are skipped without notice. A static final field
                // makes set() throw, and reset() reports that as an IllegalStateException.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Writing null drops the object held from an earlier test.
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(entry[0] + "." + entry[1], e);
            }
        }
    }
}
