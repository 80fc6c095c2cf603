/*
 * Tracks coworker mentions and highlights hashtags in one TextView. After
 * MentionEditorFactory.create and a single attachTo, a TextWatcher shifts stored mention offsets
 * before each edit, rechecks spans and opens a coworker picker when '@' starts a word, then
 * reapplies mention spans after the edit. The picked coworker comes back through
 * onCoworkerMentioned, which inserts the name and records a Mention. With a MentionListener the
 * spans are DialogUtils objects given this editor as their click listener; without one they only
 * color the text.
 */
package app.util;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MentionEditor implements DialogUtils.ItemClickListener, CoworkerMentionCallback {
    private static final String tag = StringDecoder.decode(-19292827308652L);
    private final BaseActivity activity;
    private int highlightColor;
    private MentionListener listener;
    /**
     * Characters that keep a hashtag going besides letters and digits; '_' is always included.
     */
    private final List<Character> allowedChars;
    private TextView textView;
    private ArrayList<Mention> mentions;
    /**
     * When false, the next beforeTextChanged skips shifting offsets once and then sets it back to
     * true.
     */
    private boolean trackMentions = true;
    private final UserSession manager;


    private void updateMentionSpans() {
        for (Mention item : mentions) {
            // A mention without text is spanned at its stored location and length; one with text
            // is spanned at every occurrence of its HTML-decoded, trimmed text, so the text "Ann"
            // in "Ann met Ann" gets spans at 0 to 3 and 8 to 11.
            if (TextUtils.isEmpty(item.getText())) {
                applyMentionSpan(item.getLocation(), item.getLocation() + item.getLength(), item.getUserId());
            } else {
                String query = Html.fromHtml(item.getText()).toString().trim();
                String html = textView.getText().toString();
                int index = 0;
                while (index != -1) {
                    index = html.indexOf(query, index);
                    if (index != -1) {
                        applyMentionSpan(index, index + query.length(), item.getUserId());
                        // Advancing by one instead of the match length also finds overlapping
                        // occurrences.
                        index++;
                    }
                }
            }
        }
    }

    private void updateSpans(CharSequence text) {
        Spannable textContent = (Spannable) textView.getText();
        ArrayList<String> tokens = AppUtils.extractTokens(text.toString());
        CharacterStyle[] list = textContent.getSpans(0, text.length(), CharacterStyle.class);
        // Only DialogUtils spans whose URL is missing from the extracted tokens are removed; color
        // spans stay, and hashtags are then applied again over the current text.
        for (CharacterStyle span : list) {
            if (!isSpanValid(tokens, span)) {
                if (span instanceof DialogUtils) {
                    textContent.removeSpan(span);
                }
            }
        }
        highlightHashtags(text);
    }

    private boolean isSpanValid(ArrayList tokens, CharacterStyle span) {
        try {
            // A span that is not a URLSpan makes the cast throw; the error is logged and the span
            // counts as invalid.
            return tokens.contains(((URLSpan) span).getURL());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-19524755542636L), StringDecoder.decode(-19464626000492L), e);
        }
        return false;
    }

    // Returns the index of the first character that cannot belong to the tag, or the text length
    private int findMentionEnd(CharSequence text, int mentionStart) {
        // For example "#tag!" from 0 passes t, a and g and stops at '!', returning 4; "#tag" at
        // the end of the text also returns 4, its length.
        int mentionEnd = mentionStart + 1;
        boolean foundEndingSpace = false;
        while (!foundEndingSpace && mentionEnd < text.length()) {
            char c = text.charAt(mentionEnd);
            foundEndingSpace = !(Character.isLetterOrDigit(c) || allowedChars.contains(c));
            if (!foundEndingSpace) {
                mentionEnd++;
            }
        }
        if (!foundEndingSpace) {
            mentionEnd = -1;
        }
        if (mentionEnd == -1) {
            mentionEnd = text.length();
        }
        return mentionEnd;
    }

    /**
     * Hashtag spans pass -1 where mention spans pass the coworker's user id.
     */
    private void highlightMention(int start, int end) {
        ((Spannable) textView.getText()).setSpan(
                listener != null
                        ? new DialogUtils(highlightColor, this, -1)
                        : new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyMentionSpan(int start, int end, int userId) {
        // A location beyond the current text makes setSpan throw; that mention is logged and
        // skipped.
        try {
            Spannable ss = ((Spannable) textView.getText());
            ss.setSpan(
                    listener != null
                            ? new DialogUtils(highlightColor, this, userId)
                            : new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(StringDecoder.decode(-19443151164012L), StringDecoder.decode(-19348661883500L), e);
        }
    }

    private void highlightHashtags(CharSequence text) {
        int hashtagStart;
        int hashtagEnd;
        // The loop stops before the last character, so a lone '#' at the very end is not
        // highlighted; after a tag the index jumps to its end, as in "a #b c", where the span
        // covers 2 to 4 and scanning resumes at 4.
        for (int i = 0; i < text.length() - 1; i = hashtagEnd) {
            char c = text.charAt(i);
            if (c == '#') {
                hashtagStart = i;
                hashtagEnd = findMentionEnd(text, hashtagStart);
                highlightMention(hashtagStart, hashtagEnd);
            } else {
                hashtagStart = i + 1;
                hashtagEnd = hashtagStart;
            }
        }
    }

    @Override
    public void onCoworkerMentioned(Coworker coworker, int pos) {
        StringBuffer sb = new StringBuffer(textView.getText().toString());
        // pos is the index of the typed '@', so the name goes right after it followed by a suffix,
        // while the recorded mention text is a prefix plus the name.
        String text = StringDecoder.decode(-18816085938796L) + coworker.getCompleteName();
        sb.insert(pos + 1, coworker.getCompleteName() + StringDecoder.decode(-18824675873388L));
        // If the '@' was the last character, the setText below skips the offset shift in
        // beforeTextChanged.
        if (textView.getText().length() - 1 == pos) {
            trackMentions = false;
        } else {
            trackMentions = true;
        }
        textView.setText(sb);
        // The coworker id must parse as an int or parseInt throws; the mention is later matched by
        // its text, not its offsets.
        Mention mention = new Mention(Integer.parseInt(coworker.getId()), 0, 0, text);
        mentions.add(mention);
        updateMentionSpans();
        if (textView instanceof MultiAutoCompleteTextView) {
            ((MultiAutoCompleteTextView) textView).setSelection(textView.getText().length());
        } else if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.getText().length());
        }

    }


    public static final class MentionEditorFactory {

        public static MentionEditor create(Activity activity, int
                highlightColor, MentionListener listener, char... charMentions) {
            // The activity must be a BaseActivity or the cast throws ClassCastException;
            // charMentions become extra hashtag characters.
            return new MentionEditor((BaseActivity) activity, highlightColor, listener, charMentions);
        }
    }


    /**
     * Called from the spans made only when a listener is given: with the clicked text, or with the
     * contact id of a mention span.
     */
    public interface MentionListener {
        void onMentionClicked(String text);

        void onMentionSpanClicked(int idContact);
    }

    public void addMentions(ArrayList<Mention> mentions) {
        this.mentions.addAll(mentions);
        updateMentionSpans();
    }

    public void attachTo(TextView textView) {
        if (this.textView != null) {
            // One editor serves one TextView; a second attachTo throws.
            throw new RuntimeException(StringDecoder.decode(-18773136265836L));
        } else {
            this.textView = textView;
            textView.addTextChangedListener(textWatcher);
            this.textView.setTag(textWatcher);
            // Setting the text again as SPANNABLE is needed because every span method casts
            // getText() to Spannable.
            this.textView.setText(this.textView.getText(), TextView.BufferType.SPANNABLE);
            if (listener != null) {
                // LinkMovementMethod lets the clickable spans react to touches; it is set only
                // when the text is not empty at attach time.
                if (!TextUtils.isEmpty(this.textView.getText().toString())) {
                    this.textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                this.textView.setHighlightColor(AppUtils.alphaColor);
            }
            highlightHashtags(textView.getText());
        }
    }

    public void setMentions(ArrayList<Mention> mentions) {
        if (mentions != null) {
            // The list is kept by reference, so later changes by the caller show up here; offset
            // tracking is paused for the next edit.
            this.mentions = mentions;
            trackMentions = false;
        } else {
            this.mentions = new ArrayList<>();
            trackMentions = false;
        }
    }

    private MentionEditor(BaseActivity activity, int highlightColor, MentionListener listener, char... addtionalChars) {
        this.activity = activity;
        this.highlightColor = highlightColor;
        this.listener = listener;
        allowedChars = new ArrayList<>();
        mentions = new ArrayList<>();
        manager = UserSession.getInstance(activity);
        if (addtionalChars != null) {
            for (Character extraChar : addtionalChars) {
                allowedChars.add(extraChar);
            }
        }
        allowedChars.add('_');
    }


    private boolean isMentionStart(CharSequence text, int mentionStart) {
        // Only a space counts as a word break, so an '@' after a newline or tab does not open the
        // picker.
        return mentionStart == 0 || text.charAt(mentionStart - 1) == ' ';
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        // Shifts mentions that follow the edit and drops those the edit cuts into
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.debug(StringDecoder.decode(-33947255722604L), StringDecoder.decode(-33852766442092L) + s);
            ArrayList<Mention> toRemove = new ArrayList<>();
            if (trackMentions) {
                for (Mention item : mentions) {
                    // For a mention at 10 with length 4, inserting 2 characters at 3 moves it to
                    // 12, an edit at 12 drops it, and an edit at 14 leaves it alone.
                    if (start >= (item.getLocation() + item.getLength())) {
                        continue;
                    } else if (start <= item.getLocation()) {
                        item.setLocation(after - count + item.getLocation());
                    } else {
                        toRemove.add(item);
                    }
                }
                mentions.removeAll(toRemove);
            }
            trackMentions = true;
        }

        // Typing '@' at the start of a word opens the coworker picker
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug(StringDecoder.decode(-33818406703724L), StringDecoder.decode(-33758277161580L) + s);
            if (s.length() > 0) {
                updateSpans(s);
            }
            // Exactly one character inserted with nothing replaced, and it is '@'; start is passed
            // to the picker and comes back as pos in onCoworkerMentioned.
            if (count == 1 && s.charAt(start) == '@' && before == 0
                    && isMentionStart(s, start)) {
                dialogs.DialogUtils.showCoworkerPicker(activity, LanguageManager.getString(StringDecoder.decode(-33711032521324L)), manager, MentionEditor.this, start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug(StringDecoder.decode(-33642313044588L), StringDecoder.decode(-33582183502444L) + s);
            // Mention spans are applied again after every edit, so new occurrences of a mention's
            // text are colored too.
            updateMentionSpans();
        }

    };


    public void clearMentions() {
        // Only the list is replaced; spans already set on the text stay.
        mentions = new ArrayList<>();
    }

    public ArrayList<Mention> getMentions() {
        return findMentionsInText();
    }

    private ArrayList<Mention> findMentionsInText() {
        ArrayList<String> mentionsAdded = new ArrayList<>();
        ArrayList<Mention> messageMentions = new ArrayList<>();
        String text = textView.getText().toString();

        for (Mention item : mentions) {
            // Only mentions whose text still appears are returned, one per distinct text with the
            // first recorded kept; offsets play no part.
            if (text.contains(item.getText())) {
                if (!mentionsAdded.contains(item.getText())) {
                    mentionsAdded.add(item.getText());
                    messageMentions.add(item);
                }
            }
        }

        return messageMentions;
    }


    @Override
    public void onTextClicked(String text) {
        // DialogUtils spans, which receive this object, are created only when listener is
        // non-null.
        listener.onMentionClicked(text);
    }

    @Override
    public void onContactClicked(int idContact) {
        listener.onMentionSpanClicked(idContact);
    }
}
