/*
 * Operations a presenter drives on the multimedia screen: the toolbar, the empty, loading and list
 * states, error display and load completion, plus the list, context and activity it needs, and a
 * way to start intents.
 */
package multimedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The multimedia list screen (MultimediaActivity), driven by MultimediaPresenter and MediaPresenter.
 */
public interface MultimediaView {
    void setupToolbar(int toolbarColor, String title);

    void showEmpty(String emptyMessage);

    void showLoadingMessage(String message);

    void showList();

    RecyclerView getRecyclerView();

    void errorService(HappyException exception);

    void finishLoading();

    Context getContext();

    Activity getActivity();

    void openIntent(Intent intent);
}
