/*
 * Shows how ChatFragment behaves under Robolectric with an incomplete host: adding it to an
 * activity throws in BaseFragment.onCreate before its view exists. The other tests therefore set
 * the presenter and binding fields directly and drive the CommentView input bar. Each presenter is
 * a dynamic proxy over ChatView that answers by method name and returns a default for everything
 * else. Statics are reset before each test.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ClipDescription;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.fragment.app.FragmentActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;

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

import databinding.ChatBinding;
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
        // newInstance is called on a throwaway fragment, and its result, which carries the area,
        // is the one added.
        ChatFragment chat = new ChatFragment().newInstance(area, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        try {
            // commitNow runs the fragment's lifecycle synchronously, so the exception surfaces
            // inside this try and not on a later looper pass.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
            // A successful add fails the test.
            fail();
        } catch (IllegalArgumentException stop) {
            // The message and two stack frames pin where the add stops: in AppDatabase.initKey,
            // reached from BaseFragment.onCreate.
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
        // Only sendTextMessage is recorded. Boolean methods answer false and int methods answer 0
        // because a proxy returning null for a primitive return type throws on unboxing.
        chat.presenter = (ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class<?>[]{ChatView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendTextMessage")) {
                        sent.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                });
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentView bar = new CommentView(activity, null);
        // The fragment is the bar's ICommentView, so the send button reaches chat, which forwards
        // the text to its presenter.
        bar.setICommentView(chat);

        // Three clicks are made: an empty string, whitespace with a newline, and padded text. Only
        // the last reaches the presenter, and it arrives untrimmed.
        bar.setText("");
        bar.findViewById(R.id.comment_send).performClick();
        bar.setText("  \n ");
        bar.findViewById(R.id.comment_send).performClick();
        bar.setText(" hola ");
        bar.findViewById(R.id.comment_send).performClick();

        assertEquals(Arrays.asList(" hola "), sent);
    }

    @Test
    public void theInputCanBeUsedOnlyWhereTheChatCanBeWritten() {
        CompanyArea area = new CompanyArea();
        area.setId("area-7");
        ChatFragment chat = new ChatFragment().newInstance(area, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Adding the chat stops in BaseFragment.onCreate (above), and its layout would stop at the
        // typing row's inflater: the input alone is bound, made in a chat screen that isn't created
        // (its onCreate stops at the session too).
        assertThrows(IllegalArgumentException.class,
                () -> host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow());
        RelativeLayout layout = new RelativeLayout(host);
        CommentView input = new CommentView(Robolectric.buildActivity(RoomChatActivity.class).get(), null);
        input.setId(R.id.comment_view);
        layout.addView(input);
        // ChatBinding.bind finds the CommentView by R.id.comment_view inside the layout, which is
        // why the id is set before binding.
        chat.binding = ChatBinding.bind(layout);
        // A one-element array lets the lambda read a flag that the test flips later, since
        // captured locals must be effectively final.
        boolean[] writable = {false};
        chat.presenter = (ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class<?>[]{ChatView.class},
                (proxy, method, args) -> method.getName().equals("canWrite") ? writable[0]
                        : method.getName().equals("getCurrentText") ? "Only the admins write here"
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);

        // With canWrite false, the input shows the presenter's current text and its text view is
        // disabled.
        chat.setupCommentInput();
        assertEquals("Only the admins write here", input.getText());
        assertFalse(input.getTextView().isEnabled());

        // Where the chat can be written, the input's hint is looked up first, in LanguageManager,
        // which has no instance without the database.
        writable[0] = true;
        NullPointerException stop = assertThrows(NullPointerException.class, chat::setupCommentInput);
        // The first app frame must be LanguageManager.getString, reached from setupCommentInput,
        // which shows that the writable branch ran.
        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.chat.ChatFragment.setupCommentInput"));
    }

    @Test
    public void theInputTellsTheKeyboardItTakesImagesAndGifs() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentView bar = new CommentView(activity, null);
        EditorInfo editorInfo = new EditorInfo();
        // onCreateInputConnection fills editorInfo with the content MIME types that the editor
        // declares.
        bar.getTextView().onCreateInputConnection(editorInfo);

        // A keyboard offers content only of a type the editor lists.
        List<String> accepted = Arrays.asList(EditorInfoCompat.getContentMimeTypes(editorInfo));
        assertTrue(accepted.stream().anyMatch(type -> ClipDescription.compareMimeTypes("image/gif", type)));
        assertTrue(accepted.stream().anyMatch(type -> ClipDescription.compareMimeTypes("image/png", type)));
    }
}
