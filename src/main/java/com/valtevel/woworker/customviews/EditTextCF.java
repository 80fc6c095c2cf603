/*
 * An edit text that replaces its XML text and hint with localized strings from LanguageManager
 * when the raw attribute value starts with a marker prefix. The first character is dropped and the
 * rest is the lookup key. The raw values are kept in textHints so restoreText can resolve them
 * again later. textHints is set only outside the layout editor.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.LanguageManager;

import strings.StringDecoder;

public class EditTextCF extends AppCompatEditText {

	private String fontName;

	private TextAttributes textHints;

	public EditTextCF(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	private void applyAttributes(final AttributeSet attrs) {
		if (!isInEditMode()){
			String text = attrs.getAttributeValue(StringDecoder.decode(-168207933395564L), StringDecoder.decode(-168049019605612L));
			if (text != null) {
				// Values without the prefix are left as the framework already applied them.
				if (text.startsWith(StringDecoder.decode(-168001774965356L))) {
					setText(LanguageManager.getString(text.substring(1)));
				}
			}
			String hint = attrs.getAttributeValue(StringDecoder.decode(-167993185030764L), StringDecoder.decode(-167834271240812L));
			if (hint != null) {
				if (hint.startsWith(StringDecoder.decode(-167787026600556L))) {
					setHint(LanguageManager.getString(hint.substring(1)));
				}
			}
			// Stores the raw attribute values, prefix included, which restoreText needs.
			this.textHints = new TextAttributes(text,hint);
		}
		// Adds 5 pixels of extra spacing with a multiplier of 1, in edit mode too.
		setLineSpacing(5, 1);
	}

	public void restoreText() {
		TextAttributes t = textHints;
		// Repeats the prefix test so that only marked values are looked up again.
		if (t.getText() != null && t.getText() != null && t.getText().startsWith(StringDecoder.decode(-167159961375340L))) {
			String text = t.getText().substring(1);
			setText(LanguageManager.getString(text));
		}
		if (t.getHint() != null && t.getHint() != null && t.getHint().startsWith(StringDecoder.decode(-167151371440748L))) {
			String hint = t.getHint().substring(1);
			setHint(LanguageManager.getString(hint));
		}
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
}
