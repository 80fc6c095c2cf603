/*
 * Builds incoming and own chat message rows, with view holders inflated from the generated
 * bindings, and checks how far binding gets under Robolectric. The message helper fixes every
 * MsgChat argument except the sender, text, images, audio URL and location. One test pins, for
 * each content kind, which view's setup throws while MessageContent.bind runs. The other overrides
 * the presenter's popup builder to record whether a long press treats the row as another user's
 * message.
 */
package cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.UserChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.ChatFragmentPresenter;
import app.popup.PopupItem;
import databinding.OtherMessageBinding;
import databinding.OwnMessageBinding;
import support.AppStatics;
import support.Stops;

/**
 * The chat's message rows, built as ChatAdapter.onBindViewHolder builds them. The adapter opens the
 * database in its constructor (initKey), so the rows are built here without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageRowsTest {

    /**
     * A FragmentActivity built again before each test supplies the context and inflater for every
     * row.
     */
    private Activity screen;
    /**
     * Passed as the message list to every binder; it stays empty in these tests.
     */
    private final ArrayList<com.happydonia.exoplayer.models.FeedEntry> messages = new ArrayList<>();

    @Before
    public void setUp() {
        AppStatics.reset();
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The guid is "guid-" plus the text, so each message in a test has its own id; the other
     * arguments are fixed and no test checks them.
     */
    private static MsgChat message(String userId, String text, ArrayList<String> images, String audioUrl, LocationEvent location) {
        return new MsgChat("guid-" + text, "area-7", new UserChat(userId, "Ana Gil", null), text, null, images, null,
                audioUrl, 12, location, null, null, null, 0, "2024-05-02 10:15:00", true, 0, null);
    }

    /**
     * Each call inflates a new incoming row with attachToRoot false, so the FrameLayout is only a
     * layout parent and never holds the row.
     */
    private IncomingMessageBinder.ViewHolder incomingRow() {
        return new IncomingMessageBinder.ViewHolder(OtherMessageBinding.inflate(LayoutInflater.from(screen), new FrameLayout(screen), false));
    }

    @Test
    public void anAudioAnImageAndALocationMessageEachReachTheirViewInTheRow() {
        LocationEvent office = new Gson().fromJson("{\"title\":\"Office\",\"latitude\":\"41.38\",\"longitude\":\"2.17\"}", LocationEvent.class);
        // These line up by index with the frames in views: an audio URL, a one-image list, then a
        // location.
        MsgChat[] contents = {
                message("u2", "voice", null, "https://files.example/voice/a1.m4a", null),
                message("u2", "photo", new ArrayList<>(Arrays.asList("https://files.example/p1.jpg")), null, null),
                message("u2", "place", null, null, office)};
        String[] views = {
                "com.valtevel.woworker.customviews.AudioMessageView.setupViews",
                "com.valtevel.woworker.customviews.MediaPost.initViews",
                "app.map.LocationMapView.initViews"};

        for (int i = 0; i < contents.length; i++) {
            MsgChat content = contents[i];
            // Each view asks for the layout inflater under a hidden name and gets none.
            NullPointerException stop = assertThrows(NullPointerException.class, () -> new IncomingMessageBinder(screen, null,
                    content, messages, incomingRow(), true, false, false, false, null, null, null));
            // The expected frame is the assertion message, so a failure names the content kind
            // that went wrong.
            assertTrue(views[i], Stops.thrownIn(stop, views[i]));
            // Every content kind must throw from inside MessageContent.bind, which shows the
            // binder sent it there.
            assertTrue(Stops.thrownIn(stop, "cells.MessageContent.bind"));
        }
    }

    @Test
    public void aLongPressAsksForTheMenuOfAnotherUsersMessageOnlyOnAnotherUsersRow() {
        ArrayList<Boolean> anotherUsers = new ArrayList<>();
        // The anonymous presenter records the othersMessage flag of each popup build before
        // handing over to the normal options.
        ChatFragmentPresenter presenter = new ChatFragmentPresenter() {
            @Override
            protected ArrayList<PopupItem> buildPopupOptions(MsgChat chat, boolean othersMessage) {
                anotherUsers.add(othersMessage);
                return super.buildPopupOptions(chat, othersMessage);
            }
        };
        IncomingMessageBinder.ViewHolder theirs = incomingRow();
        ImagesFolderProvider.ViewHolder mine = new ImagesFolderProvider.ViewHolder(
                OwnMessageBinding.inflate(LayoutInflater.from(screen), new FrameLayout(screen), false));
        // u2 sends the incoming row and u1 the own row; the same presenter fills both listener
        // arguments of each binder.
        new IncomingMessageBinder(screen, null, message("u2", "See you at ten", null, null, null), messages, theirs,
                true, false, false, false, presenter, presenter, null);
        new ImagesFolderProvider(screen, null, message("u1", "On my way", null, null, null), messages, mine,
                true, false, false, false, presenter, presenter, null);

        // The menu's first option takes its title from LanguageManager, which has none without the
        // database.
        NullPointerException stop = assertThrows(NullPointerException.class, theirs.itemView::performLongClick);
        // The own row's long press throws too, so both popup builds ran before their exceptions
        // and two flags were recorded.
        assertThrows(NullPointerException.class, mine.itemView::performLongClick);

        // The first frame that Stops.appFrames lists for the incoming row's exception must be
        // LanguageManager.getString, not the popup code.
        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        // The order follows the clicks: the incoming row reports true, the own row false.
        assertEquals(Arrays.asList(true, false), anotherUsers);
    }
}
