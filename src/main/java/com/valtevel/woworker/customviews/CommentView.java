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

/**
 * The comment bar: an attach button, the text input (with coworker mentions when enabled) and a
 * send button. Sending hands the text to the listener; content committed from the keyboard goes
 * to it as a URI.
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
    }

    /**
     * Wires the send button; the text is handed over only when it is not blank.
     */
    public void setup() {
        sendButton.setOnClickListener(v -> onSendClicked());
    }

    private void onSendClicked() {
        String text = getText();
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
        return input.getText() != null ? input.getText().toString() : "";
    }

    public void setSelection(int position) {
        input.setSelection(position);
    }

    /**
     * Shows the text and makes the input editable or not.
     */
    public void setInputText(String text, boolean editable) {
        setText(text);
        setEditable(editable);
    }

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
        sendButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Highlights @mentions of coworkers in the input; the mentions are kept for getMentions.
     */
    public void setMentionEnabled(boolean enabled) {
        if (enabled && mentionEditor == null) {
            mentionEditor = AppHelper.createMentionHelper((Activity) getContext(), input, null);
        }
    }

    public MentionEditor getHashMentions() {
        if (mentionEditor == null) {
            setMentionEnabled(true);
        }
        return mentionEditor;
    }

    public ArrayList<Mention> getMentions() {
        return mentionEditor != null ? mentionEditor.getMentions() : new ArrayList<>();
    }

    public void clearInput() {
        input.setText("");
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
        input.clearFocus();
    }
}
