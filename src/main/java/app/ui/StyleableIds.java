package app.ui;

import com.apuntmedia.somapunt.R;

/**
 * Attribute sets read by the custom views.
 */
public final class StyleableIds {

    /**
     * Index 0: how many characters at the end stay visible; index 1: the suffix text.
     */
    public static final int[] textViewEllipsable = R.styleable.TextViewEllipsable;

    /**
     * Constants only: the private constructor prevents instances.
     */
    private StyleableIds() {
    }
}
