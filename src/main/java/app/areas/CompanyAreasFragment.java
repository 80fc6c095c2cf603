package app.areas;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.personal_groups.create_conversation.CreateConversationActivity;
import com.valtevel.woworker.ui.personal_groups.create_group.add_member.CreateGroupAddMembersActivity;
import com.valtevel.woworker.ui.personal_groups.join_group.JoinGroupActivity;
import com.valtevel.woworker.ui.personal_groups.selector_meeting_room.SelectorMeetingRoomActivity;
import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.areas2.CompanyAreaAdapter;
import app.databinding.FragmentCompanyAreasBinding;
import dialogs.DialogUtils;
import com.hlab.fabrevealmenu.enums.FabMenuDirection;
import com.hlab.fabrevealmenu.model.CategoryFilterItem;
import strings.StringDecoder;
import app.util.LanguageManager;
import app.widgets.AreaItems;

import validation.Validator;
import validation.ValidatorRegistry;

import java.util.ArrayList;

/**
 * Fragment principal del mòdul d'àrees d'empresa.
 *
 * Mostra la llista d'àrees, la barra de cerca, el botó d'acció flotant
 * amb el seu menú i l'EmptyView quan no hi ha contingut.
 * Les accions d'usuari es deriven al Presenter.
 */
public class CompanyAreasFragment extends BaseFragment
        implements CompanyAreasFragmentView, Validator {

    // Presenter encarregat de la lògica del mòdul d'àrees.
    private CompanyAreasView presenter;

    // ViewBinding del layout del fragment.
    private FragmentCompanyAreasBinding binding;

    /**
     * Indica si cal recarregar les dades en tornar a mostrar el fragment.
     */
    boolean reloadOnResume = true;

    // ---------------------------------------------------------------------
    // IMPLEMENTACIÓ DE VALIDATOR
    // ---------------------------------------------------------------------

    /**
     * Valida el nom rebut contra el Presenter.
     *
     * @param key   Clau d'identificació (no usada)
     * @param value Nom a validar
     * @param type  Tipus (no usat)
     * @return false si el Presenter el considera duplicat, true en cas contrari
     */
    @Override
    public boolean validate(String key, String value, int type) {

        // A notification of this list's type makes this validator return false. It also arranges
        // for automatic refresh to be turned off.
        if (presenter.isNotificationForList(value)) {

            // Desactiva la recàrrega des del fil principal.
            Handler handler = new Handler(Looper.getMainLooper());

            // Posting to the main looper runs setAutoRefresh on the main thread, whatever thread
            // called validate. It runs after validate has returned, not during it.
            handler.post(this::resumeWithoutRefresh);

            return false;
        }

        return true;
    }

    /**
     * Deshabilita la recàrrega automàtica.
     */
    private void resumeWithoutRefresh() {
        presenter.setAutoRefresh(false);
    }

    // ---------------------------------------------------------------------
    // RESULTATS D'ACTIVITATS
    // ---------------------------------------------------------------------

    /**
     * Resultat de les pantalles d'unió a un grup o d'afegir membres.
     *
     * @param result Resultat de l'activitat
     */
    private void onJoinGroupResult(ActivityResult result) {

        // Nothing happens unless the result is RESULT_OK and carries extras. In that case
        // reloadOnResume keeps its current value.
        if (result.getResultCode() == Activity.RESULT_OK
                && result.getData() != null && result.getData().getExtras() != null) {

            CompanyArea area =
                    (CompanyArea) result.getData().getExtras().getSerializable(StringDecoder.decode(-250173089272428L));

            // This is cleared before opening the area. The following onResume then passes false to
            // setAutoRefresh instead of reloading.
            reloadOnResume = false;

            presenter.openArea(area, false);
        }
    }

    /**
     * Resultat de tornar del wall d'una àrea.
     *
     * @param result Resultat de l'activitat
     */
    private void onWallResult(ActivityResult result) {

        if (result.getData() != null && result.getData().getExtras() != null) {

            // Only result code 130 is handled. Any other code, or missing extras, leaves the
            // reload flag unchanged.
            if (result.getResultCode() == 130) {

                reloadOnResume = false;

                // If the extra is absent this is null, and it is passed to the presenter as is.
                CompanyArea area =
                        (CompanyArea) result.getData().getSerializableExtra(StringDecoder.decode(-248923253789292L));

                presenter.onAreaReturned(area);
            }
        }
    }

    /**
     * Resultat de la pantalla de creació de conversa.
     *
     * @param result Resultat de l'activitat.
     */
    private void onCoworkerResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Without extras the result is dropped silently and onCoworkerSelected is not called.
            if (result.getData() != null && result.getData().getExtras() != null) {
                Bundle extras = result.getData().getExtras();
                Coworker coworker = (Coworker) extras.getSerializable(StringDecoder.decode(-248974793396844L));
                presenter.onCoworkerSelected(coworker);
            }
        }
    }

    /**
     * Resultat del selector de sala de reunions.
     *
     * @param result Resultat de l'activitat.
     */
    private void onMeetingRoomResult(ActivityResult result) {

        // Only result code 156 opens the room chat. Other codes are ignored.
        if (result.getResultCode() == 156) {

            if (result.getData() != null) {

                // getExtras can be null even when data is present. The Bundle is handed to
                // openRoomChat unchecked.
                Bundle extras = result.getData().getExtras();

                openRoomChat(extras);
            }
        }
    }

    // ---------------------------------------------------------------------
    // BARRA DE CERCA
    // ---------------------------------------------------------------------

    /**
     * Configura la barra de cerca, incloent-hi teclat i TextWatcher.
     */
    @Override
    public void setupSearchBar() {

        AppUtils.tintEditTextDefault(binding.searchBar);

        binding.searchBar.setOnEditorActionListener(this::onEditorAction);

        binding.searchBar.setListener(this::onSearchChanged);

        // This fires after every edit with closeKeyboard false, so the presenter sees each
        // keystroke.
        binding.searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                presenter.onSearchTextChanged(keyword, false);
            }
        });
    }

    /**
     * Acció de cerca del teclat.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard search action reports with closeKeyboard true.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String keyword = v.getText().toString();

            presenter.onSearchTextChanged(keyword, true);
        }

        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }

    /**
     * Avís del listener propi de la barra de cerca.
     */
    private void onSearchChanged() {
        // The custom listener reports a fixed value, not the field's text.
        presenter.onSearchTextChanged(StringDecoder.decode(-249533139145324L), false);
    }

    /**
     * Obté el text actual de la barra de cerca.
     */
    @Override
    public String getSearchText() {
        String keyword = StringDecoder.decode(-248648375882348L);

        // If the field has no text object, the fixed fallback value is returned instead of null.
        return binding.searchBar.getText() != null ? binding.searchBar.getText().toString() : keyword;
    }

    // ---------------------------------------------------------------------
    // ACTION BUTTON (FAB)
    // ---------------------------------------------------------------------

    /**
     * Configuració visual i de clic del botó d'acció principal.
     */
    @Override
    public void setupActionButton() {

        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));

        binding.actionButton.show();

        binding.actionButton.setOnClickListener(this::onActionClick);
    }

    /**
     * Clic sobre el botó d'acció principal.
     */
    private void onActionClick(View v) {
        presenter.onActionClicked();
    }

    @Override
    public void hideActionButton() {
        binding.actionButton.hide();
    }

    // ---------------------------------------------------------------------
    // MOSTRAR / OCULTAR CONTINGUT
    // ---------------------------------------------------------------------

    /**
     * Mostra o amaga l'indicador de progrés.
     */
    @Override
    public void setProgressVisible(boolean visible) {

        if (visible) {
            binding.progress.setVisibility(View.VISIBLE);
        } else {
            binding.progress.setVisibility(View.GONE);
        }
    }

    /**
     * Obre la pantalla del xat d'una sala de reunions.
     *
     * @param extras Informació necessària per obrir la pantalla.
     */
    @Override
    public void openRoomChat(Bundle extras) {

        Intent roomChat = new Intent(getActivity(), RoomChatActivity.class);
        roomChat.putExtras(extras);

        startActivity(roomChat);
    }

    /**
     * Torna a mostrar la llista d'àrees i elimina l'EmptyView.
     */
    @Override
    public void showContent() {
        binding.recyclerView.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    /**
     * Obre l'activitat per crear una conversa.
     *
     * @param parameters Valor passat com a extra.
     */
    @Override
    public void openCreateConversation(String parameters) {
        Intent intent = new Intent(getActivity(), CreateConversationActivity.class);
        intent.putExtra(StringDecoder.decode(-249013448102508L), parameters);
        resultLauncher.launch(intent, this::onCoworkerResult);
    }

    /**
     * Obre el wall d'una àrea.
     *
     * @param companyArea  Àrea a obrir
     * @param isComeFromNotification valor passat com a extra
     */
    @Override
    public void openWall(CompanyArea companyArea, boolean isComeFromNotification) {

        // When the fragment is not attached, getActivity may be null. In that case the wall is not
        // opened at all.
        if (isAdded()) {

            Intent areaIntent = new Intent(getActivity(), WallActivity.class);

            areaIntent.putExtra(StringDecoder.decode(-248944728625772L), companyArea);
            areaIntent.putExtra(StringDecoder.decode(-248918958821996L), isComeFromNotification);

            resultLauncher.launch(areaIntent, this::onWallResult);
        }
    }

    /**
     * Mostra un diàleg de confirmació.
     */
    @Override
    public void showConfirmDialog(String text) {
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                LanguageManager.getString(StringDecoder.decode(-248897483985516L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-248777224901228L)), text),
                LanguageManager.getString(StringDecoder.decode(-248674145686124L)),
                LanguageManager.getString(StringDecoder.decode(-248687030588012L)),
                this::onDialogConfirmed
        );
    }

    /**
     * L'usuari ha acceptat el diàleg.
     */
    private void onDialogConfirmed(DialogInterface dialog, int id) {
        presenter.onConfirmed();
    }

    // ---------------------------------------------------------------------
    // ALTRES MÈTODES DE LA INTERFÍCIE
    // ---------------------------------------------------------------------

    /**
     * Finalitza la càrrega en curs.
     */
    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }


    // ---------------------------------------------------------------------
    // GESTIÓ DE L'EMPTYVIEW
    // ---------------------------------------------------------------------

    /**
     * Mostra l'EmptyView, creant-la si no existeix.
     *
     * @param text text a mostrar
     * @param icon icona
     * @param action acció del text
     */
    private void showEmptyView(SpannableString text, int icon, View.OnClickListener action) {

        Context context = getActivity();

        // Without an activity nothing is shown and the list visibility is left alone.
        if (context != null) {

            EmptyView emptyLayout = findEmptyView();

            if (emptyLayout == null) {

                // At most one EmptyView is kept. An existing one is reused, and its listener and
                // content are replaced.
                emptyLayout = new EmptyView(getActivity());
                // Index 0 makes it the first child, so the other container children draw over it.
                binding.container.addView(emptyLayout, 0);
            }

            emptyLayout.setTextListener(action);
            emptyLayout.setContent(text, icon);
            emptyLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    )
            );

            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Mostra el missatge d'estat buit.
     */
    @Override
    public void showEmptyMessage(SpannableString text, int icon, View.OnClickListener action) {

        // This is set here and again inside showEmptyView. When there is no activity, only this
        // line takes effect.
        binding.recyclerView.setVisibility(View.GONE);

        showEmptyView(text, icon, action);
    }

    /**
     * Afegeix la vista d'ítems a l'EmptyView existent.
     *
     * @param items items a mostrar
     * @param action listener
     */
    @Override
    public void showItemsView(ArrayList<AreaItems.AreaItem> items,
            View.OnClickListener action) {

        Context context = getContext();

        if (context != null) {

            AreaItems itemsView = new AreaItems(context);

            itemsView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            );

            itemsView.setData(items);

            EmptyView empty = findEmptyView();

            // Without an EmptyView the new items view is discarded. Call showEmptyMessage first so
            // one exists.
            if (empty != null) {

                empty.removeLoadingView();
                empty.addTopView(itemsView);
                empty.setTextListener(action);

                itemsView.setOnClickListener(action);
            }
        }
    }

    /**
     * Indica si hi ha una EmptyView al contenidor.
     */
    @Override
    public boolean hasEmptyView() {
        return findEmptyView() != null;
    }

    /**
     * Cerca l'EmptyView entre els fills del contenidor.
     */
    private EmptyView findEmptyView() {

        EmptyView emptyView = null;

        // Only the first EmptyView found is returned. The result is null when the container has
        // none.
        for (int i = 0; i < binding.container.getChildCount(); i++) {

            View child = binding.container.getChildAt(i);

            if (child instanceof EmptyView) {

                emptyView = (EmptyView) child;

                break;
            }
        }

        return emptyView;
    }

    /**
     * Elimina l'EmptyView i mostra la recyclerView.
     */
    private void hideEmptyView() {

        EmptyView emptyView = findEmptyView();

        if (emptyView != null) {
            binding.container.removeView(emptyView);
        }

        // The list is shown even when no EmptyView was present.
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Error del servei, gestionat per l'activitat.
     */
    @Override
    public void errorService(HappyException appException) {

        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(appException);
        }
    }

    /**
     * Crea un nou Fragment amb el valor rebut com a argument.
     *
     * @param companyId valor a desar als arguments.
     */
    public CompanyAreasFragment newInstance(String companyId) {

        // This builds a separate fragment and leaves the current instance unchanged.
        CompanyAreasFragment fragment = new CompanyAreasFragment();

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-250207449010796L), companyId);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Configura el LayoutManager del RecyclerView.
     */
    @Override
    public void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Inicialitza el Fragment: ViewBinding + Presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentCompanyAreasBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();

        // restoreState must run before start so the presenter has the arguments when loading
        // starts.
        presenter = new AreaPresenter(this);
        presenter.restoreState(getArguments());

        presenter.start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is made visible on every resume, even if an EmptyView was hiding it.
        binding.recyclerView.setVisibility(View.VISIBLE);

        // The current flag is passed on every resume. The result handlers clear it, and only
        // markForReload sets it back.
        presenter.setAutoRefresh(reloadOnResume);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The validator is registered only between onStart and onStop. Outside that window
        // validate is not consulted.
        ValidatorRegistry.addValidator(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ValidatorRegistry.removeValidator(this);
    }

    /**
     * Obre la pantalla per afegir membres a un grup nou.
     */
    @Override
    public void openAddMembers() {

        resultLauncher.launch(new Intent(getActivity(), CreateGroupAddMembersActivity.class), this::onJoinGroupResult);
    }

    /**
     * Obre el selector de sala de reunions.
     */
    @Override
    public void openSelectorMeetingRoom() {

        Intent roomMeet = new Intent(getActivity(), SelectorMeetingRoomActivity.class);

        resultLauncher.launch(roomMeet, this::onMeetingRoomResult);
    }

    /**
     * Obre la pantalla per unir-se a un grup.
     */
    @Override
    public void openJoinGroup() {

        Intent joinGroup = new Intent(getActivity(), JoinGroupActivity.class);

        resultLauncher.launch(joinGroup, this::onJoinGroupResult);
    }

    @Override
    public void setAdapter(CompanyAreaAdapter adapter) {

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Mostra un missatge amb l'indicador de càrrega.
     * @param msg missatge.
     */
    @Override
    public void showToast(String msg) {
        // Despite its name, this shows the loading dialog with the message rather than a toast.
        setLoadingMessage(msg);
        showLoadingDialog();
    }

    /**
     * Configura el menú del Fab.
     *
     * @param fabMenu llista de les opcions del menú.
     */
    @Override
    public void setFabMenu(ArrayList<CategoryFilterItem> fabMenu) {

        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
        binding.actionButton.show();

        binding.fabMenu.setMenuItems(fabMenu);
        binding.fabMenu.bindAnchorView(binding.actionButton);
        // The lambda captures this list, so position indexes the same items given to setMenuItems.
        binding.fabMenu.setOnFABMenuSelectedListener((view, position) -> onFabItemSelected(fabMenu, view, position));
        binding.fabMenu.setMenuDirection(FabMenuDirection.UP);
        binding.fabMenu.setTitleVisible(true);
        binding.fabMenu.setShowOverlay(true);
        binding.fabMenu.setOverlayBackground(com.apuntmedia.somapunt.R.color.colorWhite);
        binding.fabMenu.setMenuBackground(com.apuntmedia.somapunt.R.color.colorBlack);
    }

    /**
     * Selecció d'una opció del menú del Fab.
     *
     * @param fabMenu opcions del menú.
     * @param view view seleccionada.
     * @param position posició dins del menú.
     */
    private void onFabItemSelected(ArrayList<CategoryFilterItem> fabMenu, View view, int position) {

        // A position outside the list throws IndexOutOfBoundsException.
        final CategoryFilterItem action = fabMenu.get(position);

        presenter.onMenuItemSelected(action);
    }

    /**
     * Clic sense acció.
     *
     * @param view view clicada
     */
    private static void ignoreClick(View view) { }

    /**
     * Acció del diàleg d'una àrea concreta.
     *
     * @param area àrea del diàleg.
     * @param view view clicada.
     */
    private void onAreaClick(CompanyArea area, View view) {
        presenter.joinArea(area);
    }

    @Override
    public void showAreaMenu(CompanyArea area) {

        DialogUtils.showAreaMenuDialog(
                (BaseActivity) getActivity(),
                area.getName(),
                LanguageManager.getString(StringDecoder.decode(-248652670849644L)),
                area.getIcon(),
                LanguageManager.getString(StringDecoder.decode(-248493757059692L)),
                LanguageManager.getString(StringDecoder.decode(-249571793850988L)),
                AppUtils.primaryColor,
                view -> onAreaClick(area, view),
                CompanyAreasFragment::ignoreClick,
                true
        );
    }

    @Override
    public void markForReload() {
        this.reloadOnResume = true;
    }
}
