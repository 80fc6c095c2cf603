/*
 * Builds a list row entirely in code: a horizontal strip holding a 40 dp image, a text column and
 * a badge, followed by a 1 px separator. The constructor creates the views once and keeps them in
 * fields. bind then fills them from a ListCardItem and hides the badge, the date and the progress
 * bar when the item has none.
 */
package sd;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.Glide;
import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;
import cards.ListCard;

/**
 * One row of the what's-up list: image, title, group, badge, date and an optional progress bar,
 * closed by a separator (R.id.separator) that the screen hides on the last row.
 */
public class ListCardView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView groupView;
    private final TextView badgeView;
    private final TextView dateView;
    private final ProgressBar progressBar;

    public ListCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = AppHelper.dpToPx(12);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        // The image is a fixed 40 by 40 dp square, converted to pixels once.
        int size = AppHelper.dpToPx(40);
        row.addView(imageView, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(context);
        groupView = new TextView(context);
        dateView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        texts.addView(titleView);
        texts.addView(groupView);
        texts.addView(progressBar);
        texts.addView(dateView);
        // A width of 0 with a weight of 1 lets the text column take all the space left after the
        // image and the badge, which pushes the badge to the right edge.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        badgeView = new TextView(context);
        row.addView(badgeView);
        addView(row);

        FrameLayout separator = new FrameLayout(context);
        // The fixed id lets the screen find this separator with findViewById in order to hide it.
        separator.setId(R.id.separator);
        separator.setBackgroundColor(getResources().getColor(R.color.wall_separator));
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void bind(ListCard.ListCardItem item) {
        titleView.setText(item.getTitle());
        titleView.setTextColor(AppUtils.primaryColor);
        groupView.setText(item.getGroupName());
        badgeView.setText(item.getBadge());
        // TextUtils.isEmpty is true for null as well as for empty text, so a missing badge is
        // removed from the layout instead of leaving a blank gap.
        badgeView.setVisibility(TextUtils.isEmpty(item.getBadge()) ? View.GONE : View.VISIBLE);
        dateView.setText(item.getDate());
        dateView.setVisibility(TextUtils.isEmpty(item.getDate()) ? View.GONE : View.VISIBLE);
        if (item.hasProgress()) {
            progressBar.setVisibility(View.VISIBLE);
            // setProgress takes an int against a max of 100; if getPercent holds a fraction, the
            // cast drops it, so 42.9 shows as 42.
            progressBar.setProgress((int) item.getPercent());
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(getContext()).load(item.getImage()).into(imageView);
        }
    }
}
