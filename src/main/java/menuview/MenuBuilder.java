package menuview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.customviews.CustomNavigationView;

import app.util.AppHelper;
import app.util.GlideHelper;

/**
 * Adds the entries of the side menu to the navigation view. Every entry is a row tagged with what
 * it opens (a section number or an external content) and shares one click listener.
 */
public class MenuBuilder {

    private final CustomNavigationView navigationView;
    private final View.OnClickListener clickListener;
    private final Context context;

    public MenuBuilder(CustomNavigationView navigationView, View.OnClickListener clickListener) {
        this.navigationView = navigationView;
        this.clickListener = clickListener;
        this.context = navigationView.getContext();
    }

    /**
     * The tag is an Integer section number or an ExternalContent. The shared listener tells the
     * entries apart by it.
     */
    private LinearLayout createRow(String title, Object tag) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.menu_cell, null);
        ((TextView) row.findViewById(R.id.title)).setText(title);
        row.setTag(tag);
        row.setOnClickListener(clickListener);
        return row;
    }

    /**
     * The profile row shows the user's picture and the button to add or switch users.
     */
    public View addProfileItem(String avatar, String title, int tag) {
        LinearLayout row = createRow(title, tag);
        ImageView icon = row.findViewById(R.id.icon);
        // The avatar is loaded from the given address and is not tinted, unlike the icons set
        // through setIcon.
        GlideHelper.getAppRequestManager(context.getApplicationContext()).load(avatar).into(icon);
        // Only the profile row makes add_user visible.
        row.findViewById(R.id.add_user).setVisibility(View.VISIBLE);
        navigationView.addItemView(row);
        return row;
    }

    /**
     * The working-hours row has room for the status icon and the status line under its title.
     */
    public View addWorkingHoursItem(int iconRes, String title, int tag) {
        LinearLayout row = createRow(title, tag);
        // This builds the same row as addItem: a tinted drawable icon and the title.
        setIcon(row, iconRes);
        navigationView.addItemView(row);
        return row;
    }

    public View addExternalItem(String icon, String name, ExternalContent content, int scroll) {
        LinearLayout row = createRow(name, content);
        ImageView iconView = row.findViewById(R.id.icon);
        // External icons come from a URL and keep their own colours; setIcon is not applied.
        GlideHelper.getAppRequestManager(context.getApplicationContext()).load(icon).into(iconView);
        navigationView.addItemView(row);
        return row;
    }

    public View addItem(int iconRes, String title, int tag) {
        LinearLayout row = createRow(title, tag);
        setIcon(row, iconRes);
        navigationView.addItemView(row);
        return row;
    }

    public void addSeparator() {
        View separator = new View(context);
        // A line one dp high across the full width.
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(1)));
        // Alpha 80 of 255 makes the white line about 31% opaque.
        separator.setBackgroundColor(Color.argb(80, 255, 255, 255));
        navigationView.addContentView(separator);
    }

    private void setIcon(View row, int iconRes) {
        ImageView icon = row.findViewById(R.id.icon);
        icon.setImageResource(iconRes);
        // White tint so the drawables match the menu's text.
        icon.setColorFilter(Color.WHITE);
    }
}
