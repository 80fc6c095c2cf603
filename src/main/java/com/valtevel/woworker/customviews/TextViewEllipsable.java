/*
 * Keeps the untruncated text and truncates only what is shown. When a measure pass finds more
 * lines than maxLines or more height than fits, the shown text is rewritten as a cut-down head, an
 * ellipsis and the last suffixLength characters of the full text. onMeasure restores the full text
 * before measuring. While ellipsize rewrites the text it clears trackText, so the overridden
 * setText keeps the saved full text. The head ends at the last fully visible line and is pulled
 * back by measureTrimLength when the ellipsis and tail do not fit.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.ui.StyleableIds;
import app.util.Logger;
import app.util.StringUtils;

import strings.StringDecoder;

public class TextViewEllipsable extends AppCompatTextView {
    private static final String TAG = StringDecoder.decode(-226782697378412L);
    private static final String MESSAGE = StringDecoder.decode(-226799877247596L);

    private String fontName;

    /**
     * While true, setText records each text as fullText. The initializer runs only after the
     * superclass constructor, so text set during that constructor is not recorded; readAttributes
     * fills fullText afterwards.
     */
    private boolean trackText = true;
    private boolean exactWidth;
    private CharSequence fullText;
    /**
     * Local copy kept by setMaxLines; 0 disables the line check.
     */
    private int maxLines;
    private int suffixLength;
    private CharSequence suffix;
    private TextAttributes styleInfo;
    private ArrayList<TextWatcher> watchers;

    public TextViewEllipsable(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);

        // Styleable index 0 is the tail length (default 0) and index 1 the ellipsis text, with a
        // built-in default when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.textViewEllipsable);
        suffixLength = a.getInt(0, 0);
        suffix = a.getText(1);

        if (suffix == null) {
            suffix = StringDecoder.decode(-228440554754668L);
        }

        a.recycle();
    }

    private void ellipsize(Layout layout) {
        CharSequence startText;
        CharSequence endText;
        int measuredWidth;
        float suffixWidth;
        int ellipsisLineWidth;
        // A suffixLength larger than the text throws here; onMeasure catches and logs it, and the
        // full text stays shown.
        endText = fullText.subSequence(fullText.length() - suffixLength, fullText.length());
        measuredWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
        suffixWidth = Layout.getDesiredWidth(endText, getPaint());
        float ellipsisWidth = suffixWidth + Layout.getDesiredWidth(suffix, getPaint());

        int lastVisibleLineWidth = (int) layout.getLineWidth(Math.max(1, getVisibleLineCount(layout)) - 1);

        int charsAtLastLine =
                layout.getLineEnd(Math.max(1, getVisibleLineCount(layout)) - 1);
        ellipsisLineWidth = ((int) ellipsisWidth) + 1;

        // Turned off so the setText and append calls below change only what is shown, not
        // fullText.
        trackText = false;

        if (lastVisibleLineWidth + ellipsisLineWidth > measuredWidth) {
            int widthDelta = (lastVisibleLineWidth + ellipsisLineWidth) - measuredWidth;
            int trimLength = measureTrimLength(
                    widthDelta,
                    fullText.subSequence(0, charsAtLastLine)
            );
            startText = fullText.subSequence(0, charsAtLastLine - trimLength);
            setText(startText);
            append(suffix);
            append(endText);
        } else {
            startText = fullText.subSequence(0, charsAtLastLine);
            setText(trimTrailing(String.valueOf(startText)));
            append(suffix);
            append(endText);
        }

        trackText = true;
    }

    /**
     * Returns the first range holding position in its half-open bounds, or null when none does or
     * the list is null or empty.
     */
    private Range<Integer> findSpan(List<Range<Integer>> spanRanges, int position) {
        if (spanRanges != null && !spanRanges.isEmpty()) {
            Iterator span = spanRanges.iterator();

            while (span.hasNext()) {
                Range range = (Range) span.next();
                if (range.contains(Integer.valueOf(position))) {
                    return range;
                }
            }
        }

        return null;
    }

    /**
     * Collects each CharacterStyle span's start and end so trimming does not cut inside styled
     * text.
     */
    private List<Range<Integer>> getSpanRanges(CharSequence charSequence) {
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(charSequence);
        CharacterStyle[] spans = sb.getSpans(0, sb.length(), CharacterStyle.class);
        if (spans != null && spans.length != 0) {
            ArrayList retVal = new ArrayList();
            CharacterStyle[] spanArray = spans;
            int count = spans.length;

            for (int i = 0; i < count; ++i) {
                CharacterStyle span = spanArray[i];
                retVal.add(new Range(Integer.valueOf(sb.getSpanStart(span)), Integer.valueOf(sb.getSpanEnd(span))));
            }

            return retVal;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Counts lines that fit fully in the content height: with 100 px and line bottoms 40, 80 and
     * 120 it returns 2; if all fit it returns the line count.
     */
    private int getVisibleLineCount(Layout layout) {
        int height = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();

        for (int i = 0; i < layout.getLineCount(); ++i) {
            if (height < layout.getLineBottom(i)) {
                return i;
            }
        }

        return layout.getLineCount();
    }

    /**
     * Drops whole code points from the end until the removed tail is at least _trimLength pixels
     * wide, then returns the number of chars removed, keeping surrogate pairs intact. A cut inside
     * a styled span jumps to the span's start, so the span goes whole. Empty text yields 0.
     */
    private int measureTrimLength(int _trimLength, CharSequence at) {
        if (TextUtils.isEmpty(at)) {
            return 0;
        }

        List spanRanges = this.getSpanRanges(at);
        String atStr = at.toString();
        int trimmedLen = at.length();
        int trimLen = atStr.codePointCount(0, at.length());
        int trimLoc;

        for (int test = 0; trimLen > 0 && _trimLength > test; test = (int) Layout.getDesiredWidth(at.subSequence(trimLoc, at.length()), this.getPaint())) {
            --trimLen;
            trimLoc = atStr.offsetByCodePoints(0, trimLen);
            Range span = this.findSpan(spanRanges, trimLoc);
            if (span != null) {
                trimLoc = ((Integer) span.getLower()).intValue();
                trimLen = atStr.codePointCount(0, trimLoc);
            }
        }

        return at.length() - atStr.offsetByCodePoints(0, trimLen);
    }

    private void readAttributes(AttributeSet attrs) {
        // Skipped in edit mode, where fullText stays unset.
        if (!this.isInEditMode()) {
            String text = attrs.getAttributeValue(StringDecoder.decode(-228406195016300L), StringDecoder.decode(-228247281226348L));
            // Only a raw value starting with the prefix is a key: its first character is dropped
            // and the rest is looked up through StringUtils.
            if (text != null && text.startsWith(StringDecoder.decode(-228200036586092L))) {
                fullText = StringUtils.getString(text.substring(1));
                this.setText(fullText);
            } else {
                fullText = this.getText().toString();
            }

            String hint = attrs.getAttributeValue(StringDecoder.decode(-228191446651500L), StringDecoder.decode(-226933021233772L));
            if (hint != null && hint.startsWith(StringDecoder.decode(-226885776593516L))) {
                this.setHint(StringUtils.getString(hint.substring(1)));
            }

            styleInfo = new TextAttributes(text, hint);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList();
        }

        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Strips the last character recursively while it equals repl; a one-character text is compared
     * as a whole.
     */
    public String trimTrailing(String text) {
        String repl = StringDecoder.decode(-226791287313004L);
        String last = text.length() > 1 ? text.substring(text.length() - 1) : text;
        return last.equals(repl) ? trimTrailing(text.substring(0, text.length() - 1)) : text;
    }

    public void setSuffix(CharSequence text, int length) {
        suffix = text;
        suffixLength = length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restoring the full text first makes each pass measure the untruncated text, not a
        // previously shortened one.
        setText(fullText);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

            Layout layout = getLayout();

            // Truncation runs only when the text has more lines than a positive maxLines or is
            // taller than the content height.
            if (layout != null && (exceedsMaxLines(layout) || exceedsHeight(layout))) {
                ellipsize(layout);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-226911546397292L), StringDecoder.decode(-226786992345708L), e);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        if (maxLines != maxlines) {
            super.setMaxLines(maxlines);
            maxLines = maxlines;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (trackText) {
            fullText = text;
        }

        super.setText(text, type);
        if (exactWidth) {
            requestLayout();
        }
    }

    private boolean exceedsMaxLines(Layout layout) {
        return layout.getLineCount() > maxLines && maxLines > 0;
    }

    private boolean exceedsHeight(Layout layout) {
        return layout.getHeight() > getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Immutable pair whose constructor rejects lower greater than upper. contains excludes the
     * upper bound, matching span end offsets.
     */
    public static final class Range<T extends Comparable<? super T>> {
        private final T lower;
        private final T upper;

        public Range(T lower, T upper) {
            this.lower = lower;
            this.upper = upper;
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException(StringDecoder.decode(-189364942295660L));
            }
        }

        public boolean contains(T value) {
            boolean atLeastLower = value.compareTo(this.lower) >= 0;
            boolean belowUpper = value.compareTo(this.upper) < 0;
            return atLeastLower && belowUpper;
        }

        public T getLower() {
            return this.lower;
        }
    }
}
