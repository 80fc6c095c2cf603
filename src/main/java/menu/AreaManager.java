package menu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.customviews.CustomNavigationView;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.model.UserSession;
import app.util.GlideHelper;
import app.areas.AreaListener;
import content.ContentManager;

/**
 * The area list at the top of the side menu. With several areas a home area leads the list. Each
 * row is tagged with its area, so a tap opens that area through the menu's click listener.
 */
public class AreaManager {

    private final CustomNavigationView navigationView;
    private final ContentManager contentManager;
    private UserSession session;
    private View homeRow;

    /**
     * The listener is not kept.
     */
    public AreaManager(CustomNavigationView navigationView, UserSession session, AreaListener listener, ContentManager contentManager) {
        this.navigationView = navigationView;
        this.session = session;
        this.contentManager = contentManager;
    }

    public void setUser(UserSession session) {
        this.session = session;
    }

    /**
     * The first area of the list: the home area when there are several areas, else the only
     * area; null when the company has none.
     */
    public CompanyArea getItems() {
        // This must pick the same first area that findArea puts on the first row.
        if (session.hasMultipleAreas()) {
            return AppUtils.createHomeArea(session.getCompany().getHomeIcon());
        }
        ArrayList<CompanyArea> areas = session.getCompany().getAreas();
        return areas.isEmpty() ? null : areas.get(0);
    }

    /**
     * Fills the menu again, area rows first and then the menu entries, and returns the listed
     * area with that id, or null when none has it.
     */
    public CompanyArea findArea(ArrayList<CompanyArea> areas, String areaId) {
        ArrayList<CompanyArea> rows = new ArrayList<>();
        if (session.hasMultipleAreas()) {
            rows.add(AppUtils.createHomeArea(session.getCompany().getHomeIcon()));
        }
        rows.addAll(areas);

        CompanyArea found = null;
        // Reset on every rebuild. It then holds the first row built: the home row when there are
        // several areas, else the first area's row.
        homeRow = null;
        View.OnClickListener clickListener = contentManager.createMenuClickListener();
        for (CompanyArea area : rows) {
            View row = createRow(area, clickListener);
            if (homeRow == null) {
                homeRow = row;
            }
            navigationView.addAreaView(row, area);
            // Areas with a null id never match. If several areas share the id, the last one wins.
            if (area.getId() != null && area.getId().equals(areaId)) {
                found = area;
            }
        }
        // Called after the area rows, so the menu entries come below them.
        contentManager.fillMenu(navigationView);
        return found;
    }

    /**
     * Shows the unread count on the first row; 0 hides it.
     */
    public void setIndex(int count) {
        // Does nothing until findArea has built the rows.
        if (homeRow != null) {
            TextView badge = homeRow.findViewById(R.id.count_notification);
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private View createRow(CompanyArea area, View.OnClickListener clickListener) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(navigationView.getContext()).inflate(R.layout.menu_cell, null);
        ((TextView) row.findViewById(R.id.title)).setText(area.getName());
        ImageView icon = row.findViewById(R.id.icon);
        // Built-in areas carry a drawable id as their icon; the others an image URL.
        try {
            // Integer.parseInt also throws NumberFormatException for a null icon, so a null icon
            // goes to Glide as well.
            icon.setImageResource(Integer.parseInt(area.getIcon()));
            // Only drawables are tinted, so remote images keep their own colours.
            icon.setColorFilter(Color.WHITE);
        } catch (NumberFormatException e) {
            GlideHelper.getAppRequestManager(navigationView.getContext().getApplicationContext()).load(area.getIcon()).into(icon);
        }
        // The shared click listener learns from this tag which area was tapped.
        row.setTag(area);
        row.setOnClickListener(clickListener);
        return row;
    }
}
