/*
 * Passes a UserProfile that Gson parses, holding one card, straight to the presenter's onSuccess,
 * and expects the recorded view to get showCards. The MemoryStore shadow is active, and its static
 * rows are cleared before each test, so nothing from an earlier test counts as already loaded.
 */
package app.profile.cards;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserProfile;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * The profile cards screen shows what the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class ProfileCardPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
        // Clearing rows empties the shadow's data, which is the "none were loaded before"
        // condition.
        MemoryStore.rows.clear();
    }

    @Test
    public void cardsFromTheServerShowWhenNoneWereLoadedBefore() {
        List<String> calls = new ArrayList<>();
        // calls collects the view calls by name, which the assertion below searches for
        // "showCards".
        ProfileCardPresenter presenter = new ProfileCardPresenter(Recorder.view(ProfileCardView.class, calls), new Intent());
        // A single empty card object is enough, together with id "7" and status 1.
        String json = "{\"id\":\"7\",\"status\":1,\"cards\":[{}]}";

        // onSuccess takes both the parsed profile and the raw json, so the same string supplies
        // both.
        presenter.onSuccess(new Gson().fromJson(json, UserProfile.class), json);

        assertTrue(calls.contains("showCards"));
    }
}
