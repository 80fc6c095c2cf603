/*
 * Callbacks a content screen implements: messages, toasts, refresh state, its RecyclerView,
 * service errors as HappyException, and arbitrary received data.
 */
package app.view2;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface ContentView extends ContextView {
    void showMessage( String message, boolean error );

    void setRefreshing( boolean refresh );

    void showToast( String message );

    RecyclerView getRecyclerView();

    void errorService( HappyException e );

    void onData( Object o );
}
