/*
 * Builds a frame picker cell in code: a 64dp square image above the frame's name, with padding on
 * all four sides. The picture loads through Glide only for frames that are not the empty frame.
 * Each cell starts unselected, and setFrameSelected(true) paints the background, which shows
 * around and behind the children.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.utils.AppUtils;

import app.util.GlideHelper;

/**
 * One frame of the frame picker: its picture (none for the empty frame) and its name. The
 * selected frame is outlined in the primary colour.
 */
public class FrameItemView extends LinearLayout {

    public FrameItemView(Context context, ProfileFrame frame) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converted from dp so the cell keeps the same physical size at every density. On a 3x
        // screen it is 192 px, and the padding is 192 / 16 = 12 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        int padding = size / 16;
        setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        addView(image, new LayoutParams(size, size));
        if (!frame.isEmptyFrame()) {
            GlideHelper.getAppRequestManager(context.getApplicationContext()).load(frame.getUrl()).into(image);
        }

        TextView name = new TextView(context);
        name.setText(frame.getName());
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFrameSelected(false);
    }

    public void setFrameSelected(boolean selected) {
        setBackgroundColor(selected ? AppUtils.primaryColor : Color.TRANSPARENT);
    }
}
