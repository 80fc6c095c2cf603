package com.valtevel.woworker.customviews.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.ArticlePreview;
import share.MediaClickListener;

/**
 * The link preview card of a post or comment, drawn from a preview the app already holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareViewTest {

    @Test
    public void aPreviewWithoutSourceShowsItsDescriptionOnceAndTheLinkHostAsSource() {
        String url = "https://news.example.org/today";
        ShareView view = new ShareView(RuntimeEnvironment.getApplication());

        view.load(url, new MediaClickListener(url, new ArticlePreview("Title", "Summary", ""), null, false, null));

        String text = ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
        assertTrue(text, text.endsWith("news.example.org"));
        assertEquals(text.indexOf("Summary"), text.lastIndexOf("Summary"));
    }
}
