/*
 * Builds a banner: a RelativeLayout with a white background drawable tinted to the primary colour,
 * holding one centred header label. On the first measure with a known width, the label gets a
 * proportional height and floating images are added around it. The label is then brought back to
 * the front.
 */
package ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import app.animation.FloatingImageHelper;
import app.util.AppHelper;

public class WhiteBannerLayout extends RelativeLayout {

    /**
     * Set once the label has been sized, so later measures, even at a different width, leave its
     * height and the floating images unchanged.
     */
    boolean measured = false;

    public WhiteBannerLayout(Context context, String title) {
        super(context);
        populate(title);
    }

    private void populate(String title) {
        TextView headerTextView = new TextView(getContext());

        // The tint recolours the drawable with AppUtils.primaryColor as it is when the banner is
        // built.
        setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.background_layout_white, null));
        setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));

        headerTextView.setTextColor(Color.WHITE);
        headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The value is taken as sp, so text size is scaled with density once.
        headerTextView.setTextSize(12);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setText(title);
        headerTextView.setShadowLayer(3, 0, 2, AppUtils.withAlpha(Color.BLACK, 0.3f));

        // Padding goes on the layout itself rather than as margins on the label, unlike
        // LabelFactory.
        setPadding(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(headerTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call comes first so the layout has a measured size; the resizing below changes
        // the child, and that change takes effect in a later layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size the label to a 16:9 box once, as soon as the width is known
        if (!measured) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            // An empty layout or a width of 0 leaves measured false, so sizing is retried on the
            // next measure.
            if(getChildCount() > 0 && width > 0) {
                TextView headerTextView = (TextView) getChildAt(0);

                int height = AppUtils.scaleProportionally(width, 16, 9);
                headerTextView.setHeight(height);
                // Floating images are added after the label, so bringChildToFront puts the label
                // back on top and keeps the text above them.
                FloatingImageHelper.addFloatingImages(this, width, height);
                bringChildToFront(headerTextView);
                measured = true;
            }
        }
    }
}
