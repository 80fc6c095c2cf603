// Stand-in for the video-playing list of the maker's own player library (com.happydonia.exoplayer),
// which is not available. Written from its callers: a RecyclerView that, when scrolling stops and
// the autoplay setting allows it, plays the video of the most visible entry, muted, in the first
// FrameLayout inside that row, with the framework's VideoView; one player for the whole list.
package com.happydonia.exoplayer.views;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.happydonia.exoplayer.models.AutoplayStatus;
import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;

import java.util.ArrayList;

public class ExoPlayerRecyclerView extends RecyclerView {

    private final VideoView player;
    private ArrayList<FeedEntry> mediaObjects = new ArrayList<>();
    private AutoplayStatus autoplayStatus = AutoplayStatus.AUTOPLAY_STATE_AUTO;
    private View playingRow;

    public ExoPlayerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new VideoView(context);
        player.setOnPreparedListener(media -> {
            media.setVolume(0f, 0f);
            player.start();
        });
        player.setOnErrorListener((media, what, extra) -> {
            releasePlayer();
            return true;
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == playingRow) {
                    releasePlayer();
                }
            }
        });
    }

    /** The entries behind the adapter's rows, in the same order. */
    public void setMediaObjects(ArrayList<FeedEntry> mediaObjects) {
        this.mediaObjects = mediaObjects != null ? mediaObjects : new ArrayList<>();
    }

    public void setAutoplayStatus(AutoplayStatus autoplayStatus) {
        this.autoplayStatus = autoplayStatus;
        if (!autoplayAllowed()) {
            releasePlayer();
        }
    }

    public void pausePlayer() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayer() {
        if (playingRow != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void releasePlayer() {
        player.stopPlayback();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        playingRow = null;
    }

    private boolean autoplayAllowed() {
        if (autoplayStatus == AutoplayStatus.AUTOPLAY_STATE_NEVER) {
            return false;
        }
        if (autoplayStatus == AutoplayStatus.AUTOPLAY_STATE_FOREVER) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && !manager.isActiveNetworkMetered();
    }

    private void playVisibleVideo() {
        if (!autoplayAllowed()) {
            return;
        }
        View best = null;
        VideoInfo bestVideo = null;
        int bestHeight = 0;
        Rect visible = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = getChildAdapterPosition(row);
            if (position < 0 || position >= mediaObjects.size()) {
                continue;
            }
            VideoInfo video = mediaObjects.get(position).getVideo();
            if (video == null || video.getUrl() == null || video.getUrl().isEmpty() || !row.getLocalVisibleRect(visible)) {
                continue;
            }
            if (visible.height() > bestHeight) {
                best = row;
                bestVideo = video;
                bestHeight = visible.height();
            }
        }
        if (best == null || best == playingRow) {
            return;
        }
        FrameLayout container = findContainer(best);
        releasePlayer();
        if (container == null) {
            return;
        }
        container.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playingRow = best;
        player.setVideoURI(Uri.parse(bestVideo.getUrl()));
    }

    /** The deepest FrameLayout on the first branch of the row that holds one, else the row itself. */
    private static FrameLayout findContainer(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FrameLayout found = findContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof FrameLayout ? (FrameLayout) view : null;
    }
}
