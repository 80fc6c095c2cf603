package com.valtevel.woworker.ui.profile.evaluations.period_detail;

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

import contracts.IPeriodDetailView;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * An evaluation period's detail, the first step of an evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeriodDetailPresenterTest {

    private static final List<String> CONTEXT_GETTERS = Arrays.asList("getContext", "getActivity");

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void periodOpeningStopsAtTheDatabaseKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPeriodDetailView view = (IPeriodDetailView) Proxy.newProxyInstance(IPeriodDetailView.class.getClassLoader(),
                new Class[]{IPeriodDetailView.class},
                (proxy, method, args) -> CONTEXT_GETTERS.contains(method.getName()) ? activity : null);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new PeriodDetailPresenter(view, new Intent(activity, DetailPeriodActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, PeriodDetailRequests.class.getName() + ".<init>"));
    }
}
