/*
 * Forwards a WebContentFragment and its ProgressBar unchanged to the WebViewHelper constructor.
 */
package app.webcontent;

import android.widget.ProgressBar;

import web.WebViewHelper;

public class ProgressLoader extends WebViewHelper {

    public ProgressLoader(WebContentFragment fragment, ProgressBar loader) {
        super(fragment, loader);
    }
}
