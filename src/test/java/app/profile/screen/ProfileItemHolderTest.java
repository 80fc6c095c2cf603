/*
 * Shows two points where the profile area stops at AppDatabase.initKey with the plain Application.
 * Initializing a ProfileItemHolder inflated from ProfileItemBinding fails inside
 * WallPostPresenter's constructor. Building a DetailOptionPresenter fails inside
 * OptionDataSource's constructor. Each case asserts both frames, which fixes which constructor
 * reaches the key. Statics are reset between the cases so the second starts like a separate test.
 */
package app.profile.screen;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.databinding.ProfileItemBinding;
import app.profile.options.DetailOptionPresenter;
import app.profile.options.DetailView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The profile header that the wall binds for a user's profile, and the detail of its options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileItemHolderTest {

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void profileOpeningStopsAtTheDatabaseKey() {
        // A fully set up AppCompatActivity provides the context and the inflater for the binding.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is inflated with a FrameLayout parent for its layout params but left
        // unattached.
        ProfileItemHolder holder = new ProfileItemHolder(ProfileItemBinding.inflate(
                LayoutInflater.from(activity), new FrameLayout(activity), false));

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> holder.initialize(activity, null, false, activity, null));

        // The failure must come from the database key while WallPostPresenter is being built.
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.profile.screen.WallPostPresenter.<init>"));

        // The reset keeps the second case from running on statics the first case touched.
        AppStatics.reset();
        DetailView options = Recorder.view(DetailView.class, new ArrayList<>(), activity);
        // The intent targets ProfileOptionDetailActivity, the screen this presenter's intent
        // opens.
        stop = assertThrows(IllegalArgumentException.class, () -> new DetailOptionPresenter(options,
                new Intent(activity, ProfileOptionDetailActivity.class)));
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        // Here the key is reached through OptionDataSource's constructor instead.
        assertTrue(Stops.thrownIn(stop, "app.profile.options.OptionDataSource.<init>"));
    }
}
