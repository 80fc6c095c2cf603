/*
 * Callbacks for an evaluations screen: error reporting, resource string lookup, loading
 * indicators, list clearing, showing an ApiResponse and counting items.
 */
package evaluation;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;

public interface EvaluationsGroupPresenter {

    void errorService(HappyException e);

    String getString(int resId);

    void startLoading(String message, boolean fullscreen);

    void finishLoading();

    void clearList();

    void showResult(ApiResponse model);

    int getItemCount();

}
