package com.valtevel.woworker.ui.profile.evaluations.evaluations_group;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.model.ProfileInfo;
import evaluation.EvaluationsGroupView;
import evaluation.ExpandableHeaderAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The evaluations are listed one group per evaluation with its periods as children; no
 * evaluations show the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvaluationsGroupPresenterImplTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    private EvaluationsGroupPresenterImpl presenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return new EvaluationsGroupPresenterImpl((EvaluationsGroupView) Proxy.newProxyInstance(
                EvaluationsGroupView.class.getClassLoader(), new Class[]{EvaluationsGroupView.class},
                (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return method.getName().equals("getActivity") ? activity : null;
                }));
    }

    @Test
    public void evaluationsAreListedWithTheirPeriods() {
        EvaluationsGroupPresenterImpl presenter = presenter();

        presenter.showResult(new Gson().fromJson("{\"evaluations\":[{\"title\":\"2024\",\"periods\":[{},{}]},"
                + "{\"title\":\"2025\",\"periods\":[]}]}", ProfileInfo.class));

        ExpandableHeaderAdapter adapter = (ExpandableHeaderAdapter) calls.get("showEvaluations")[0];
        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        assertTrue(calls.containsKey("hideEmptyState"));
    }

    @Test
    public void noEvaluationsShowTheEmptyState() {
        EvaluationsGroupPresenterImpl presenter = presenter();

        presenter.showResult(new ProfileInfo());

        assertTrue(calls.containsKey("showEmptyState"));
        assertEquals(0, presenter.getItemCount());
    }
}
