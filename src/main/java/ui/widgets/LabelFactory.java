/*
 * Builds a standalone header label: a white, bold, centred TextView with a soft black shadow, laid
 * out for a RelativeLayout parent.
 */
package ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;

public class LabelFactory {

    public static View createLabel(Context context, String title) {
        TextView headerTextView = new TextView(context);
        headerTextView.setTextColor(Color.WHITE);
        headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // setTextSize takes scaled pixels, so the size is passed directly in sp
        // and is not scaled again by screen density.
        headerTextView.setTextSize(12);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setText(title);
        // Shadow radius 3 px, offset 2 px down, black at 30% opacity.
        headerTextView.setShadowLayer(3, 0, 2, AppUtils.withAlpha(Color.BLACK, 0.3f));

        // These params take effect only inside a RelativeLayout: full width, own height, centred
        // vertically, with 8 dp side margins converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        headerTextView.setLayoutParams(layoutParams);

        return headerTextView;
    }
}
