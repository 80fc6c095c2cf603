/*
 * Shows one YouTube video in a full-screen activity that follows the device's rotation, and puts
 * the screen back to portrait when the user leaves. onCreate reads a video id and a start offset
 * from the launching intent and registers the player view with the activity lifecycle. It then
 * initializes the player by hand; the true flag asks the library to follow network changes. When
 * the player reports ready, the listener loads the video at that offset and installs the default
 * player controls. The back key and the controls' full-screen button both request portrait before
 * the activity closes.
 */
package com.valtevel.woworker.ui.wall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.FullScreenController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import strings.StringDecoder;

public class FullScreenActivity extends BaseActivity {

    /**
     * Bound in onCreate and added as a lifecycle observer, so the player gets this activity's
     * lifecycle events.
     */
    private YouTubePlayerView youTubePlayerView;
    private FullScreenController playerHelper;

    @Override
    public void onBackPressed() {
        // Portrait is requested before the activity finishes, the same order the full-screen
        // button's exit path uses.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        // Hides the status bar so the video uses the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // SENSOR lets the device's physical rotation pick the orientation, landscape included.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Both extras are read with keys returned by StringDecoder; a missing start offset
        // defaults to 0, so playback starts at the beginning.
        String videoId = getIntent().getStringExtra(StringDecoder.decode(-483385518477932L));
        float startSeconds = getIntent().getFloatExtra(StringDecoder.decode(-483355453706860L), 0);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);

        playerHelper = new FullScreenController(this);

        // Automatic initialization is switched off, so the explicit initialize call below, with
        // this listener, is what starts the player.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.initialize(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener() {
            @Override
            public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                // Uses the values captured in onCreate: with startSeconds 30.5, playback begins
                // 30.5 seconds into the video.
                youTubePlayer.loadVideo(videoId, startSeconds);
                com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController playerUiController = new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                // Replaces the view's built-in controls with the controller's root view, so its
                // full-screen button is the one wired below.
                youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                playerUiController.setFullScreenButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This button exits instead of toggling full screen, resetting orientation
                        // first like onBackPressed.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        finish();
                    }
                });
            }

            // Only onReady acts; this and the remaining player callbacks have empty bodies.
            @Override
            public void onApiChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onPlaybackRateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate value) {

            }

            @Override
            public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState value) {

            }

            @Override
            public void onVideoDuration(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onCurrentSecond(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onVideoId(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, String s) {

            }

            @Override
            public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError value) {

            }

            @Override
            public void onVideoLoadedFraction(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onPlaybackQualityChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality value) {

            }
        }, true);

        // Puts the player view itself into full-screen mode, on top of the window-level flag set
        // above.
        youTubePlayerView.enterFullScreen();
    }
}
