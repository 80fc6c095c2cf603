package app.ui.evaluation;

import android.view.View;

import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;
import app.base.model.BaseDataSource;

/**
 * The filter screen a filter presenter fills: the fields it shows, its cancel and save buttons,
 * the chosen filter and errors.
 */
public interface ScreenView extends ContextView {

    void showViews(ArrayList<View> viewsToShow);

    void setupCancelButton();

    void setupSaveButton();

    void showDetail(BaseDataSource dataSource);

    void errorService(HappyException error);

    /**
     * The generic findViewById below casts to the caller's type unchecked. A wrong type fails with
     * ClassCastException where the result is assigned.
     */
    View findViewInContainer(int id);

    <T extends View> T findViewById(int id);
}
