package detail;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import model.ServiceDetail;

/**
 * Callbacks from the service layer; every method is only called while this view is bound to the
 * presenter.
 */
public interface DetailView {
    /**
     * This method shows the loaded object detail.
     *
     * @param detail Object representing the object detail.
     */
    void showDetail(ServiceDetail detail);
    /**
     * This method gives the parameters at the beginning.
     *
     * @param extras extra parameters passed from any place.
     */
    void setExtras(Bundle extras);
    /**
     * Opens the detail of the joined object.
     */
    void onOpen();
    /**
     * Requests the object detail again.
     */
    void onResend();
    /**
     * Sends the join request to the service.
     */
    void onConfirm();
    /**
     * Close or cancels current activity.
     */
    void onCancel();
    /**
     * Closes current activity once the object has been removed.
     */
    void onClose();
    /**
     * Requests the removal of the object at the service.
     */
    void onAccept();
    /**
     * This method shows an error when any error has been triggered in the service HTTP request.
     *
     * @param exception The real exception triggered.
     */
    void errorService(HappyException exception);
    /**
     * This method lets show an error.
     *
     * @param exception The real exception triggered.
     */
    void onFailure(HappyException exception);
}
