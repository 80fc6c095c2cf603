package app.areas;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.areas2.CompanyAreaAdapter;
import app.base.ContextView;
import com.hlab.fabrevealmenu.model.CategoryFilterItem;
import app.widgets.AreaItems;

import java.util.ArrayList;

/**
 * Contracte de la vista del fragment d'àrees.
 */
public interface CompanyAreasFragmentView extends ContextView {

    /**
     * Configura la barra de cerca.
     */
    void setupSearchBar();

    /**
     * Mostra o amaga l'indicador de progrés.
     */
    void setProgressVisible(boolean visible);

    /**
     * Obre el xat de la sala de reunions.
     *
     * @param extras extres de la pantalla.
     */
    void openRoomChat(Bundle extras);

    /**
     * Configura el botó d'acció principal.
     */
    void setupActionButton();

    /**
     * Marca la vista com a recarregable.
     */
    void markForReload();

    /**
     * Torna a mostrar la llista completa.
     */
    void showContent();

    /**
     * Obre la pantalla per crear una conversa.
     */
    void openCreateConversation(String parameters);

    /**
     * Obre el wall d'una àrea.
     *
     * @param companyArea      àrea a obrir.
     * @param isFromNotification valor passat com a extra.
     */
    void openWall(CompanyArea companyArea, boolean isFromNotification);

    /**
     * Mostra un diàleg de confirmació.
     *
     * @param text valor a mostrar.
     */
    void showConfirmDialog(String text);

    /**
     * Obre la pantalla per unir-se a un grup.
     */
    void openJoinGroup();

    /**
     * Obre el selector de sala de reunions.
     */
    void openSelectorMeetingRoom();

    /**
     * Assigna l'adaptador de la llista.
     *
     * @param adapter adaptador de la llista
     */
    void setAdapter(CompanyAreaAdapter adapter);

    /**
     * Configura el LayoutManager.
     */
    void setupLayoutManager();

    /**
     * Indica si es mostra una EmptyView.
     */
    boolean hasEmptyView();

    /**
     * Retorna el text actual de la barra de cerca.
     */
    String getSearchText();

    /**
     * Amaga el botó d'acció principal.
     */
    void hideActionButton();

    /**
     * Obre la pantalla per afegir membres a un grup.
     */
    void openAddMembers();

    /**
     * Afegeix una vista d'ítems a l'EmptyView.
     *
     * @param items ítems a mostrar.
     * @param listener acció de la vista.
     */
    void showItemsView(ArrayList<AreaItems.AreaItem> items, View.OnClickListener listener);

    /**
     * Mostra el diàleg d'una àrea.
     *
     * @param areaItem àrea del diàleg.
     */
    void showAreaMenu(CompanyArea areaItem);

    /**
     * Configura el menú del Fab.
     */
    void setFabMenu(ArrayList<CategoryFilterItem> fab);

    /**
     * Mostra un missatge amb una EmptyView.
     *
     * @param span missatge
     * @param icon icona
     * @param action acció del text
     */
    void showEmptyMessage(SpannableString span, int icon, View.OnClickListener action);

    /**
     * Service errors are reported here. The fragment forwards them to its BaseActivity's
     * handleException only while attached to an activity; otherwise the error is dropped. The view
     * must be a BaseActivity-hosted fragment for the cast to hold.
     */
    void errorService(HappyException appException);
}
