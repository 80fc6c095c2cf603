package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A note added to an evaluation period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddNotesPresenterImplTest {

    private static final List<String> CONTEXT_GETTERS = Arrays.asList("getContext", "getActivity");

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void addingANoteStopsAtTheDatabaseKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddNotesView view = (AddNotesView) Proxy.newProxyInstance(AddNotesView.class.getClassLoader(),
                new Class[]{AddNotesView.class},
                (proxy, method, args) -> CONTEXT_GETTERS.contains(method.getName()) ? activity : null);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new AddNotesPresenterImpl(view, new Intent(activity, AddNotesActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, AddNotesRequests.class.getName() + ".<init>"));
    }
}
