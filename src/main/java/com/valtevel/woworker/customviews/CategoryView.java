package com.valtevel.woworker.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The category line of a list row: its styled text cut to a number of lines, with a description
 * for accessibility.
 */
public class CategoryView extends AppCompatTextView {

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text past maxLines ends in an ellipsis. The description is set apart from the text, so
     * screen readers can be given plain words for the styled content.
     */
    public void setContent(SpannableString content, String description, int maxLines) {
        setText(content, BufferType.SPANNABLE);
        setContentDescription(description);
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
