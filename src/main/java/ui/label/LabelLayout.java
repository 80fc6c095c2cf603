/*
 * Draws a padded white box holding one bold label. setLabel sets the text and text color and tints
 * the box's background, so the same layout can show labels in different colors.
 */
package ui.label;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;

import app.util.AppHelper;

public class LabelLayout extends RelativeLayout {

    private TextView label;

    public LabelLayout(Context context) {
        super(context);
        setupLayout();
    }

    private void setupLayout() {
        this.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.background_layout_white, null));
        // 6dp of padding on every side.
        this.setPadding(AppHelper.dpToPx(6), AppHelper.dpToPx(6),
                AppHelper.dpToPx(6), AppHelper.dpToPx(6));
        createLabel();
    }

    private void createLabel() {
        label = new TextView(getContext());
        // The label fills the width and wraps its height.
        RelativeLayout.LayoutParams labelParams =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);
        label.setTypeface(Typeface.DEFAULT_BOLD);

        this.addView(label);
    }

    /**
     * backgroundColor and textColor are color resource ids, not color values, because both go
     * through getResources().getColor.
     */
    public void setLabel(String text, int backgroundColor, int textColor) {
        label.setText(text);
        label.setTextColor(getResources().getColor(textColor));
        // SRC_ATOP paints the color only where the drawable is already drawn, so the background's
        // shape is kept while its color changes.
        this.getBackground().setColorFilter(
                getResources().getColor(backgroundColor), PorterDuff.Mode.SRC_ATOP);
    }
}
