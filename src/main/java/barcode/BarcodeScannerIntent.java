package barcode;

import android.app.Activity;
import android.content.Intent;

/**
 * Intent for a barcode scanner app (the ZXing scan intent): a prompt, a beep on success and the
 * formats to look for. The scanner returns the text in the SCAN_RESULT extra.
 */
public class BarcodeScannerIntent {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_PROMPT = "PROMPT_MESSAGE";
    public static final String EXTRA_BEEP = "BEEP_ENABLED";
    public static final String EXTRA_FORMATS = "SCAN_FORMATS";
    /**
     * The key the scanned text is read from in the returned intent.
     */
    public static final String EXTRA_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private String prompt;
    private boolean beepEnabled;
    private String formats;

    public BarcodeScannerIntent(Activity activity) {
        this.activity = activity;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void setFormats(String formats) {
        this.formats = formats;
    }

    /**
     * Extras left unset are not put, so the scanner uses its own defaults for them.
     */
    public Intent createIntent() {
        Intent intent = new Intent(ACTION_SCAN);
        // Implicit intents are delivered only to activities whose filters declare the default
        // category.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (prompt != null) {
            intent.putExtra(EXTRA_PROMPT, prompt);
        }
        // Beep is always put, and it is false unless set.
        intent.putExtra(EXTRA_BEEP, beepEnabled);
        if (formats != null) {
            intent.putExtra(EXTRA_FORMATS, formats);
        }
        return intent;
    }
}
