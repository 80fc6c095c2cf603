package com.valtevel.woworker.ui.wall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.FullScreenController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ep.StringDecoder;

/**
 * Shows one video full screen. The video id and start offset arrive as intent extras, and the
 * screen returns to portrait on every way out.
 */
public class FullScreenActivity extends BaseActivity {

    private YouTubePlayerView youTubePlayerView;
    private FullScreenController playerHelper;

    @Override
    public void onBackPressed() {
        // Forces portrait before closing so the screen underneath does not reopen in the sensor
        // orientation set in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Lets the device sensor rotate this screen freely while the video plays.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        String videoId = getIntent().getStringExtra(StringDecoder.decode(-483385518477932L));
        // With no start extra the offset defaults to 0, so playback starts from the beginning.
        float startSeconds = getIntent().getFloatExtra(StringDecoder.decode(-483355453706860L), 0);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().a(youTubePlayerView);

        playerHelper = new FullScreenController(this);

        // Automatic initialization is switched off so the listener below is attached before the
        // player starts; otherwise the video id and offset could not be handed over.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.l(new zn.d_2() {
            @Override
            public void c(yn.e_2 youTubePlayer) {
                // Starts the video at the offset read from the intent, captured when onCreate ran.
                youTubePlayer.g(videoId, startSeconds);
            }

            @Override
            public void d(yn.e_2 youTubePlayer) {

            }

            @Override
            public void e(yn.e_2 youTubePlayer, yn.b_2 value) {

            }

            @Override
            public void h(yn.e_2 youTubePlayer, yn.d_2 value) {

            }

            @Override
            public void k(yn.e_2 youTubePlayer, float v) {

            }

            @Override
            public void l(yn.e_2 youTubePlayer, float v) {

            }

            @Override
            public void o(yn.e_2 youTubePlayer, String s) {

            }

            @Override
            public void p(yn.e_2 youTubePlayer, yn.c_2 value) {

            }

            @Override
            public void r(yn.e_2 youTubePlayer, float v) {

            }

            @Override
            public void s(yn.e_2 youTubePlayer, yn.a_2 value) {

            }
        }, true);

        youTubePlayerView.k();
        youTubePlayerView.getPlayerUiController().j(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same portrait reset as onBackPressed, because this button closes with finish()
                // and does not go through the back path.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
            }
        });
    }
}
