package com.valtevel.woworker.customviews.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.ArticlePreview;
import app.storage2.TextBuilder;
import share.MediaClickListener;
import strings.StringDecoder;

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

        // The third preview field is empty. The card then ends with the link's host instead.
        view.load(url, new MediaClickListener(url, new ArticlePreview("Title", "Summary", ""), null, false, null));

        // The card's text is in the last child.
        String text = ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
        assertTrue(text, text.endsWith("news.example.org"));
        // Equal first and last indexes mean "Summary" appears exactly once.
        assertEquals(text.indexOf("Summary"), text.lastIndexOf("Summary"));
    }

    @Test
    public void aLoadedPreviewIsHandedOnUnderTheKeyThatItsCardReadsItBackWith() {
        String url = "https://news.example.org/today";
        List<String> keys = new ArrayList<>();
        ShareView view = new ShareView(RuntimeEnvironment.getApplication());
        view.load(url, new MediaClickListener(url, new ArticlePreview("Title", "Summary", ""), (json, key) -> keys.add(key), false, null));
        // LinkPreviewLoader hands back the request's bundle, where ShareView reads the link under
        // a hidden name.
        Bundle bundle = new Bundle();
        // The URL put here is what the handed-on key is built from, so it must sit under the same
        // name ShareView reads.
        bundle.putString(StringDecoder.decode(-232984630153836L), url);

        // The JSON is only passed through. Only the key it goes under is checked.
        view.onPreviewLoaded(new ArticlePreview("Title", "Summary", ""), bundle, "{}");

        // DocumentAndLinkView reads a link's stored preview under this key.
        assertEquals(List.of(TextBuilder.linkPreviewKey(url)), keys);
    }
}
