/*
 * Holds the TabsView and a ServiceLocator built from its context; it declares no methods.
 */
package tabs;

class TabsPresenter implements TicketListCallback {

    private final TabsView view;
    private final DocumentsFolderProvider model;

    public TabsPresenter(TabsView view) {
        this.view = view;
        model = new ServiceLocator(view.getContext());
    }
}
