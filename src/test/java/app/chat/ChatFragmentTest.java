package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.customviews.CommentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatFragmentTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void openingAConversationStopsWhereTheFragmentLooksUpTheSession() {
        // Every fragment built on BaseFragment (the ticket list, the signature screen, ...) stops here.
        CompanyArea area = new CompanyArea();
        area.setId("area-7");
        ChatFragment chat = new ChatFragment().newInstance(area, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
            fail();
        } catch (IllegalArgumentException stop) {
            assertEquals("bad base-64", stop.getMessage());
            assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
            assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.BaseFragment.onCreate"));
        }
        // The chat's own view and presenter were never reached.
        assertNull(chat.binding);
    }

    @Test
    public void theSendButtonHandsOnTypedTextButNeverABlankMessage() {
        List<String> sent = new ArrayList<>();
        ChatFragment chat = new ChatFragment();
        chat.presenter = (ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class<?>[]{ChatView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showToast")) {
                        sent.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                });
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentView bar = new CommentView(activity, null);
        bar.setICommentView(chat);

        bar.setText("");
        bar.findViewById(R.id.comment_send).performClick();
        bar.setText("  \n ");
        bar.findViewById(R.id.comment_send).performClick();
        bar.setText(" hola ");
        bar.findViewById(R.id.comment_send).performClick();

        assertEquals(Arrays.asList(" hola "), sent);
    }
}
