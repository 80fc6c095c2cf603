package app.areas;

import android.os.Bundle;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;
import app.model.AreaResponse;

import java.util.ArrayList;

/**
 * Contracte que rep les accions del fragment d'àrees i les respostes
 * de CompanyAreasPresenter. Implementat per AreaPresenter.
 */
public interface CompanyAreasView {

    /**
     * S'invoca en crear la vista, després de restoreState.
     */
    void start();

    /**
     * Mostra un missatge.
     *
     * @param errorMessage missatge
     */
    void showMessage(String errorMessage);

    /**
     * Rep els arguments del fragment.
     *
     * @param arguments arguments del fragment
     */
    void restoreState(Bundle arguments);

    /**
     * Acció sobre una àrea des del seu diàleg.
     */
    void joinArea(CompanyArea area);

    /**
     * Obre una àrea.
     *
     * @param companyArea àrea seleccionada
     * @param openCommunicator indicador de l'obertura
     */
    void openArea(CompanyArea companyArea, boolean openCommunicator);

    /**
     * Error de servei.
     *
     * @param serviceException excepció rebuda
     */
    void errorService(HappyException serviceException);

    /**
     * Resposta d'haver sortit d'un grup: recarrega les àrees desades.
     */
    void onGroupLeft();

    /**
     * Indica que el procés ha finalitzat.
     */
    void finishLoading();

    /**
     * Acció quan canvia el text de cerca.
     *
     * @param query text de cerca
     * @param closeKeyboard true si ve de l'acció de cerca del teclat
     */
    void onSearchTextChanged(String query, boolean closeKeyboard);

    /**
     * Acció quan l'usuari prem el botó flotant d'acció.
     */
    void onActionClicked();

    /**
     * Acció quan l'usuari selecciona un ítem del menú flotant.
     *
     * @param item element del menú
     */
    void onMenuItemSelected(CategoryFilterItem item);

    /**
     * Acció quan es retorna un coworker.
     *
     * @param result coworker
     */
    void onCoworkerSelected(Coworker result);

    /**
     * Error rebut d'un servei.
     *
     * @param appException excepció rebuda
     */
    void showError(HappyException appException);

    /**
     * Notifica que hi ha dades noves desades.
     *
     * @param response dades rebudes
     */
    void onDataCached(AreaResponse response);

    /**
     * Acció quan es torna del wall.
     *
     * @param companyArea àrea retornada
     */
    void onAreaReturned(CompanyArea companyArea);

    /**
     * Acció quan es rep una àrea.
     *
     * @param group àrea rebuda
     */
    void onAreaFound(CompanyArea group);

    /**
     * Es demana refrescar les àrees.
     */
    void refreshAreas();

    /**
     * Comprova si el codi de notificació rebut pel validador és del tipus d'aquesta llista.
     *
     * @param code codi de la notificació
     * @return true si el validador ha de retornar false
     */
    boolean isNotificationForList(String code);

    /**
     * Acció quan es rep una àrea a obrir.
     *
     * @param result àrea rebuda
     */
    void onAreaOpened(CompanyArea result);

    /**
     * L'usuari ha confirmat el diàleg.
     */
    void onConfirmed();

    /**
     * Mostra una pàgina d'àrees.
     */
    void showAreas(ArrayList<CompanyArea> areas);

    /**
     * Activa o desactiva el refresc automàtic.
     *
     * @param reloadOnResume true per forçar recàrrega
     */
    void setAutoRefresh(boolean reloadOnResume);

    /**
     * Mostra una sala de reunions.
     *
     * @param result sala rebuda
     */
    void showMeetingRoom(MeetingRoom result);
}
