package clientcode;

/**
 * Looks a client up by its code and reports to the presenter set here.
 */
public interface ClientCodeModelContract {

    /**
     * Set before requestClient. All results go to this presenter.
     */
    void setPresenter(ClientCodePresenterContract presenter);

    void requestClient(String clientCode);
}
