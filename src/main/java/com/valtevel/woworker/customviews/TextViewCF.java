/*
 * An AppCompatTextView whose text and hint attributes can name LanguageManager keys through a
 * leading marker, resolved at inflation and again through applyTextAttributes. It records every
 * TextWatcher added, so clearTextWatchers can remove them all at once. It also replaces a -1
 * selection with an empty selection at the start of the text.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.LanguageManager;

import java.util.ArrayList;

import strings.StringDecoder;

public class TextViewCF extends AppCompatTextView {
    private String fontName;
    private TextAttributes textAttributes;
    private ArrayList<TextWatcher> textWatchers;


    public TextViewCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Outside the layout editor it resolves marked text and hint values, where substring(1) drops
     * the first character to form the key. It stores the raw values for later; in edit mode
     * textAttributes stays null.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (!isInEditMode()) {
            String text = attrs.getAttributeValue(StringDecoder.decode(-178769257976428L), StringDecoder.decode(-190687792222828L));
            if (text != null && text.startsWith(StringDecoder.decode(-190657727451756L))) {
                String key = text.substring(1);
                setText(LanguageManager.getString(key));
            }

            String hint = attrs.getAttributeValue(StringDecoder.decode(-190649137517164L), StringDecoder.decode(-190438684119660L));
            if (hint != null && hint.startsWith(StringDecoder.decode(-190442979086956L))) {
                String key = hint.substring(1);
                setHint(LanguageManager.getString(key));
            }

            textAttributes = new TextAttributes(text, hint);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (this.textWatchers == null) {
            textWatchers = new ArrayList<>();
        }

        this.textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Removes exactly the watchers added through this class and then sets the list to null, so the
     * next add starts a new list.
     */
    public void clearTextWatchers() {
        if (this.textWatchers != null) {
            for (TextWatcher watcher : this.textWatchers) {
                super.removeTextChangedListener(watcher);
            }

            this.textWatchers.clear();
            this.textWatchers = null;
        }
    }

    /**
     * Re-resolves the stored marked values through LanguageManager. It needs textAttributes, so
     * calling it on a view built in edit mode throws NullPointerException.
     */
    public void applyTextAttributes() {
        TextAttributes attributes = textAttributes;

        if (attributes.getText() != null && attributes.getText() != null && attributes.getText().startsWith(StringDecoder.decode(-190400029413996L))) {
            String key = attributes.getText().substring(1);
            String text = LanguageManager.getString(key);
            setText(text);
        }

        if (attributes.getHint() != null && attributes.getHint() != null && attributes.getHint().startsWith(StringDecoder.decode(-190391439479404L))) {
            String key = attributes.getHint().substring(1);
            String hint = LanguageManager.getString(key);
            setHint(hint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A -1 on either end means no selection. For spannable text the selection is set to 0,0
        // and super is skipped; plain text is left as it is.
        if (selStart == -1 || selEnd == -1) {
            CharSequence text = getText();
            if (text instanceof Spannable) Selection.setSelection((Spannable) text, 0, 0);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
