// Stand-in for the full-screen video container of the maker's own player library
// (com.happydonia.exoplayer), which is not available. Written from its callers: a thumbnail shown
// until the video starts, then the framework's VideoView playing the video's address, and a
// listener told when the video has played to its end.
package com.happydonia.exoplayer.views;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.happydonia.exoplayer.models.VideoInfo;

public class MediaContainerFull extends FrameLayout {

    public interface PlayerListener {
        void onVideoEnded();
    }

    private final ImageView thumbnail;
    private final VideoView videoView;
    private PlayerListener playerListener;
    private boolean activeDownload;
    private boolean playing;

    public MediaContainerFull(Context context) {
        super(context);
        thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoView = new VideoView(context);
    }

    /** The image shown until the video starts. */
    public ImageView getThumbnail() {
        return thumbnail;
    }

    /** Lays out the player under its thumbnail. */
    public void prepare() {
        removeAllViews();
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Whether the player offers its controls (seek, pause) while the video plays. */
    public void setActiveDownload(boolean activeDownload) {
        this.activeDownload = activeDownload;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void loadVideo(VideoInfo video) {
        if (activeDownload) {
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(this);
            videoView.setMediaController(controller);
        }
        videoView.setOnPreparedListener(player -> {
            thumbnail.setVisibility(View.GONE);
            videoView.start();
            playing = true;
        });
        videoView.setOnCompletionListener(player -> {
            playing = false;
            if (playerListener != null) {
                playerListener.onVideoEnded();
            }
        });
        videoView.setVideoURI(Uri.parse(video.getUrl()));
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void resume() {
        if (playing && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void release() {
        playing = false;
        videoView.stopPlayback();
    }
}
