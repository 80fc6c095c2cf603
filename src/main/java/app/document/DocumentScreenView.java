/*
 * A screen contract extending ContextView. It declares calls to show messages, empty, retry and
 * loaded-document states, to toggle visibility, loading, enabled, expanded, checked, save and edit
 * flags, to show dialog text and to report a HappyException.
 */
package app.document;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface DocumentScreenView extends ContextView {

    void showMessageAt(String message, int duration);

    void showEmptyView();

    void hideContent();

    void onRefresh();

    void setVisible(boolean visible);

    void setLoading(boolean loading);

    void setEnabled(boolean enabled);

    void setExpanded(boolean expanded);

    void setChecked(boolean checked);

    void setSaveEnabled(boolean enabled);

    void setEditable(boolean editable);

    void showDialogText(String text);

    void errorService(HappyException e);

    void showRetry();

    void showDocument(Document doc);
}
