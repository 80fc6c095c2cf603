/*
 * Inflates an icon-and-text row into this LinearLayout and wraps its views in a Binding that
 * subclasses such as EventDateView reach through the protected field. The icon and the container
 * background are tinted from AppUtils.primaryColor once, during construction, so later changes to
 * that color don't reach chips that already exist.
 */
package ui.event;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;

import databinding.InfoChipBinding;

import strings.StringDecoder;

public class InfoChipView extends LinearLayout {

    /**
     * Assigned in initLayout, which the constructor calls, so it is non-null once construction
     * ends.
     */
    protected Binding binding;

    public InfoChipView(Context context) {
        super(context);
        initLayout();
    }

    protected void initLayout() {
        // attachToRoot is true, so the inflated row becomes a child of this view.
        InfoChipBinding inflated = InfoChipBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-229235123704428L)),
                this, true);
        binding = new Binding(inflated);

        // Tint icon and background with the primary color
        binding.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // The background is the primary color at 10% alpha, with 4dp corners and a 1dp border in
        // the primary color.
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppUtils.withAlpha(AppUtils.primaryColor, 0.1f));
        background.setCornerRadius(AppHelper.dpToPx(4));
        background.setStroke(AppHelper.dpToPx(1), AppUtils.primaryColor);
        binding.container.setBackground(background);
    }

    public void setText(String text) {
        binding.text.setText(text);
    }

    public void setText(Spannable spannable) {
        binding.text.setText(spannable);
    }

    /**
     * The color filter set on the ImageView in initLayout still applies to the new drawable, so
     * swapped icons keep the primary tint.
     */
    public void setIcon(int resourceId) {
        binding.icon.setImageDrawable(
                getContext().getResources().getDrawable(resourceId));
    }

    /**
     * Holds references to the container, icon and text views taken from the generated
     * InfoChipBinding.
     */
    public static class Binding {

        public LinearLayout container;
        public ImageView icon;
        public TextViewCF text;

        public Binding(InfoChipBinding inflated) {
            this.container = inflated.container;
            this.icon = inflated.icon;
            this.text = inflated.text;
        }
    }
}
