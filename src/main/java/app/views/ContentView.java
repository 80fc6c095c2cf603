package app.views;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * Content screen that shows a logo and a password hint and supports retry.
 */
public interface ContentView  extends ContextView {

    void onRetry();

    void errorService(HappyException e);

    void showLogo(String logoUrl);

    void showPasswordHint(int passwordLevel);

    void showDialog(String title, String message);
}
