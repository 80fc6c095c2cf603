/*
 * Tints an EditText's selection handles and cursor with one colour and gives its selection
 * highlight a translucent form of that colour. applyColor sets the highlight first, which works on
 * any API level, and then throws EditTextTintError below API 29, because the handle and cursor
 * getters and setters start at that level. From API 29 each drawable goes through tinted, and any
 * runtime failure is wrapped in the same checked error.
 */
package com.valtevel.woworker.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

/**
 * Gives an edit text's selection handles, cursor and text highlight one colour.
 */
public class EditTextTint {

    /**
     * Checked error; the two-argument form keeps the underlying runtime exception as its cause.
     */
    public static class EditTextTintError extends Exception {
        public EditTextTintError(String message, Throwable cause) {
            super(message, cause);
        }

        public EditTextTintError(String message) {
            super(message);
        }
    }

    public static void applyColor(EditText editText, int color) throws EditTextTintError {
        // The highlight behind selected text uses the colour at 40% opacity.
        editText.setHighlightColor(Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new EditTextTintError("Handles can only be tinted from API 29");
        }
        try {
            editText.setTextSelectHandle(tinted(editText.getTextSelectHandle(), color));
            editText.setTextSelectHandleLeft(tinted(editText.getTextSelectHandleLeft(), color));
            editText.setTextSelectHandleRight(tinted(editText.getTextSelectHandleRight(), color));
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                editText.setTextCursorDrawable(tinted(cursor, color));
            }
        } catch (RuntimeException e) {
            throw new EditTextTintError("Unable to tint the edit text", e);
        }
    }

    private static Drawable tinted(Drawable drawable, int color) {
        // mutate stops the drawable sharing state with others loaded from the same resource, so
        // the filter does not recolour other fields.
        Drawable copy = drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and fills it with the colour.
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }
}
