package com.valtevel.woworker.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valtevel.woworker.beans.Destination;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat.compose.ComposeData;
import strings.StringDecoder;
import support.AppStatics;

/**
 * What ShareActivity builds from a shared Intent goes back to its caller as ComposeData once a
 * destination is picked; the chat and the new post show the subject first, then the body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareActivityTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void aSharedTitleAndMessageBecomeTheSubjectAndTheBody() {
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).get();

        screen.handleTextAndTitle(new Intent()
                .putExtra(StringDecoder.decode(-505483125215852L), "Quarterly meeting")
                .putExtra(StringDecoder.decode(-505371456066156L), "Room 4 at ten"));
        screen.onDestinationPicked(new Destination("Team"));

        ComposeData shared = (ComposeData) shadowOf(screen).getResultIntent()
                .getSerializableExtra(StringDecoder.decode(-504151685354092L));
        assertEquals("Quarterly meeting", shared.getSubject());
        assertEquals("Room 4 at ten", shared.getBody());
    }
}
