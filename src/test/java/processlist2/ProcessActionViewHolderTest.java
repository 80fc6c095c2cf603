/*
 * Checks ProcessActionViewHolder.bind on two steps that differ in their fourth constructor
 * argument. With 2, the step shows its title at full opacity and a tap hands the step, as the
 * view's tag, to the listener. With 0, the row is drawn at 0.4 alpha and a tap reaches no
 * listener.
 */
package processlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.process.ProcessStep;
import databinding.ItemBinding;

/**
 * A step of an opened process: which steps the user can tap through to, and which are dimmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessActionViewHolderTest {

    /**
     * JUnit creates a new instance for each test method, so these fields are rebuilt every time
     * and the opened list starts empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
    private final ProcessActionViewHolder holder = new ProcessActionViewHolder(binding);
    private final List<Object> opened = new ArrayList<>();
    private final View.OnClickListener open = view -> opened.add(view.getTag());

    @Test
    public void aReachableStepShowsItsNameAndOpensWhenTapped() {
        ProcessStep step = new ProcessStep("label", "description", -1, 2, "key", null, "Sign the contract");

        holder.bind(step, true, open, null);
        holder.itemView.performClick();

        assertEquals("Sign the contract", binding.title.getText().toString());
        assertEquals(1.0f, holder.itemView.getAlpha(), 0f);
        assertEquals(1, opened.size());
        // Identity is checked rather than equality: the tag must be the very step that was bound.
        assertTrue(opened.get(0) == step);
    }

    @Test
    public void aStepNotYetReachedIsDimmedAndIgnoresTaps() {
        holder.bind(new ProcessStep("label", "description", -1, 0, "key", null, "Approve"), true, open, null);
        holder.itemView.performClick();

        assertEquals(0.4f, holder.itemView.getAlpha(), 0f);
        assertTrue(opened.isEmpty());
    }
}
