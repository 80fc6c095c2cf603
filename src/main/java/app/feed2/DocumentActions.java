/*
 * Declares no-argument download, share and delete callbacks for a document.
 */
package app.feed2;

public interface DocumentActions {

    void onDownload();

    void onShare();


    void onDelete();

}
