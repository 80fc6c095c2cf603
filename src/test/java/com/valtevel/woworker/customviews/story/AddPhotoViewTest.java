package com.valtevel.woworker.customviews.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

        StackTraceElement frame = java.util.Arrays.stream(stop.getStackTrace())
                .filter(f -> f.getClassName().startsWith("com.valtevel")).findFirst().get();
        assertEquals("com.valtevel.woworker.customviews.story.AddPhotoView.initView", frame.getClassName() + "." + frame.getMethodName());
    }
}
