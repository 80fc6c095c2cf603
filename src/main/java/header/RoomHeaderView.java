/*
 * Builds a horizontal toolbar header in code: a 36dp circular icon with a small availability badge
 * on its corner, a stretching column holding a single-line title and an optional subtitle, and an
 * options button. The setters change each part directly. The options button stays hidden until a
 * listener is set. After that, each tap reads the current user session and passes its company's
 * areas to the listener, so the list reflects the session at tap time, not the time the listener
 * was set.
 */
package header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.CompanyArea;

import java.util.ArrayList;

import app.model.UserSession;
import images.ImageLoader;

/**
 * The toolbar header of an area or a chat: its round icon (with the user's availability dot),
 * title, subtitle, and an options button that offers the user's areas to switch to.
 */
public class RoomHeaderView extends LinearLayout {

    /**
     * Hears a tap on the options button, with the options to offer.
     */
    public interface OptionsListener {
        /**
         * view is the tapped button. options holds the session company's CompanyArea objects in
         * list order, and it is empty, never null, when the session, the company or its area list
         * is missing.
         */
        void onOptions(View view, ArrayList<Object> options);
    }

    /**
     * Draws the picture over an oval background whose tint setIconColor sets.
     */
    private final ImageView icon;
    /**
     * A 12dp badge pinned to the frame's bottom-end corner. No image is set for it here;
     * getUserAvailabilityView exposes it.
     */
    private final ImageView userAvailability;
    private final TextView title;
    private final TextView subtitle;
    private final ImageButton optionsButton;

    public RoomHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The frame and the icon share this size, so the badge's bottom-end gravity lands on the
        // icon's corner.
        int iconSize = dp(36);
        FrameLayout iconFrame = new FrameLayout(context);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The oval has no colour of its own. It gives the icon its round outline and, once tinted,
        // becomes the circle behind the picture.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        icon.setBackground(circle);
        // Clipping to the oval background's outline crops square pictures to a circle.
        icon.setClipToOutline(true);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        userAvailability = new ImageView(context);
        userAvailability.setVisibility(GONE);
        iconFrame.addView(userAvailability, new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.BOTTOM | Gravity.END));
        addView(iconFrame, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(8), 0, dp(8), 0);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        subtitle = new TextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitle.setSingleLine(true);
        subtitle.setVisibility(GONE);
        texts.addView(title);
        texts.addView(subtitle);
        // Zero width with weight 1 gives the text column whatever width the icon and the button
        // leave, so a long title ellipsizes instead of pushing the button out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        optionsButton = new ImageButton(context);
        optionsButton.setImageResource(android.R.drawable.arrow_down_float);
        optionsButton.setBackground(null);
        optionsButton.setVisibility(GONE);
        addView(optionsButton, new LayoutParams(dp(40), dp(40)));
    }

    /**
     * Converts dp to whole pixels by truncating: at density 2.625, dp(36) is 94.5 and becomes 94.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The view to put in the toolbar: this header. */
    public View getView() {
        return this;
    }

    public ImageView getUserAvailabilityView() {
        return userAvailability;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setSubtitleVisibility(boolean visible) {
        subtitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /** An icon given by address. */
    public void setIcon(String url) {
        // Loads with disk caching and no cross-fade; an empty or null url clears the icon.
        ImageLoader.with(icon).load(url, true, false);
    }

    /** The colour of the circle behind the icon; 0 leaves it clear. */
    public void setIconColor(int color) {
        // ColorStateList.valueOf gives one colour for every state, so the circle looks the same
        // when pressed or focused.
        icon.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setIconUserAvailabilityVisibility(boolean visible) {
        userAvailability.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the options button; a tap hands the user's areas to the listener.
     */
    public void setOnOptionsListener(OptionsListener listener) {
        // A null listener hides the button, and the next line also removes its click handler.
        optionsButton.setVisibility(listener != null ? VISIBLE : GONE);
        // areaOptions runs inside the lambda, so it is called on every tap.
        optionsButton.setOnClickListener(listener == null ? null : v -> listener.onOptions(v, areaOptions()));
    }

    public void setOnOptionsClickListener(OptionsListener listener) {
        setOnOptionsListener(listener);
    }

    private ArrayList<Object> areaOptions() {
        ArrayList<Object> options = new ArrayList<>();
        UserSession session = UserSession.getInstance(getContext());
        // Each link in the chain is checked, so a missing session, company or area list yields an
        // empty list instead of an exception.
        if (session != null && session.getCompany() != null && session.getCompany().getAreas() != null) {
            for (CompanyArea area : session.getCompany().getAreas()) {
                options.add(area);
            }
        }
        return options;
    }
}
