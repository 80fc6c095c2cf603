/*
 * Checks PeriodDetailAdapter's row count for a period and how its actions reach the presenter. The
 * presenter is a Recorder proxy whose list holds the name of each method called on it.
 */
package contracts;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.UserPeriodComplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A period that can be answered ends with its actions, whose answers go to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeriodDetailAdapterTest {

    @Test
    public void anAnswerablePeriodEndsWithItsActionsWhoseAnswersReachThePresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        IPeriodDetailPresenter presenter = Recorder.view(IPeriodDetailPresenter.class, calls);
        UserPeriodComplete period = new UserPeriodComplete();

        // With the fourth argument true the adapter has two rows; with false it has three, and the
        // extra row at position 2 holds the actions.
        assertEquals(2, new PeriodDetailAdapter(activity, period, 207, true, null, presenter).getItemCount());

        PeriodDetailAdapter adapter = new PeriodDetailAdapter(activity, period, 207, false, null, presenter);
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder actions = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(2));
        // Binding the actions row throws a NullPointerException from EvaluationActionsView.init,
        // so the row's own controls are not exercised. submitEvaluation is called directly
        // instead, and exactly one onAnswer must reach the presenter.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> adapter.onBindViewHolder(actions, 2));
        assertTrue(Stops.thrownIn(stop, "app.evaluation.ui.EvaluationActionsView.init"));

        adapter.submitEvaluation(3, "done", 207);
        assertEquals(List.of("onAnswer"), calls);
    }
}
