/*
 * Shows the user's legal acceptance history in an expandable list and opens the detail of a tapped
 * response in LegalActivity. A LegalHistoryPresenter created in onCreate delivers histories
 * through showLegalHistory. That method either shows the empty view, or flattens each history's
 * responses into child items and installs a fresh LegalHistoryAdapter. When the detail screen
 * returns RESULT_OK the presenter refreshes. Progress messages and errors use the BaseActivity
 * dialog and exception handling.
 */
package com.valtevel.woworker.ui.settings.legal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.beans.LegalResponse;
import com.valtevel.woworker.beans.LegalVersion;
import com.valtevel.woworker.ui.legal.LegalActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import app.legal.LegalHistoryDataView;
import app.legal.LegalHistoryPresenter;

import strings.StringDecoder;

import items.LegalItem;

import java.util.ArrayList;

import databinding.SettingsLegalBinding;

public class SettingsLegalActivity extends BaseActivity implements LegalHistoryDataView {
    private SettingsLegalBinding binding;

    // Variables para el adapter.
    private ArrayList<LegalHistory> histories;
    /**
     * Built by buildChildren; entry i holds the child items for entry i of histories.
     */
    private ArrayList<ArrayList<LegalItem>> children;

    private LegalHistoryAdapter adapter;
    private LegalHistoryPresenter presenter;



    protected void openLegalDetail(View view, ArrayList<LegalHistory> histories) {
        final LegalItem item;
        // Child rows keep the item inside their ChildViewHolder tag, while group rows put the
        // LegalItem on the view itself; both paths end with the same LegalItem.
        if (view.getTag() instanceof LegalHistoryAdapter.ChildViewHolder) {
            item = (LegalItem) ((LegalHistoryAdapter.ChildViewHolder) view.getTag()).getTag();
        } else {
            item = (LegalItem) view.getTag();
        }

        Intent intent = new Intent(this, LegalActivity.class);
        intent.putExtra(StringDecoder.decode(-251929730896492L), item.getVersion().getId());
        intent.putExtra(StringDecoder.decode(-251921140961900L), item.getResponse());
        intent.putExtra(StringDecoder.decode(-251830946648684L),
                isFirstResponse(histories, item.getVersion(), item.getResponse()));

        activityLauncher.launch(intent, this::onLegalResult);
    }

    private boolean isFirstResponse(ArrayList<LegalHistory> histories, LegalVersion version, LegalResponse response) {
        LegalVersion firstVersion = null;
        int indexVersion = -1;
        int indexResponse = -1;

        for (LegalHistory history : histories) {
            // If several histories contain the version, the last match wins.
            if (history.getVersions().contains(version)) {
                indexVersion = history.getVersions().indexOf(version);
                firstVersion = history.getVersions().get(indexVersion);
            }
        }
        if (firstVersion != null) {
            indexResponse = firstVersion.getResponses().indexOf(response);
        }

        // True only when the version is first in its history and the response is first in that
        // version; a version found nowhere leaves both indexes at -1. Example: a version at index
        // 1 whose response is at index 0 gives false.
        return (indexVersion == 0 && indexResponse == 0);
    }


    private void buildChildren(ArrayList<LegalHistory> histories) {
        // Replaced on every call, so a refresh rebuilds both parallel lists from scratch instead
        // of appending.
        this.histories = new ArrayList<>();
        children = new ArrayList<>();
        for (LegalHistory history : histories) {
            // Elementos hijos del grupo.
            ArrayList<LegalItem> items = new ArrayList<>();

            this.histories.add(history);

            // Para cada grupo se agregan las respuestas.
            if (history.getVersions().size() > 0) {
                // Responses are flattened in version order, then in response order within each
                // version.
                for (int i = 0; i < history.getVersions().size(); i++) {
                    for (LegalResponse response : history.getVersions().get(i).getResponses()) {
                        items.add(new LegalItem(history.getVersions().get(i), response));
                    }
                }
            }

            // Se descarta el primer elemento, pues no se muestra.
            if (items.size() > 0) items.remove(0);

            // Added even when empty, which keeps children aligned with histories. Example: v0 with
            // r0 and r1 plus v1 with r2 gives the children v0/r1 and v1/r2, since the group row
            // shows v0/r0.
            children.add(items);
        }
    }

    private void onLegalResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Only RESULT_OK triggers a reload; any other result leaves the list as it is.
            presenter.refresh();
        }
    }

    private void initContent()
    {
        setSupportActionBar(binding.toolbar);

        setToolbarTitleColor(LanguageManager.getString(StringDecoder.decode(-252015630242412L)), AppUtils.primaryColor);
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    // *********************** Implementación MVP ***********************

    public void showHistory() {
        binding.emptyView.setVisibility(View.GONE);
        binding.historyList.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.historyList.setVisibility(View.GONE);
    }

    // ************************* Ciclo de vida General *************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SettingsLegalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initContent();

        presenter = new LegalHistoryPresenter(this);
    }

    // Los items del historial se muestran en un adapter expandible.
    // Se crea la lista de los datos a mostrar y luego se le pasa al adapter.

    @Override
    public void showLegalHistory(ArrayList<LegalHistory> histories) {
        if (histories.size() == 0) {
            showEmpty();
        } else {
            showHistory();
            buildChildren(histories);

            // The adapter gets the list rebuilt by buildChildren, while the click handler gets the
            // list passed in here; both hold the same histories.
            adapter = new LegalHistoryAdapter(this, this.histories, children, view -> {
                openLegalDetail(view, histories);
            });
            binding.historyList.setAdapter(adapter);
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
