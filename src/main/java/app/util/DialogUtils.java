/*
 * Colours its text without an underline and, when tapped, reports either the contact id it was
 * built with or, when that id is -1, the exact text it covers. That text is cut from the
 * TextView's Spanned text between this span's own start and end.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable, coloured span of a mention or hashtag. A span with a contact id reports that contact,
 * one without (-1) reports its own text.
 */
public class DialogUtils extends ClickableSpan {

    public interface ItemClickListener {
        void onTextClicked(String text);

        void onContactClicked(int idContact);
    }

    private final int color;
    private final ItemClickListener listener;
    private final int contactId;

    public DialogUtils(int color, ItemClickListener listener, int contactId) {
        this.color = color;
        this.listener = listener;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View widget) {
        // -1 marks a span with no contact. Any other value goes straight to onContactClicked and
        // the text is never read.
        if (contactId != -1) {
            listener.onContactClicked(contactId);
        } else if (widget instanceof TextView) {
            CharSequence text = ((TextView) widget).getText();
            // Only Spanned text carries span positions, so a plain or non-TextView source reports
            // nothing.
            if (text instanceof android.text.Spanned) {
                android.text.Spanned spanned = (android.text.Spanned) text;
                listener.onTextClicked(text.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString());
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
