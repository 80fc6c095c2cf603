package com.valtevel.woworker.customviews;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.customviews.multi_auto_complete.MultiAutoCompleteTextViewCF;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.MentionEditor;
import reactions.ReactionListener;

/**
 * The comment bar: an attach button, the text input (with coworker mentions when enabled) and a
 * send button. Sending hands the text to the listener; content committed from the keyboard goes
 * to it as a URI. A chat's listener is also its ReactionListener: the attach button then opens the
 * chat's attach picker (shown whatever setAttachEnabled said of a comment's own attachments) and a
 * record button records a voice message.
 */
public class CommentView extends LinearLayout {

    /**
     * The screen that receives what the comment bar sends.
     */
    public interface CommentListener {
        /**
         * Content (an image, a GIF) committed from the keyboard.
         */
        void sendComment(Uri uri);

        /**
         * The send button: the reaction chosen with the comment, if any, and its text.
         */
        void onSendComment(Reaction reaction, String text);
    }

    private ImageView attachButton;
    private MultiAutoCompleteTextViewCF input;
    private ImageView sendButton;
    private ImageView recordButton;
    private CommentListener listener;
    private MentionEditor mentionEditor;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_view, this, true);
        attachButton = findViewById(R.id.comment_attach);
        input = findViewById(R.id.comment_input);
        sendButton = findViewById(R.id.comment_send);
        recordButton = findViewById(R.id.comment_record);
    }

    /**
     * Wires the send button; the text is handed over only when it is not blank.
     */
    public void setup() {
        // Setting a click listener replaces the previous one, so the repeated call from
        // setICommentView does not stack handlers.
        sendButton.setOnClickListener(v -> onSendClicked());
    }

    private void onSendClicked() {
        String text = getText();
        // Text of only whitespace is not sent. Text that is sent keeps its spaces. No reaction is
        // passed from here.
        if (listener != null && text.trim().length() > 0) {
            listener.onSendComment(null, text);
        }
    }

    /**
     * The listener gets the sent text and, as a content URI, what the keyboard commits.
     */
    public void setICommentView(CommentListener listener) {
        this.listener = listener;
        input.setCommentListener(listener, 0);
        setup();
        // Only a ReactionListener gets the attach and record buttons wired. For other listeners,
        // their visibility stays as the layout or setAttachEnabled left it.
        if (listener instanceof ReactionListener) {
            ReactionListener chat = (ReactionListener) listener;
            // This overrides an earlier setAttachEnabled(false). A later call to it would hide the
            // button again.
            attachButton.setVisibility(VISIBLE);
            attachButton.setOnClickListener(v -> chat.openAttachPicker());
            recordButton.setVisibility(VISIBLE);
            recordButton.setOnClickListener(v -> chat.checkPermissionsAndRecord());
        }
    }

    public MultiAutoCompleteTextViewCF getTextView() {
        return input;
    }

    public void setGroup(String group) {
        input.setGroup(group);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setText(String text) {
        input.setText(text);
    }

    public String getText() {
        // Never returns null, so callers can trim it directly.
        return input.getText() != null ? input.getText().toString() : "";
    }

    public void setSelection(int position) {
        input.setSelection(position);
    }

    /**
     * Where the chat can't be written (readOnly), the input shows the text and can't be used;
     * otherwise it can, and keeps what was typed.
     */
    public void setInputText(String text, boolean readOnly) {
        // When editable, the text is left as it is, so a draft typed before is kept.
        if (readOnly) {
            setText(text);
        }
        setEditable(!readOnly);
    }

    /**
     * All three are set so a disabled input can neither be typed in nor take focus by touch.
     */
    public void setEditable(boolean editable) {
        input.setEnabled(editable);
        input.setFocusable(editable);
        input.setFocusableInTouchMode(editable);
    }

    public void setAttachEnabled(boolean enabled) {
        attachButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        // The disabled button is dimmed to 40% as well as made unclickable.
        sendButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Highlights @mentions of coworkers in the input; the mentions are kept for getMentions.
     */
    public void setMentionEnabled(boolean enabled) {
        // The context must be an Activity, or the cast throws. The editor is made once; passing
        // false later does not remove it.
        if (enabled && mentionEditor == null) {
            mentionEditor = AppHelper.createMentionHelper((Activity) getContext(), input, null);
        }
    }

    /**
     * Creates the mention editor on first use even if mentions were never enabled.
     */
    public MentionEditor getHashMentions() {
        if (mentionEditor == null) {
            setMentionEnabled(true);
        }
        return mentionEditor;
    }

    public ArrayList<Mention> getMentions() {
        // Without an editor an empty list is returned, never null.
        return mentionEditor != null ? mentionEditor.getMentions() : new ArrayList<>();
    }

    public void clearInput() {
        input.setText("");
        // Mentions are dropped with the text so none outlive the words they belonged to.
        if (mentionEditor != null) {
            mentionEditor.clearMentions();
        }
    }

    /**
     * Puts the bar back to its ready state: the input takes the focus again and the send button
     * is enabled.
     */
    public void refresh() {
        setSendEnabled(true);
        input.requestFocus();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        // Focus is dropped too. refresh() is what gives it back.
        input.clearFocus();
    }
}
