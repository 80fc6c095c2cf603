/*
 * A Switch whose text and hint attributes can name LanguageManager keys through a leading marker.
 * The raw attribute values are kept so applyTextAttributes can resolve them again later.
 * setCheckedOptionally can change the checked state without firing the listener, which the
 * setOnCheckedChangeListener override keeps a copy of.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import app.util.LanguageManager;

import strings.StringDecoder;

public class SwitchCF extends Switch {

    private String fontName;
    private TextAttributes textAttributes;
    private OnCheckedChangeListener checkedListener;

    public SwitchCF(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Skipped in the layout editor, where LanguageManager is not needed; textAttributes then stays
     * null.
     */
    private void applyAttributes(final AttributeSet attrs) {
        if (!isInEditMode()) {
            String text = attrs.getAttributeValue(StringDecoder.decode(-204169694564972L), StringDecoder.decode(-204027960644204L));
            if (text != null && text.startsWith(StringDecoder.decode(-203963536134764L))) {
                // substring(1) drops only the first character of the attribute value to form the
                // lookup key.
                String key = text.substring(1);
                setText(LanguageManager.getString(key));
            }

            String hint = attrs.getAttributeValue(StringDecoder.decode(-203989305938540L), StringDecoder.decode(-202713700651628L));
            if (hint != null && hint.startsWith(StringDecoder.decode(-202683635880556L))) {
                String key = hint.substring(1);
                setHint(LanguageManager.getString(key));
            }

            textAttributes = new TextAttributes(text, hint);
        }
        // Applied in every mode: 5 pixels of extra spacing added to each line, with the multiplier
        // left at 1.
        setLineSpacing(5, 1f);
    }

    /**
     * Requires construction outside edit mode, because textAttributes is null otherwise and this
     * throws NullPointerException.
     */
    public void applyTextAttributes() {
        TextAttributes attributes = textAttributes;

        if (attributes.getText() != null && attributes.getText() != null && attributes.getText().startsWith(StringDecoder.decode(-204221234172524L))) {
            String key = attributes.getText().substring(1);
            String text = LanguageManager.getString(key);
            setText(text);
        }

        if (attributes.getHint() != null && attributes.getHint() != null && attributes.getHint().startsWith(StringDecoder.decode(-204178284499564L))) {
            String key = attributes.getHint().substring(1);
            String hint = LanguageManager.getString(key);
            setHint(hint);
        }
    }

    public void setCheckedOptionally(final boolean isChecked, boolean notifyListener) {
        // The listener is detached, the state is set, and the saved listener is put back, so this
        // one change fires no callback.
        if (!notifyListener) {
            super.setOnCheckedChangeListener(null);
            super.setChecked(isChecked);
            super.setOnCheckedChangeListener(checkedListener);
        } else {
            super.setChecked(isChecked);
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Saved here because the platform offers no getter, and setCheckedOptionally needs the
        // listener to reattach it.
        checkedListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
