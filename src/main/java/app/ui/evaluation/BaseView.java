package app.ui.evaluation;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * A filter presenter: it fills a ScreenView with the filter's fields, keeps their state and
 * reports the loading of the options they need.
 */
public interface BaseView {

    void attachView(ScreenView view);

    void applyFilter();

    void restoreState(Bundle savedInstanceState);

    void refreshData();

    int getColor();

    boolean usesTintedToolbar();

    void showData(Object data);

    void showMessage(String message);

    void setupViews();

    void finishLoading();

    /**
     * Takes the same exception type as ScreenView.errorService, so errors can be passed on
     * unchanged.
     */
    void errorService(HappyException exception);
}
