/*
 * Checks row recycling in CoworkerAdapter. One view holder is bound first to a coworker with
 * block_type 0 and then to one with block_type 2, and its follow button is clicked. The button
 * must still be visible, yet the click must not reach the follow listener, which records the
 * clicked view's tag.
 */
package app.coworkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Coworker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserSession;

/**
 * The coworker list's rows: a followable coworker's row carries the follow button, a blocked one
 * shows its block icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoworkerAdapterTest {

    @Test
    public void aRowRecycledForABlockedCoworkerDoesNotFollowThePreviousOne() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The viewer has personal_wall_enabled set to 1, and the adapter gets this session as a
        // constructor argument.
        UserSession viewer = new Gson().fromJson("{\"id\":\"me\",\"config\":{\"personal_wall_enabled\":1}}", UserSession.class);
        Coworker ana = new Gson().fromJson("{\"id\":\"c1\",\"name\":\"Ana\",\"image\":\"\",\"block_type\":0}", Coworker.class);
        Coworker joan = new Gson().fromJson("{\"id\":\"c2\",\"name\":\"Joan\",\"image\":\"\",\"block_type\":2}", Coworker.class);
        List<Object> followed = new ArrayList<>();
        // The listener adds the clicked view's tag, so any click that reaches it leaves an entry
        // in followed.
        CoworkerAdapter adapter = new CoworkerAdapter(screen, new ArrayList<>(Arrays.asList(ana, joan)), 0, true, false,
                v -> followed.add(v.getTag()), viewer, null, false);

        // Creates one holder with view type 1, then binds it to both positions in turn, as a
        // RecyclerView does when it reuses a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 1);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        View button = ((CoworkerAdapter.CoworkerViewHolder) row).followButton;
        button.performClick();

        assertEquals(View.VISIBLE, button.getVisibility());
        // On failure the list is printed, showing which tag the click carried.
        assertTrue(followed.toString(), followed.isEmpty());
    }
}
