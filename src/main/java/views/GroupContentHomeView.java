package views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.GroupContentHome;

/**
 * One row of the home content settings: the group's name and whether its posts are shown. A tap
 * flips the check and then hands this view to the listener, which reads getGroup and isChecked.
 */
public class GroupContentHomeView extends LinearLayout {
    private final GroupContentHome group;
    private final CheckBox checkBox;

    public GroupContentHomeView(Context context, GroupContentHome group, final OnClickListener listener) {
        super(context);
        this.group = group;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView name = new TextView(context);
        name.setText(group.getName());
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        checkBox = new CheckBox(context);
        checkBox.setChecked(group.isVerPost());
        // The box does not take taps itself, so a tap anywhere on the row flips it exactly once,
        // through the row's listener.
        checkBox.setClickable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check flips before the listener runs, so isChecked already gives the new
                // state. The group object itself is not changed.
                checkBox.setChecked(!checkBox.isChecked());
                listener.onClick(GroupContentHomeView.this);
            }
        });
    }

    public GroupContentHome getGroup() {
        return group;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
