package app.areas;

import com.valtevel.woworker.beans.CompanyArea;

import app.model.AreaResponse;
import app.model.UserSession;

import java.util.ArrayList;

/**
 * Contracte de les operacions de dades del mòdul d'àrees d'empresa.
 */
public interface CompanyAreasPresenterContract {

    /**
     * Assigna la vista que rep les respostes.
     *
     * @param view Instància de CompanyAreasView
     */
    void attachView(CompanyAreasView view);

    /**
     * Retorna les àrees desades localment i en demana l'actualització.
     */
    AreaResponse loadCachedData();

    /**
     * Retorna les sales desades localment i en demana l'actualització.
     */
    AreaResponse loadCachedMeetingRooms();

    /**
     * Obtenció de dades de l'usuari.
     */
    UserSession getUserData();

    /**
     * Petició sobre una àrea.
     * @param area àrea.
     */
    void requestJoinArea(CompanyArea area);

    /**
     * Petició per crear una conversa.
     * @param coworker valor de la petició.
     */
    void requestCreateConversation(String coworker);

    /**
     * Petició per crear un grup.
     * @param users membres del grup.
     */
    void requestCreateGroup(ArrayList<String> users);

    /**
     * Petició d'una pàgina d'àrees.
     * @param page pàgina demanada.
     */
    void requestAreaPage(int page);

    /**
     * Cerca l'àrea que es correspon amb el valor subministrat.
     * @param areaName valor de cerca.
     * @return àrea localitzada.
     */
    CompanyArea findArea(String areaName);

    /**
     * Petició de sortir d'un grup.
     * @param areaId identificador de la petició.
     */
    void requestLeaveGroup(String areaId);
}
