package app.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppHelper;

/**
 * A video cell: the thumbnail with a play label over it. Playing tells the listener and opens the
 * stream in the system player; the download address is offered only while downloads are active.
 */
public class VideoPlayerView extends RelativeLayout {

    public interface PlayerListener {
        void onPlay();
    }

    private final ImageView thumbnail;
    private final TextView playLabel;
    private String streamUrl;
    private String downloadUrl;
    private Object label;
    private boolean activeDownload;
    private PlayerListener listener;

    public VideoPlayerView(Context context) {
        super(context);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setAdjustViewBounds(true);
        // The thumbnail has a fixed height of 200 dp and fills the width, cropping the picture to
        // fit.
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, AppHelper.dpToPx(200)));

        playLabel = new TextView(context);
        playLabel.setText("\u25B6");
        playLabel.setTextSize(32);
        playLabel.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(playLabel, params);

        // The whole cell takes the tap, not just the play label.
        setOnClickListener(this::onPlayClicked);
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }

    /**
     * Clears the source, so a recycled cell does not keep the previous video.
     */
    public void reset() {
        // The thumbnail image, the activeDownload flag and the listener are kept. Only the source
        // and the label are cleared.
        streamUrl = null;
        downloadUrl = null;
        label = null;
        playLabel.setVisibility(View.GONE);
    }

    public void prepare() {
        reset();
    }

    public void initPlayer() {
        reset();
    }

    public void setSource(String streamUrl, String downloadUrl) {
        this.streamUrl = streamUrl;
        this.downloadUrl = downloadUrl;
        // With no stream address the play label is hidden and a tap does nothing.
        playLabel.setVisibility(TextUtils.isEmpty(streamUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * The same address serves for playing and downloading; the label (a name or a duration) is
     * kept as the description of the video.
     */
    public void setVideo(String url, Object label) {
        setSource(url, url);
        this.label = label;
        // A null label also clears the content description.
        setContentDescription(label != null ? String.valueOf(label) : null);
    }

    public void setActiveDownload(boolean activeDownload) {
        this.activeDownload = activeDownload;
    }

    public String getDownloadUrl() {
        // Null while downloads are inactive, even when an address is set.
        return activeDownload ? downloadUrl : null;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void onPlayClicked(View view) {
        if (TextUtils.isEmpty(streamUrl)) {
            return;
        }
        if (listener != null) {
            // The listener is told before the player is opened, so it fires even when no player is
            // installed.
            listener.onPlay();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndType is used because calling setType after setData would clear the data.
            intent.setDataAndType(Uri.parse(streamUrl), "video/*");
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No player installed: the cell stays as it is.
        }
    }
}
