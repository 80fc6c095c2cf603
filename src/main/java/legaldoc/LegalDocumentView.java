/*
 * Renders one legal document's HTML text inside a vertical layout with a single padded TextView.
 */
package legaldoc;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.Legal;

/**
 * Shows the text of one legal document, its HTML rendered and its links clickable.
 */
public class LegalDocumentView extends LinearLayout {

    public LegalDocumentView(Context context, Legal legal) {
        super(context);
        setOrientation(VERTICAL);
        TextView textView = new TextView(context);
        // Converts 16 dp to pixels; at density 2.0 this is 32 px, and at 1.5 it is 24 px, with the
        // cast truncating any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // A null text is replaced by an empty string, so Html.fromHtml always gets a non-null
        // source and the view shows nothing.
        textView.setText(Html.fromHtml(legal.getText() != null ? legal.getText() : ""));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
