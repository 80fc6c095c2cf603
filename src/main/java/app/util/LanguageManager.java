/*
 * Chooses the app's interface language and serves its translated strings from two JSON tables.
 * init creates the one static instance and runs refresh, which settles the language (stored
 * choice, else the device language if bundled, else a fallback), copies two files per bundled
 * language from the assets into internal storage, then parses the current language's files into
 * the static default and custom tables that getString reads. changeLanguage stores a new choice
 * and repeats refresh; static methods that dereference instance need init to have run.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Company;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.storage.InternalStorage;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageManager {

    public static LanguageManager instance;

    /**
     * Only setLanguage writes this; getString does not reload the tables when it changes.
     */
    private static String currentLanguage;

    private Context context;
    private AppDatabase prefs;

    private static final String KEY_LANGUAGE = StringDecoder.decode(-4973406343788L);

    public static final String PREF_KEY_DEFAULT = StringDecoder.decode(-8228991554156L);
    public static final String PREF_KEY_SAVED = StringDecoder.decode(-8194631815788L);
    public static final String PREF_KEY_FALLBACK = StringDecoder.decode(-8164567044716L);
    public static final String PREF_KEY_ASSET_DIR = StringDecoder.decode(-8044307960428L);

    public LanguageManager(Context context) {
        this.context = context;
        this.prefs = AppDatabase.getInstance(context);
    }

    public static void init(Context context) {
        if (instance == null) {
            // The instance is assigned before refresh because detectLanguage calls setLanguage
            // through instance.
            instance = new LanguageManager(context);
            instance.refresh();
        }
    }

    private void setLanguage(String language) {
        currentLanguage = language;
        // Storing under selectedLanguageKey lets detectLanguage pick this choice up on the next
        // refresh or app start.
        prefs.saveValue(TextBuilder.selectedLanguageKey(), language);
    }

    public static void changeLanguage(String language) {
        instance.setLanguage(language);
        instance.refresh();
    }

    private void copyLanguageFiles() {
        // Get list of available languages
        String[] languages = listAssetLanguages();
        copyAssetsTo(languages, StringDecoder.decode(-5475917517420L));
        copyAssetsTo(languages, StringDecoder.decode(-5463032615532L));
    }

    private boolean hasLanguage(String language) {
        boolean found = false;
        String[] languages = listAssetLanguages();
        // Exact, case-sensitive match against the asset directory names, which are listed from the
        // assets again on every call.
        for (String lan : languages) {
            if (lan.equals(language)) {
                found = true;
                break;
            }
        }
        return found;
    }

    // Copies the file of each language from the assets unless it is already stored
    private void copyAssetsTo(String[] languages, String file) {
        InternalStorage internal = new InternalStorage(context);
        for (String language : languages) {
            try {
                // Files already in internal storage are never overwritten, and an IOException for
                // one language is printed before the loop moves on to the next.
                if (!internal.fileExists(StringDecoder.decode(-5342773531244L) + File.separator + language, file)) {
                    String src = StringDecoder.decode(-5308413792876L) + File.separator + language + File.separator + file;
                    String dest = StringDecoder.decode(-5274054054508L) + File.separator + language;
                    internal.copyAssetFile(context.getAssets().open(src), dest, file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String[] listAssetLanguages() {
        try {
            String[] languages = context.getAssets().list(StringDecoder.decode(-5239694316140L));
            if (languages != null) {
                return languages;
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(-5205334577772L), StringDecoder.decode(-5196744643180L), e);
        }
        // An empty array, not null, comes back on failure so callers can loop without a check.
        return new String[]{};
    }

    private static JSONObject defaultStrings;
    private static JSONObject customStrings;


    public static String getString(String name) {
        if (currentLanguage == null) {
            // With no language yet, a fallback is set and persisted, but the tables are not
            // reloaded here.
            LanguageManager.instance.setLanguage(StringDecoder.decode(-4629808960108L));
        }
        String text = null;
        if (customStrings != null) {
            try {
                // JSONObject.getString throws when the key is missing; catching it leaves text
                // null so the default table is tried, as for a key present only there.
                text = customStrings.getString(name);
            } catch (JSONException ignore) {}
            if (text == null && defaultStrings != null) {
                try {
                    text = defaultStrings.getString(name);
                } catch (JSONException e) {}
            }
        } else if (defaultStrings != null) {
            try {
                text = defaultStrings.getString(name);
            } catch (JSONException e) {}
        }
        // A key found in neither table gives a fixed string instead of null.
        return (text != null) ? text : StringDecoder.decode(-4573974385260L);
    }

    private void loadStrings() {
        InternalStorage internal = new InternalStorage(context);
        String defaultLangs = internal.readFile(StringDecoder.decode(-5175269806700L) + File.separator + currentLanguage, StringDecoder.decode(-5140910068332L));
        String customLangs = internal.readFile(StringDecoder.decode(-5059305689708L) + File.separator + currentLanguage, StringDecoder.decode(-5024945951340L));
        // A missing or unparsable file leaves the table from the previous load in place, since
        // each static field is replaced only on success.
        if (defaultLangs != null) {
            try {
                defaultStrings = new JSONObject(defaultLangs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (customLangs != null) {
            try {
                customStrings = new JSONObject(customLangs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reset(Context context) {
        instance = null;
        LanguageManager.init(context);
    }

    public static String resolveLanguage(String currentLanguage, Company workspace) {
        String language = workspace.getDefaultLanguage();
        // The workspace default gives way to one specific language only when the current language
        // matches, that language is bundled in the assets and the workspace lists it; hasLanguage
        // runs on instance, so init must have run.
        if (currentLanguage.equals(StringDecoder.decode(-4535319679596L)) && instance.hasLanguage(StringDecoder.decode(-4479485104748L)) && workspace.existInLanguages(StringDecoder.decode(-4475190137452L))) {
            language = StringDecoder.decode(-4488075039340L);
        } else if (TextUtils.isEmpty(language)) {
            language = StringDecoder.decode(-4449420333676L);
        }
        return language;
    }

    protected String detectLanguage() {
        String current = prefs.getValue(TextBuilder.selectedLanguageKey());
        if (TextUtils.isEmpty(current)) {
            String dl = AppUtils.getDeviceLanguage();
            if (hasLanguage(dl)) {
                instance.setLanguage(dl);
            } else {
                if (dl.equals(StringDecoder.decode(-4462305235564L)) && hasLanguage(StringDecoder.decode(-4458010268268L))) {
                    instance.setLanguage(StringDecoder.decode(-4402175693420L));
                } else {
                    instance.setLanguage(StringDecoder.decode(-4432240464492L));
                }
            }
        } else {
            instance.setLanguage(current);
        }
        // The value returned was read before any change, so on a first run with nothing stored it
        // is empty even though a language has just been set.
        return current;
    }

    public void refresh() {
        // Detection comes first because loadStrings reads the directory named by currentLanguage;
        // copying comes before loading so the files exist on a first run.
        detectLanguage();
        copyLanguageFiles();
        loadStrings();
    }

    public static String getLanguage() {
        // No side effects, unlike getCurrentLanguage, which reruns detection and writes the choice
        // back to the preferences.
        return currentLanguage;
    }

    public static String getCurrentLanguage() {
        return instance.detectLanguage();
    }

}
