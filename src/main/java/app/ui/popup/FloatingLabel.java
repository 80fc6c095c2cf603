/*
 * Shows a short-lived text label above a given view. show styles a new TextView from Style, adds
 * it to the view's parent and fades it in over 300 ms. When the fade-in ends, a Handler waits 1500
 * ms, and then a 300 ms fade-out removes the label from the parent. Each call makes an independent
 * label, and the view's parent must be a ViewGroup.
 */
package app.ui.popup;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;

import app.util.AppHelper;

public class FloatingLabel {

    private static void scheduleHide(View view, TextView label) {
        // This is called from onAnimationEnd on the UI thread, so the Handler uses that thread's
        // looper.
        new Handler().postDelayed(() -> hideLabel(view, label), 1500L);
    }

    public static class Style {
        private String text;
        private int textColor;
        private int backgroundColor;

        public Style(String text, int textColor, int backgroundColor) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    public static void show(View view, Style style) {
        TextView label = new TextView(view.getContext());
        label.setText(style.text);
        label.setTextColor(style.textColor);
        // Provisional position 25 dp above the view; x is corrected once layout gives the label a
        // width.
        label.setX(view.getX() - view.getWidth() / 2f);
        label.setY(view.getY() - AppHelper.dpToPx(25));
        label.setPadding(AppHelper.dpToPx(8), AppHelper.dpToPx(2), AppHelper.dpToPx(8), AppHelper.dpToPx(2));

        Drawable background = view.getContext().getResources().getDrawable(R.drawable.background_button);
        // SRC_ATOP tints only the drawable's drawn pixels, which keeps the button shape in
        // backgroundColor.
        background.setColorFilter(style.backgroundColor, PorterDuff.Mode.SRC_ATOP);
        label.setBackground(background);

        // Re-center the label once its width is known
        label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Centers the label on a point 24 dp right of the view's left edge; for example,
                // view x 100, dpToPx(24) of 48 and label width 80 give x 108.
                float x = view.getX() + AppHelper.dpToPx(24) - label.getWidth() / 2f;
                label.setX(x);
                // Removed after the first pass so later layouts don't move the label again.
                label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ((ViewGroup) view.getParent()).addView(label);
        fadeIn(view, label);
    }

    private static void fadeIn(View view, TextView label) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleHide(view, label);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        label.startAnimation(anim);
    }

    private static void fadeOut(View view, TextView label) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        // Holds the label at zero alpha after the fade, until the removal in onAnimationEnd.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) view.getParent()).removeView(label);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        label.startAnimation(anim);
    }

    private static void hideLabel(View v, TextView label) {
        fadeOut(v, label);
    }
}
