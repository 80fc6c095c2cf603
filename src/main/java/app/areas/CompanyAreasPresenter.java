package app.areas;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.calls.ConversationRequester;
import app.calls.JoinAreaRequester;
import network.ChatRequestClient;
import app.data.ApiResponse;
import app.model.AreaResponse;
import app.model.UserSession;
import app.services.AreaPageRequester;
import app.services.CachedAreasRequester;
import app.services.LeaveGroupRequester;
import app.services.RequestExecutor;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.Logger;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import java.util.ArrayList;

/**
 * Implementació del contracte del mòdul d'àrees d'empresa.
 *
 * Llegeix les dades desades localment, llança les peticions al servidor
 * i reenvia les respostes a la CompanyAreasView assignada.
 */
public class CompanyAreasPresenter implements CompanyAreasPresenterContract, CachedAreasRequester.Listener, ChatRequestClient.ChatRequestCallback, LeaveGroupRequester.Listener, RequestExecutor.RequestListener, AreaPageRequester.Listener, JoinAreaRequester.Listener, ConversationRequester.Listener, AreaListener {

    private static final String TAG = StringDecoder.decode(-263135300571756L);

    // Destinatari de les respostes.
    private CompanyAreasView view;

    // Referència al context Android.
    private final Activity activity;

    // Emmagatzematge local de dades.
    private final AppDatabase userStore;

    /**
     * Constructor.
     */
    public CompanyAreasPresenter(Activity activity) {
        this.activity = activity;
        // The store is taken once at construction, from the given activity.
        this.userStore = AppDatabase.getInstance(activity);
    }

    // ----------------------------------------------------------------------------
    // CONTRACT
    // ----------------------------------------------------------------------------

    /**
     * Assigna la View concreta.
     */
    @Override
    public void attachView(CompanyAreasView view) {
        this.view = view;
    }

    /**
     * Retorna la sessió actual de l'usuari.
     */
    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(this.activity);
    }

    // ----------------------------------------------------------------------------
    // DADES LOCALS
    // ----------------------------------------------------------------------------

    /**
     * Retorna les dades desades localment i en demana la versió actual al servidor.
     */
    @Override
    public AreaResponse loadCachedData() {
        // With no session this returns null, sends no request and shows no message.
        UserSession session = getUserData();

        AreaResponse areaResponse = null;

        if (session != null) {
            String cachedData = userStore.getValue(TextBuilder.buildAreasKey(session.getId()));

            try {
                // A parse failure is only logged. The result stays null, but the server request is
                // still sent below.
                areaResponse = JsonResponseParser.parseAreaResponse(cachedData);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-260236197646956L), StringDecoder.decode(-260137413399148L), e);
            }

            final String requestBody = JsonBodyBuilder.buildTextPairBody(session.getSessionId(), AppHelper.getVersionCode(this.activity), AppHelper.getStoredSetting(this.activity));

            // The message appears only when nothing is cached, meaning null or empty.
            if (view != null && TextUtils.isEmpty(cachedData)) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-260047219085932L)));
            }

            Bundle extras = new Bundle();
            // The cached text travels in the extras so that onDataFetched can compare the server
            // reply with it.
            extras.putString(StringDecoder.decode(-263311394230892L), cachedData);

            CachedAreasRequester.execute(requestBody, extras, this);
        }

        return areaResponse;
    }

    /**
     * Retorna les sales desades localment i en demana la versió actual al servidor.
     */
    @Override
    public AreaResponse loadCachedMeetingRooms() {
        UserSession session = getUserData();

        AreaResponse areaResponse = null;

        if (session != null) {
            // This uses the rooms key and ChatRequestClient, and otherwise mirrors loadCachedData.
            String cachedData = userStore.getValue(TextBuilder.buildRoomsKey(session.getId()));

            try {
                areaResponse = JsonResponseParser.parseCompanyAreas(cachedData);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-260416586273388L), StringDecoder.decode(-260317802025580L), e);
            }

            final String requestBody = JsonBodyBuilder.buildTextPairBody(session.getSessionId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            if (view != null && TextUtils.isEmpty(cachedData)) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-260296327189100L)));
            }

            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-260261967450732L), cachedData);

            ChatRequestClient.execute(requestBody, extras, this);
        }

        return areaResponse;
    }

    /**
     * Cerca l'àrea que es correspon amb el valor subministrat.
     * @param areaName valor de cerca.
     * @return àrea localitzada, o null; l'àrea que la sessió no té es demana al servidor i
     * arriba a onAreaSelected.
     */
    @Override
    public CompanyArea findArea(String areaName) {
        CompanyArea area = null;

        UserSession session = getUserData();

        if (session != null) {
            // An empty or null name returns null without searching.
            if (!TextUtils.isEmpty(areaName)) {
                area = new AreaFinder(this.activity, session, this).find(areaName, false, false, false, 1550);
            }
        }

        return area;
    }

    // -------------------------------------------------------------------------
    // PETICIONS AL SERVIDOR
    // -------------------------------------------------------------------------

    /**
     * Petició de sortir d'un grup.
     * @param areaId identificador enviat a la petició.
     */
    @Override
    public void requestLeaveGroup(String areaId) {

        UserSession session = getUserData();

        if (session != null) {
            LeaveGroupRequester.execute(
                    JsonBodyBuilder.buildLeaveGroupBody(session.getSessionId(), areaId, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity)),
                    null,
                    this
            );
        }
    }

    /**
     * Petició sobre l'àrea indicada; també esborra la dada local associada.
     * @param area àrea de la petició.
     */
    @Override
    public void requestJoinArea(CompanyArea area) {

        UserSession session = getUserData();

        if (session != null) {

            String requestBody = JsonBodyBuilder.buildJoinCompanyAreaBody(session.getSessionId(), area.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-263255559656044L)));
            }

            JoinAreaRequester.execute(requestBody, this);

            // The cached entry is deleted right after the request is launched, whatever its
            // outcome.
            String cacheKey = TextBuilder.buildAreaKey(area.getId(), session.getId());
            userStore.deleteValue(cacheKey);
        }
    }

    /**
     * Petició per crear una conversa.
     * @param coworker valor enviat a la petició.
     */
    @Override
    public void requestCreateConversation(String coworker) {
        UserSession session = getUserData();

        if (session != null) {
            String body = JsonBodyBuilder.buildConversationBody(session.getSessionId(), coworker, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            ConversationRequester.execute(body, null, this);
        }
    }

    /**
     * Petició per crear un grup.
     *
     * @param users membres del grup.
     */
    @Override
    public void requestCreateGroup(ArrayList<String> users) {

        UserSession session = getUserData();

        if (session != null) {

            final String body = JsonBodyBuilder.buildFullBody(session.getSessionId(), false, 1,
                    StringDecoder.decode(-263319984165484L), null, StringDecoder.decode(-263324279132780L), users, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-263277034492524L)));
            }

            RequestExecutor.execute(body, this);
        }
    }

    /**
     * Petició d'una pàgina d'àrees.
     *
     * @param currentPage pàgina demanada.
     */
    @Override
    public void requestAreaPage(int currentPage) {

        UserSession session = getUserData();

        if (session != null) {
            AreaPageRequester.execute(JsonBodyBuilder.buildIndexedBody5(session.getSessionId(), StringDecoder.decode(-263251264688748L), currentPage, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity)), false, this);
        }
    }

    /**
     * Error d'una petició.
     * @param appException error rebut.
     */
    @Override
    public void failureCall(HappyException appException) {
        // The error goes to the view first, then loading is finished.
        if (view != null) {
            view.errorService(appException);
            view.finishLoading();
        }
    }

    /**
     * Resposta de la sortida d'un grup (LeaveGroupRequester).
     */
    @Override
    public void onReset(ApiResponse apiResponse) {
        if (view != null) {
            view.onGroupLeft();
            view.finishLoading();
        }
    }

    /**
     * Error rebut d'un servei.
     *
     * @param appException Excepció del sistema.
     */
    @Override
    public void onError(HappyException appException) {
        if (view != null) {
            view.showError(appException);
        }
    }

    /**
     * Resposta amb una pàgina d'àrees; només es reenvia si no és buida.
     *
     * @param areaResponse resposta del servei.
     */
    @Override
    public void onListLoaded(AreaResponse areaResponse) {
        if (view != null) {
            // areaResponse must be non-null. An empty page is not forwarded, so the view keeps
            // what it shows.
            if (!areaResponse.getAreas().isEmpty()) {
                view.showAreas(areaResponse.getAreas());
            }
        }
    }

    /**
     * Resposta amb una àrea.
     *
     * @param areaResponse àrea rebuda, pot ser null.
     */
    @Override
    public void onAreaLoaded(CompanyArea areaResponse) {

        if (view != null) {
            // A null area skips onAreaFound, but loading is still finished.
            if (areaResponse != null) {
                view.onAreaFound(areaResponse);
            }

            view.finishLoading();
        }
    }

    /**
     * Resposta de les àrees; es desa si difereix de la dada local.
     *
     * @param areaResponse resposta del servei.
     */
    @Override
    public void onDataFetched(AreaResponse areaResponse, Bundle extras, String data) {
        if (view != null) {

            final String value = extras.getString(StringDecoder.decode(-263195430113900L));

            // data must be non-null. Only a reply that differs from the cached text is saved and
            // forwarded. finishLoading always runs.
            if (!data.equals(value)) {

                UserSession session = getUserData();
                if (session != null) {
                    userStore.saveValue(TextBuilder.buildAreasKey(session.getId()), data);
                }

                view.onDataCached(areaResponse);
            }

            view.finishLoading();
        }
    }

    /**
     * Resposta amb una sala de reunions.
     *
     * @param roomResponse sala rebuda.
     * @param extras extres.
     */
    @Override
    public void onMeetingRoomLoaded(MeetingRoom roomResponse, Bundle extras) {

        if (view != null) {
            view.showMeetingRoom(roomResponse);
            view.finishLoading();
        }
    }

    /**
     * Resposta de les sales; es desa si difereix de la dada local.
     *
     * @param areaResponse resposta del servei.
     */
    @Override
    public void onAreaResponse(AreaResponse areaResponse, Bundle extras, String data) {

        if (view != null) {
            final String value = extras.getString(StringDecoder.decode(-263221199917676L));

            if (!data.equals(value)) {

                UserSession session = getUserData();
                if (session != null) {
                    userStore.saveValue(TextBuilder.buildRoomsKey(session.getId()), data);
                }

                view.onDataCached(areaResponse);
            }

            // Unlike onDataFetched, the areas are refreshed even when the reply matches the cache.
            view.refreshAreas();
            view.finishLoading();
        }
    }

    /**
     * Resposta amb una àrea a obrir.
     *
     * @param group àrea rebuda.
     */
    @Override
    public void onAreaChosen(CompanyArea group, Bundle extras) {

        // A null area is ignored and loading is not finished here.
        if (view != null && group != null) {
            view.onAreaOpened(group);
        }
    }

    /**
     * Resposta de la cerca d'una àrea al servidor (AreaFinder): s'obre com l'àrea d'onAreaChosen.
     */
    @Override
    public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
        onAreaChosen(area, null);
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {
    }
}
