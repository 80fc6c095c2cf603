package com.valtevel.woworker.ui.wall.chat.videocall;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import strings.StringDecoder;

/**
 * The video call of a chat. The chat hands it three extras in order: the call's address, the id of
 * the chat area and the call's name; the call runs in a web view at that address.
 */
public class VideocallActivity extends AppCompatActivity {

    private WebView webView;
    private String callName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Media may start playing without a tap, so the call's audio and video can begin as soon
        // as the page loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps the links the page follows inside this view instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
        setContentView(webView);

        // The keys are the ones ChatFragment.openVideoCall writes the extras under.
        String url = getIntent().getStringExtra(StringDecoder.decode(-461232077165164L));
        callName = getIntent().getStringExtra(StringDecoder.decode(-461163357688428L));
        setTitle(callName);
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that ended before webView was assigned. destroy()
        // releases the view's resources.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
