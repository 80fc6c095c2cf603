package views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.poll.PollListener;
import app.util.AppHelper;

/**
 * One option field of the poll editor: a numbered title over the option's text.
 */
public class PollOptionView extends LinearLayout {

    private final TextView titleView;
    private final EditText textView;
    private int number;

    /**
     * An option field that tells the listener of each change the user types; text set by the
     * screen (a loaded poll) is not reported.
     */
    public PollOptionView(Context context, PollListener listener) {
        super(context);
        setOrientation(VERTICAL);
        // 4 dp above and below the option.
        int padding = AppHelper.dpToPx(4);
        setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        textView = new EditText(context);
        addView(titleView);
        addView(textView);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes made while the field has focus are reported. This keeps text from a
                // loaded poll out, but only while the field is not focused.
                if (textView.hasFocus()) {
                    listener.onSelected();
                }
            }
        });
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void enable() {
        textView.setEnabled(true);
    }

    /**
     * The title shows the option's 1-based number.
     */
    public void setTitle(int number) {
        this.number = number;
        titleView.setText(String.valueOf(number));
    }

    /**
     * Shows the title again and hides it while the field has no number yet.
     */
    public void refresh() {
        // The number is 0 until setTitle is called.
        titleView.setVisibility(number > 0 ? VISIBLE : GONE);
        // An empty field shows its number as the hint, e.g. 3 for the third option. Typed text
        // removes the hint only at the next refresh.
        textView.setHint(TextUtils.isEmpty(getText()) ? String.valueOf(number) : null);
    }
}
