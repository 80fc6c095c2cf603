/*
 * Lays out a row of text buttons built from ActionItem entries inside a RelativeLayout. setActions
 * first checks whether any item has the id 1856437, then creates and adds one button per non-null
 * item in list order. createButton places each button relative to the children already added, so
 * list order decides the left-to-right chain. Items with ids 1856437 and 1856438 are pinned to the
 * right edge instead of joining the chain.
 */
package com.valtevel.woworker.customviews.story.actions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;

import java.util.ArrayList;

import app.util.AppHelper;

public class ActionsView extends RelativeLayout {

    public ActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Icons are optional: a resource id of 0 means none. Each drawable is mutated before the color
     * filter is set, so tinting it with the item color leaves other drawables loaded from the same
     * resource unchanged.
     */
    private TextView createButton(ActionItem item, boolean containsAlignedAction) {
        TextView buttonView = new TextView(getContext());
        buttonView.setId(item.getId());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        buttonView.setPadding(0, AppHelper.dpToPx(5), AppHelper.dpToPx(5), AppHelper.dpToPx(5));

        buttonView.setMinWidth(AppHelper.dpToPx(55));
        buttonView.setGravity(Gravity.CENTER_VERTICAL);
        buttonView.setTextAppearance(getContext(), R.style.TextSmall);
        Drawable leftDrawable, rightDrawable;
        if (item.getIconResId() != 0) {
            leftDrawable = ResourcesCompat.getDrawable(getResources(), item.getIconResId(), null);
            if (leftDrawable != null)
                leftDrawable.mutate().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
        } else
            leftDrawable = null;

        if (item.getSecondIconResId() != 0) {
            rightDrawable = ResourcesCompat.getDrawable(getResources(), item.getSecondIconResId(), null);
            if (rightDrawable != null)
                rightDrawable.mutate().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
        } else
            rightDrawable = null;

        // The first icon goes to the left of the text and the second to the right.
        buttonView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        int childCount = getChildCount();
        // The -1 passed to addRule is RelativeLayout.TRUE.
        if (item.getId() == 1856437) { //estas son las que van a la derecha
            params.addRule(ALIGN_PARENT_RIGHT, -1);
        } else if (item.getId() == 1856438) {
            // The button's id is the item id, so LEFT_OF 1856437 refers to the button made from
            // that item.
            if (containsAlignedAction) //si está alineada justo al lado de la aligned
                params.addRule(LEFT_OF, 1856437);
            else //si está sola a la derecha del todo
                params.addRule(ALIGN_PARENT_RIGHT, -1);
        } else {
            // Walks back from the last added child to the most recent one that is not a pinned
            // button. For example, with children A, the 1856437 button and B added in that order,
            // a new button goes right of B. The first chained button finds none, gets no rule and
            // stays at the top left.
            View previous = null;
            for (int i = childCount - 1; i >= 0 && previous == null; i--) {
                View child = getChildAt(i);
                if (child.getId() != 1856437 && child.getId() != 1856438)
                    previous = child;
            }
            if (previous != null) {
                params.addRule(RIGHT_OF, previous.getId());
                params.addRule(CENTER_VERTICAL, -1);
            }

        }
        buttonView.setLayoutParams(params);
        return buttonView;
    }

    private boolean containsAlignedAction(ArrayList<ActionItem> actions) {
        for (ActionItem actionItem : actions) {
            if (actionItem != null && actionItem.getId() == 1856437) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans before creating any button, so a 1856438 item that comes before 1856437 in the list is
     * still anchored beside it.
     */
    public void setActions(ArrayList<ActionItem> items) {
        boolean containsAlignedAction = containsAlignedAction(items);
        for (ActionItem item : items) {
            if (item != null) {
                TextView buttonView = createButton(item, containsAlignedAction);
                buttonView.setText(item.getText());
                buttonView.setTextColor(item.getColor());
                buttonView.setOnClickListener(item.getListener());
                addView(buttonView);
            }
        }
    }

    /**
     * Immutable description of one button; its id doubles as the view id and decides placement in
     * createButton.
     */
    public static class ActionItem {
        private final int id;
        private final int iconResId;
        private final int secondIconResId;
        private final String text;
        private final int color;
        private final View.OnClickListener listener;

        public ActionItem(int id, int iconResId, int secondIconResId, String text, int color, View.OnClickListener listener) {
            this.id = id;
            this.iconResId = iconResId;
            this.secondIconResId = secondIconResId;
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

        public int getColor() {
            return color;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getSecondIconResId() {
            return secondIconResId;
        }

        public int getId() {
            return id;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }
    }
}
