package app.items;

import android.view.View;

/**
 * One card of a grid: its title, its icon (a drawable id written as text, or an image URL), the
 * colour resource of its background, the tint of its icon (0 for none) and its click action.
 */
public class CardItem {

    private final String title;
    private final String iconRes;
    /**
     * This is a resource id, not a colour value, so it must be resolved through the resources
     * before use.
     */
    private final int backgroundColorRes;
    /**
     * 0 means no tint, so fully transparent black (0x00000000) cannot be used as a tint.
     */
    private final int tintColor;
    private final View.OnClickListener clickListener;

    public CardItem(String title, String iconRes, int backgroundColorRes, int tintColor, View.OnClickListener clickListener) {
        this.title = title;
        this.iconRes = iconRes;
        this.backgroundColorRes = backgroundColorRes;
        this.tintColor = tintColor;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getIconRes() {
        return iconRes;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public int getTintColor() {
        return tintColor;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
