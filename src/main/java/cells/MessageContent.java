package cells;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.beans.AdditionalInfo;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.AudioMessageView;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.chat.ChatAdapter;
import app.chat.ChatListener;
import app.feed2.ActionListener;
import app.feed2.DocumentAndLinkView;
import app.map.LocationMapView;
import app.util.AppHelper;
import share.MediaClickListener;
import util.Constants;

/**
 * What a chat message holds besides its text, shared by the own and the incoming rows: images, or
 * a link in the text, in a MediaPost (as a comment's, with the link's preview from the chat), audio
 * in an AudioMessageView, a location in a LocationMapView, a document in a DocumentAndLinkView.
 * Mentions and links in the text reach the adapter. A video or a contact has no view here.
 */
final class MessageContent {

    /**
     * The document card opens the document itself; the chat has nothing to add.
     */
    private static final ActionListener DOCUMENT_ACTIONS = new ActionListener() {
        @Override
        public void onMediaOpen() {
        }

        @Override
        public void onFinish() {
        }
    };

    private MessageContent() {
    }

    static void bind(Activity activity, MsgChat message, ArrayList<FeedEntry> messages, LinearLayout contentLayout,
                     TextViewCF messageText, ChatListener actionListener, ChatAdapter adapter) {
        // Links are extracted up front but used only when the message holds nothing else.
        ArrayList<String> links = AppUtils.extractTokens(message.getMessage());
        // Only the first kind found is shown: images, then audio, location, document, and a link
        // last.
        if (!message.getImages().isEmpty()) {
            MediaPost post = new MediaPost(activity);
            // Sized images are preferred. The plain list is used when no sizes came with the
            // message.
            post.showImages(message.getImagesSizes().isEmpty() ? message.getImages() : message.getImagesSizes(), false);
            contentLayout.addView(post);
        } else if (!TextUtils.isEmpty(message.getAudioUrl())) {
            AudioMessageView audio = new AudioMessageView(activity, message);
            // Every audio view gets this same id.
            audio.setId(Constants.AUDIO_MESSAGE_ID);
            contentLayout.addView(audio);
        } else if (message.getLocationEvent() != null) {
            contentLayout.addView(new LocationMapView(activity, message, messages));
        } else if (!TextUtils.isEmpty(message.getFileUrl())) {
            contentLayout.addView(new DocumentAndLinkView(activity,
                    new AdditionalInfo(null, message.getFileName(), message.getFileUrl()), DOCUMENT_ACTIONS, false, false));
        } else if (!links.isEmpty()) {
            // Only the first link gets a preview: with two links in the text, the second shows
            // none.
            String url = links.get(0);
            MediaPost post = new MediaPost(activity);
            // Requires an AppCompatActivity. Any other activity here throws ClassCastException.
            post.setLifecycle(((AppCompatActivity) activity).getLifecycle());
            post.bindMedia(false, new MediaClickListener(url, actionListener.getArticlePreview(url), adapter, false,
                    v -> adapter.onItemClicked(url)));
            contentLayout.addView(post);
        }
        // Watchers are cleared before the mentions attach, so a recycled text view drops those of
        // its earlier message.
        messageText.clearTextWatchers();
        AppHelper.attachMentionList(activity, messageText, adapter, message.getMentions());
    }
}
