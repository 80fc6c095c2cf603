/*
 * Builds ImageEditorActivity with a picked image URI but does not run its lifecycle, then
 * constructs the presenter by hand to pin where construction stops.
 */
package com.valtevel.woworker.ui.cropper.image_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * ImageEditorActivity.onCreate builds its presenter first; the presenter's model opens AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageEditorPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void aPickedImageReachesTheEditorAndStopsAtTheDatabaseKey() {
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        // get() without setup() leaves onCreate unrun, so the activity does not build a presenter
        // of its own before the one under test.
        ImageEditorActivity screen = Robolectric.buildActivity(ImageEditorActivity.class, picked).get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new ImageEditorPresenter(screen));

        // The message, the initKey frame and the ImageEditorModel constructor frame together place
        // the failure in the model's database opening, not in the intent's data.
        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, ImageEditorModel.class.getName() + ".<init>"));
    }
}
