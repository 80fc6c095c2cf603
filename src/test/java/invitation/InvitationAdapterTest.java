/*
 * Checks that tapping a row's status icon passes that exact Invitation to the listener and adds a
 * progress bar to the row, and that binding the row again removes it. The adapter gets one
 * invitation parsed from JSON and a listener that records toggles. The holder is created and bound
 * by hand, as a RecyclerView would do.
 */
package invitation;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.google.gson.Gson;
import com.valtevel.woworker.beans.Invitation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * A tap on a row's status icon asks to toggle that invitation and shows a spinner until the row is
 * bound again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvitationAdapterTest {

    @Test
    public void tappingTheStatusIconTogglesThatInvitationUntilTheRowIsBoundAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Invitation> invitations = new ArrayList<>();
        invitations.add(new Gson().fromJson("{\"state_assistance\":0,\"coworker\":{\"id\":\"7\",\"name\":\"Ana\"}}", Invitation.class));
        ArrayList<Invitation> toggled = new ArrayList<>();
        InvitationAdapter adapter = new InvitationAdapter(invitations, 1, new InvitationAdapter.InvitationListener() {
            @Override public void onLoadMore() { }
            @Override public Activity getContext() { return activity; }
            @Override public void onInvitationToggled(Invitation invitation) { toggled.add(invitation); }
        });

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        ConstraintLayout row = ((InvitationAdapter.InvitationViewHolder) holder).getLayout();
        // performClick runs the icon's click listener at once, so the toggle and the spinner can
        // be checked straight after it.
        row.findViewById(R.id.iv_cell_activity_user_status).performClick();

        assertEquals(1, toggled.size());
        assertSame(invitations.get(0), toggled.get(0));
        // The spinner is looked up by id within the row. A second bind at the same position clears
        // it, so it lasts only until the row is bound again.
        assertNotNull(row.findViewById(R.id.pb_cell_activity_user_status));
        adapter.onBindViewHolder(holder, 0);
        assertNull(row.findViewById(R.id.pb_cell_activity_user_status));
    }
}
