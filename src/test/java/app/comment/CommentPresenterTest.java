package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * Composing and sending a comment: AddCommentActivity builds this presenter on its repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentPresenterTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void composingACommentStopsWhereItsRepositoryOpensTheDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        CommentFormView screen = (CommentFormView) Proxy.newProxyInstance(CommentFormView.class.getClassLoader(),
                new Class<?>[]{CommentFormView.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context : null);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new CommentPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.comment.CommentRepository.<init>"));
    }
}
