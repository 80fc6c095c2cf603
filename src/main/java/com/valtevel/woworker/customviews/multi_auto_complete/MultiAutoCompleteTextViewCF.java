/*
 * A text field offering autocomplete for each comma-separated token, which also accepts images
 * inserted from the keyboard. It passes each such image's URI to a comment listener. Text edits
 * are reported to a presenter created when the view is built. The presenter also holds the group
 * and text-change listener supplied from outside. The listener and mode given through
 * setCommentListener are read when the keyboard commits an image.
 */
package com.valtevel.woworker.customviews.multi_auto_complete;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.valtevel.woworker.customviews.CommentView;
import android.widget.MultiAutoCompleteTextView.CommaTokenizer;

import strings.StringDecoder;

import comment.CommentInputView;
import comment.CommentPresenter;
import comment.DefaultCommentPresenter;
import comment.TextChangeListener;

public class MultiAutoCompleteTextViewCF  extends AppCompatMultiAutoCompleteTextView implements CommentInputView {
    private CommentView.CommentListener listener;
    // 0 sends the content URI of committed content, any other value its link URI
    private int mode = 0;

    /**
     * Built once in setup with this view as its input view.
     */
    private CommentPresenter presenter;

    public MultiAutoCompleteTextViewCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        presenter = new DefaultCommentPresenter(this);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once per finished edit, so the presenter sees the updated text.
                presenter.notifyTextChanged();
            }
        });
    }

    /**
     * Replaces any earlier listener and mode; later image commits use these values.
     */
    public void setCommentListener(CommentView.CommentListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public String getValue() {
        StringDecoder.decode(-218235712459372L);
        return getText().toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);

        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/*"});

        final InputConnectionCompat.OnCommitContentListener callback =
                new InputConnectionCompat.OnCommitContentListener() {
                    @Override
                    public boolean onCommitContent(InputContentInfoCompat inputContentInfo,
                                                   int flags, Bundle opts) {
                        // The permission request and send happen only on Android 7.1 or later when
                        // the keyboard grants read permission; otherwise nothing is sent and true
                        // is still returned.
                        if (BuildCompat.isAtLeastNMR1() && (flags &
                                InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                            try {
                                inputContentInfo.requestPermission();

                                if (mode == 0) {
                                    listener.sendComment(inputContentInfo.getContentUri());
                                } else {
                                    listener.sendComment(inputContentInfo.getLinkUri());
                                }

                            } catch (Exception e) {
                                // If the permission request or send throws, false tells the
                                // keyboard the content was not accepted.
                                return false;
                            }
                        }

                        return true;
                    }
                };

        // The wrapper sends content commits to the callback and passes all other input calls
        // through to the original connection.
        return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    @Override
    public void setAdapterAutoComplete(ArrayAdapter<String> adapter) {
        setAdapter(adapter);
        // With a comma tokenizer, completion uses only the text after the last comma: in "red, gr"
        // only "gr" is matched.
        setTokenizer(new CommaTokenizer());
        // Opens the suggestion list right away instead of waiting for typing.
        showDropDown();
    }

    public void setGroup(String group) {
        presenter.setGroup(group);
    }

    public void setTextChange(TextChangeListener listener) {
        presenter.setTextChangeListener(listener);
    }
}
