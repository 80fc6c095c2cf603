/*
 * Inflates the create-group layout through the activity's inflater and follows the
 * InflateException's cause chain, checking that the innermost cause is a NullPointerException
 * thrown from ButtonView.initView.
 */
package com.valtevel.woworker.ui.personal_groups.create_group.add_member;

import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import databinding.ActivityCreateBinding;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Choosing a new group's members: the add button, which follows the selection, is a ButtonView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreateGroupAddMembersActivityTest {

    @Test
    public void theScreensAddButtonStopsAtItsInflater() {
        // Only the activity's inflater is used, so its lifecycle is not run.
        CreateGroupAddMembersActivity screen = Robolectric.buildActivity(CreateGroupAddMembersActivity.class).get();

        InflateException stop = assertThrows(InflateException.class,
                () -> ActivityCreateBinding.inflate(screen.getLayoutInflater()));

        // Inflation can wrap a view constructor's exception more than once, so the loop follows
        // getCause until no further cause remains.
        Throwable cause = stop;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertTrue(cause instanceof NullPointerException);
        assertTrue(Stops.thrownIn(cause, "com.valtevel.woworker.customviews.button_happy.ButtonView.initView"));
    }
}
