package com.valtevel.woworker.customviews.story;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.Stops;

/**
 * The media picker in the post, comment and story forms, whose images count toward a post that
 * isn't empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddPhotoViewTest {

    @Test
    public void itStopsWhereItAsksForTheInflaterUnderAHiddenName() {
        // getSystemService gets a placeholder for the inflater's name and answers null.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> new AddPhotoView(RuntimeEnvironment.getApplication(), null));

        // Checking the frame, not just the exception type, keeps a null from elsewhere in
        // construction from passing.
        assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.customviews.story.AddPhotoView.initView"));
    }
}
