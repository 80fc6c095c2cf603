/*
 * Builds a horizontal row of two text views in code. The tag text fills the free width, and a "+"
 * label sits at the end. Both taps go to one IHashtagEvent listener and carry the current Hashtag.
 */
package hashtag;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.Hashtag;
import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;

/**
 * Shows a story's hashtag with its use count. Tapping the tag opens its stories; tapping the
 * publish label opens the area where a story with this tag can be written.
 */
public class HashtagView extends LinearLayout {

    public interface IHashtagEvent {
        void onHashtagClick(Hashtag hashtag);

        void openHashtagArea(Hashtag hashtag);
    }

    /**
     * groupId is stored only to be returned by getGroupId; nothing else in this view reads it.
     */
    private final int groupId;
    private final TextView tagView;
    private final TextView publishView;
    private Hashtag hashtag;
    private IHashtagEvent listener;

    public HashtagView(Activity activity, int groupId) {
        super(activity);
        this.groupId = groupId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppHelper.dpToPx(4);
        setPadding(0, padding, 0, padding);

        tagView = new TextView(activity);
        tagView.setTextColor(AppUtils.primaryColor);
        // A tap does nothing until both setHashtag and setIHashtagEvent have been called.
        tagView.setOnClickListener(v -> {
            if (listener != null && hashtag != null) {
                listener.onHashtagClick(hashtag);
            }
        });
        // Width 0 with weight 1 makes the tag take all the width the "+" label leaves free, which
        // keeps the label at the end of the row.
        addView(tagView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        publishView = new TextView(activity);
        publishView.setText("+");
        publishView.setTextColor(AppUtils.primaryColor);
        // With padding at 4 dp, the label gets 8 dp on each side, which widens its tap area.
        publishView.setPadding(padding * 2, 0, padding * 2, 0);
        publishView.setOnClickListener(v -> {
            if (listener != null && hashtag != null) {
                listener.openHashtagArea(hashtag);
            }
        });
        addView(publishView);
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Shows "#tag" followed by the use count when the count is positive.
     */
    public void setHashtag(Hashtag hashtag) {
        // hashtag must not be null, because its getters are called at once. With tag "news" and
        // total 3 the text is "#news (3)"; with total 0 it is "#news".
        this.hashtag = hashtag;
        String text = "#" + hashtag.getHashtag();
        if (hashtag.getTotal() > 0) {
            text += " (" + hashtag.getTotal() + ")";
        }
        tagView.setText(text);
    }

    public void setIHashtagEvent(IHashtagEvent listener) {
        this.listener = listener;
    }
}
