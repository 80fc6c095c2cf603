package app.viewcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.viewproxy.ViewProxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewTranslationTest {

    @Test
    public void positionsGoStraightToTheViewOnCurrentPlatforms() {
        assertFalse(ViewProxy.NEEDS_PROXY);
        View view = new View(RuntimeEnvironment.getApplication());

        ViewTranslation.setX(view, 42f);
        ViewTranslation.setY(view, 7f);

        assertEquals(42f, view.getX(), 0f);
        assertEquals(7f, ViewTranslation.getY(view), 0f);
    }
}
