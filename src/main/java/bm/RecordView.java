package bm;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * The wiki record screen: a web view showing the record's HTML under its title.
 */
public interface RecordView extends ContextView {

    void setupWebView();

    /**
     * Expects the record's content as HTML, once setupWebView has run.
     */
    void loadHtml(String html);

    void showLoadingMessage(String message);

    void errorService(HappyException exception);

    void setTitle(String title);

    /**
     * Ends the loading message, after both success and failure.
     */
    void finishLoading();
}
