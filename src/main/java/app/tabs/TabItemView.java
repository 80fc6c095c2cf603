package app.tabs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;

import app.util.AppHelper;

import com.valtevel.woworker.utils.AppUtils;

/**
 * One bottom-bar tab: an icon with its title centred below it; the tag holding the tab type is set
 * by TabBarView.
 */
public class TabItemView extends RelativeLayout {

    private TabModel model;
    private boolean selected = false;

    public TabItemView(Context context, TabModel model) {
        super(context);
        this.model = model;
        build();
    }

    private void buildIcon() {
        ImageView imgIcon = new ImageView(getContext());
        LayoutParams ivParams = new LayoutParams(AppHelper.dpToPx(28), AppHelper.dpToPx(28));
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgIcon.setLayoutParams(ivParams);
        // These fixed ids are unique only inside this view; the title's BELOW rule and
        // select/deselect find the children by them.
        imgIcon.setId(0x0390E186);
        imgIcon.setImageDrawable(getResources().getDrawable(model.getIcon()));
        // Initial tint uses tabs_text, while deselect() clears the filter entirely, so the icon
        // can look different before and after a first selection.
        imgIcon.setColorFilter(getResources().getColor(R.color.tabs_text), PorterDuff.Mode.SRC_ATOP);
        addView(imgIcon);
    }

    private void build() {
        buildIcon();
        buildTitle();
    }

    private void buildTitle() {
        TextView tvTitle = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(18));
        params.addRule(RelativeLayout.BELOW, 0x0390E186);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setLayoutParams(params);
        tvTitle.setId(0x0390E187);
        tvTitle.setText(model.getTitle());
        tvTitle.setTextSize(12f);
        tvTitle.setTextColor(getResources().getColor(R.color.tabs_text));
        addView(tvTitle);
    }

    /**
     * Reloads the icon from the model so the unread variant is applied, then tints icon and title
     * with AppUtils.primaryColor.
     */
    public void select() {
        selected = true;
        ImageView imgIcon = findViewById(0x0390E186);
        TextView tvTitle = findViewById(0x0390E187);
        imgIcon.setImageDrawable(getResources().getDrawable(model.getSelectedIcon()));
        imgIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        tvTitle.setTextColor(AppUtils.primaryColor);
    }

    public void deselect() {
        selected = false;
        ImageView imgIcon = findViewById(0x0390E186);
        TextView tvTitle = findViewById(0x0390E187);
        imgIcon.setImageDrawable(getResources().getDrawable(model.getIcon()));
        imgIcon.setColorFilter(null);
        tvTitle.setTextColor(getResources().getColor(R.color.tabs_text));
    }

    /**
     * Re-applies the current selection state so the icon switches between normal and unread
     * variants immediately.
     */
    public void setUnread(boolean unread) {
        if (unread) {
            model.setUnread(true);
        } else {
            model.setUnread(false);
        }
        if (selected) {
            select();
        } else {
            deselect();
        }
    }

    TabModel getModel() {
        return model;
    }

    /**
     * Reports this view's own flag, set by select() and deselect(), rather than the View selected
     * state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
}
