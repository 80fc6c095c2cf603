/*
 * Shows a clear icon at the end of the text input only while it holds text, and treats a finger
 * lifted over that icon as a clear. A TextWatcher resets the end drawable after each edit.
 * onTouchEvent hit-tests the end drawable and, on a hit, empties the text and calls the
 * OnClearListener.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A text input with a clear button at its end, shown while it holds text. A tap on the button
 * empties the input and tells the listener.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Told when the input has been cleared with its button.
     */
    public interface OnClearListener {
        void onClear();
    }

    private Drawable clearIcon;
    private OnClearListener listener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds
            // and does not size it.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Sets the icon for any text already present before the watcher is attached.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    private void updateClearIcon() {
        boolean visible = getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables as they are and swaps only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The hit test runs on ACTION_UP: x must fall within the icon's width left of the right
        // padding. For example, a width of 300, padding of 16 and an icon of 48 give x >= 236.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            // This fires afterTextChanged, which removes the icon again.
            setText("");
            if (listener != null) {
                listener.onClear();
            }
            // Returning true keeps the base class from handling the tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
