/*
 * Swaps a button's layout text for a LanguageManager string when the text attribute marks it as a
 * language key.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.util.LanguageManager;

import strings.StringDecoder;

/**
 * A button whose text can be a LanguageManager key, like TextViewCF.
 */
public class ButtonViewCF extends AppCompatButton {

    public ButtonViewCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Skipped in the layout editor preview, so no LanguageManager lookup runs there.
        if (!isInEditMode()) {
            String text = attrs.getAttributeValue(StringDecoder.decode(-178769257976428L), StringDecoder.decode(-190687792222828L));
            // Only values that begin with the decoded marker are looked up: the first character is
            // dropped and the rest is used as the key. Any other text stays as the layout set it.
            if (text != null && text.startsWith(StringDecoder.decode(-190657727451756L))) {
                setText(LanguageManager.getString(text.substring(1)));
            }
        }
    }
}
