/*
 * Keeps the log list read from a saved bundle. When asked to load, it sets up the view's layout
 * manager and shows a new adapter over that list.
 */
package app.userlog;

import android.os.Bundle;

import com.valtevel.woworker.beans.UserInfoLog;

import java.util.List;

import strings.StringDecoder;

public class UserLogPresenterImpl implements UserLogPresenter {

    private UserLogView view;
    private UserLogAdapter adapter;
    private List<UserInfoLog> logs;

    public UserLogPresenterImpl(UserLogView view){
        this.view = view;
    }

    @Override
    public void loadLogs() {

        // Nothing is shown unless restoreState found logs earlier, so restoreState must be called
        // first.
        if(logs != null){
            this.view.setupLayoutManager();
            attachAdapter();
        }
    }

    private void attachAdapter() {
        adapter = new UserLogAdapter(logs);
        this.view.showAdapter(adapter);
    }

    @Override
    public void restoreState(Bundle bundle) {

        if(bundle != null && bundle.containsKey(StringDecoder.decode(-322350014681708L))){
            // The stored value must be a serializable list of UserInfoLog, since this cast is
            // unchecked.
            logs = (List<UserInfoLog>) bundle.getSerializable(StringDecoder.decode(-322302770041452L));
        }
    }
}
