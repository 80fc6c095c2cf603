/*
 * Process-wide holder for one WebView reference, created on first use and shared by every caller
 * of getInstance.
 */
package app.webview;

import android.webkit.WebView;

public class WebViewHolder {

    private static WebViewHolder instance;
    private WebView webView;

    public static WebViewHolder getInstance() {

        // Created on the first call, with no locking.
        if (instance == null) {
            instance = new WebViewHolder();
        }

        return instance;
    }

    private WebViewHolder() {
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
