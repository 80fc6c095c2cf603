/*
 * Acts as the DetailView for a ServicePresenter and turns its callbacks into ActivityView calls.
 * The constructor builds the ServicePresenter from the view's context and registers itself with
 * it, so service results come back here. setExtras stores an identifier from the launching Bundle,
 * which is later passed to load, remove and submit. onOpen and onConfirm need showDetail to have
 * run first, because they read the stored detail.
 */
package detail;

import android.os.Bundle;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import model.ServiceDetail;

import app.util.LanguageManager;

import strings.StringDecoder;

public class DetailPresenter implements DetailView {

    /**
     * Stays null until setExtras gets a non-null Bundle; it is passed unchanged to load, remove
     * and submit.
     */
    private String extraValue;
    /**
     * Set only by showDetail; bindDetail, onOpen and onConfirm read it.
     */
    private ServiceDetail detail;
    private final Presenter presenter;
    private final ActivityView view;

    public DetailPresenter(ActivityView view) {
        this.view = view;
        // Registering this object as the service presenter's view is what routes load, join and
        // delete results back into this class.
        presenter = new ServicePresenter(view.getContext());
        presenter.setView(this);
    }

    /**
     * This method shows the object detail.
     */
    private void bindDetail() {
        view.setLoading(true);
        view.setHeader(LanguageManager.getString(StringDecoder.decode(-420004686090860L)));
        // The localized template has its tokens replaced by AppUtils.replaceTokens, first with the
        // user's complete name and then with the item name.
        String formattedName = AppUtils.replaceTokens(LanguageManager.getString(StringDecoder.decode(-419875837071980L)),
                detail.getUser().getCompleteName(),
                detail.getItem().getName());
        view.showSubtitle(formattedName);
        view.showIcon(detail.getItem().getIcon());
        view.setAction(LanguageManager.getString(StringDecoder.decode(-419721218249324L)));
        view.showTitle(LanguageManager.getString(StringDecoder.decode(-419678268576364L)));
        view.showStatus(LanguageManager.getString(StringDecoder.decode(-419639613870700L)));
    }

    @Override
    public void setExtras(Bundle extras) {
        // A null Bundle leaves extraValue as it was, which is null on a fresh instance.
        if (extras != null) {
            extraValue = extras.getString(StringDecoder.decode(-419008253678188L));
        }
    }

    @Override
    public void onOpen() {
        Bundle extras = new Bundle();

        // The loaded item is put into the Bundle as a Serializable, so the opened screen receives
        // the whole item.
        extras.putSerializable(StringDecoder.decode(-418918059364972L), detail.getItem());
        view.openDetail(extras);
    }

    @Override
    public void showDetail(ServiceDetail detail) {
        // The detail is stored before binding because bindDetail reads the field rather than
        // taking a parameter.
        this.detail = detail;
        bindDetail();
    }

    @Override
    public void onAccept() {
        // Removal is keyed by the value from the extras, not by the loaded item's id.
        presenter.remove(extraValue);
    }

    @Override
    public void onCancel() {
        view.close();
    }

    @Override
    public void onConfirm() {
        // The join uses two ids: the loaded item's id and the value from the extras.
        presenter.submit(detail.getItem().getId(), extraValue);
    }

    @Override
    public void onClose() {
        view.close();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void onResend() {
        // Reloads with the extras value; a successful result comes back through showDetail.
        presenter.load(extraValue);
    }

    @Override
    public void onFailure(HappyException exception) {
        view.showError(exception);
    }
}
