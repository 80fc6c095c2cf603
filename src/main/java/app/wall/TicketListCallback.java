package app.wall;

import android.app.Activity;
import android.text.TextUtils;

import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

/**
 * What a profile page may show and do, depending on whether it is the user's own page: session
 * options and every data entry on the own page; on another user's page only the entries visible
 * to others.
 */
public class TicketListCallback {

    private final Activity activity;
    private final boolean own;

    public TicketListCallback(Activity activity, boolean own) {
        this.activity = activity;
        this.own = own;
    }

    /**
     * Session options (add or change a session) are offered on the own page only.
     */
    public boolean isAllowed() {
        return own;
    }

    /**
     * On the own page every entry is kept; otherwise hidden entries and entries not visible to
     * other users are left out. The order of the list is kept.
     */
    public ArrayList<UserInfo> prepare(ArrayList<UserInfo> infos) {
        ArrayList<UserInfo> result = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (infos != null) {
            for (UserInfo info : infos) {
                // own short-circuits the test, so on the own page the visibility flags are never
                // read.
                if (own || (info.isVisibleToUser() && !info.isHidden())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * A button in the primary colour for the given user, tagged with the user id; none without
     * an id.
     */
    public ButtonView createButton(String userId) {
        // Callers must handle the null returned for a null or empty id.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        ButtonView button = new ButtonView(activity);
        button.setColorButton(AppUtils.primaryColor);
        // The tag lets a click handler recover which user the button is for.
        button.setTag(userId);
        return button;
    }
}
