package com.valtevel.woworker.ui.wall.external_content;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valtevel.woworker.BaseActivity;

import app.webview.WebViewHolder;
import strings.StringDecoder;

/**
 * Shows the web content's WebView (kept in WebViewHolder) over the whole screen. The web content
 * fragment gives the view up when it pauses and takes it back when it resumes, so this screen
 * borrows it while it is in front. Rotation follows the sensor only when the content allows it.
 */
public class FullScreenExternalContent extends BaseActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // This hides the status bar while the borrowed WebView fills the window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Same keys as WebContentFragment.openFullScreen.
        boolean allowRotation = getIntent().getBooleanExtra(StringDecoder.decode(-506784500306540L), false);
        // Without the extra, the requested orientation is left unchanged.
        if (allowRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = WebViewHolder.getInstance().getWebView();
        if (webView != null) {
            // A view can have only one parent, and adding it while it still has one throws. So it
            // is first taken out of the fragment's layout.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebView webView = WebViewHolder.getInstance().getWebView();
        // It is released only if this container still holds it, so a view the fragment has already
        // taken back is left where it is.
        if (webView != null && webView.getParent() == container) {
            container.removeView(webView);
        }
    }
}
