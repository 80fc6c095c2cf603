/*
 * Presenter contract: the screen calls setup, search and confirm, and the model reports messages,
 * loading, success and errors.
 */
package app.coworker;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface CoworkerListView {

    void initView();

    void showMessage(String message);

    void restoreState(Bundle savedInstanceState);

    void setFilter(String filter);

    void onRequestSent();

    void errorService(HappyException exception);

    void searchCoworkers(String query);

    void finishLoading();

    boolean hasQuery();

    void confirm();

    void reloadFilter();
}
