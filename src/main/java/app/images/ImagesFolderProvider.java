package app.images;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;

import app.model.UserProfile;
import app.model.UserSession;
import app.wall.MessageAdapter;

/**
 * The profile's status card: the way to the user's own wall and back home. A tap hands the row to
 * the listener, which opens the screen.
 */
public class ImagesFolderProvider extends LinearLayout {

    private final MessageAdapter listener;

    public ImagesFolderProvider(Context context, UserProfile sender, UserSession session, MessageAdapter listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        bind(sender, session);
    }

    /**
     * The wall row shows only on the signed-in user's own profile.
     */
    public void bind(UserProfile sender, UserSession session) {
        // Earlier rows are cleared so bind can run again without duplicating them.
        removeAllViews();
        // A null sender id never matches, so only the home row appears. When the wall row is
        // shown, it sits above the home row.
        if (sender.getId() != null && sender.getId().equals(session.getId())) {
            addRow(R.string.profile_card_wall, row -> listener.openUserIntent(row));
        }
        addRow(R.string.profile_card_home, row -> listener.openProfileCard(row));
    }

    private void addRow(int label, RowAction action) {
        RelativeLayout row = new RelativeLayout(getContext());
        // This is 14 dp in pixels for the screen density, e.g. 28 px at density 2.0; the cast
        // drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(getContext());
        text.setText(label);
        row.addView(text);
        // The listener gets the tapped row view, not the profile.
        row.setOnClickListener(v -> action.open(row));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private interface RowAction {
        void open(RelativeLayout row);
    }
}
