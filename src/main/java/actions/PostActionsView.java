/*
 * Builds the row shown under a survey card, all in the constructor: a container of group labels on
 * the left and, when actions are shown, a tinted options icon on the right. All labels share the
 * caller's tag listener, so that listener can tell them apart only by each view's tag, which holds
 * the group title. Nothing is stored in fields; the views built here are the whole state.
 */
package actions;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.SurveyGroup;
import com.valtevel.woworker.utils.AppUtils;

import app.model.Survey;
import app.util.AppHelper;

/**
 * The row under a survey card: one label per survey group, each tagged with the group title so a
 * click can open that tag, and the options button when actions are shown.
 */
public class PostActionsView extends LinearLayout {

    public PostActionsView(Activity activity, Survey post, boolean showActions,
                           View.OnClickListener menuListener, View.OnClickListener tagListener) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout tags = new LinearLayout(activity);
        tags.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 lets the label container take all space the icon leaves, which
        // pushes the icon to the right end.
        tags.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A null group list gives an empty container, not an error; the container is still added
        // below, so the icon keeps its place at the right.
        if (post.getGroups() != null) {
            for (SurveyGroup group : post.getGroups()) {
                TextView tag = new TextView(activity);
                tag.setText(group.getTitle());
                tag.setTag(group.getTitle());
                tag.setTextColor(AppUtils.primaryColor);
                // Only right padding is set, so 8 dp separates one label from the next.
                tag.setPadding(0, 0, AppHelper.dpToPx(8), 0);
                tag.setOnClickListener(tagListener);
                tags.addView(tag);
            }
        }
        addView(tags);

        if (showActions) {
            ImageView menu = new ImageView(activity);
            menu.setImageResource(R.drawable.wallcell_icon_options);
            // SRC_ATOP paints the text color only over the icon's drawn pixels, keeping its
            // transparent areas.
            menu.setColorFilter(activity.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
            menu.setOnClickListener(menuListener);
            addView(menu);
        }
    }
}
