package com.valtevel.woworker.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import bindings.FilterBinding;

import strings.StringDecoder;

import app.base.model.BaseDataSource;
import app.base.model.FilterPresenterBuilder;
import app.base.model.FilterType;

import app.ui.evaluation.BaseView;
import app.ui.evaluation.ScreenView;

import java.util.ArrayList;

import app.util.LanguageManager;

public class FilterActivity extends BaseActivity
        implements ScreenView {

    private FilterBinding binding;
    private BaseView presenter;

    /**
     * Coloca los datos en la Activity.
     * @param savedInstanceState Se usa para restaurar datos que se alamacenan cuando la Activity es destruida.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                FilterPresenterBuilder builder = new FilterPresenterBuilder();
                // The filter type is read from the launch extras; a missing or unknown type leaves
                // the presenter null, and then no view is attached and no toolbar is set up.
                presenter = builder.build((FilterType) bundle.getSerializable(StringDecoder.decode(-327894817460844L)));

                // Every later call on the presenter assumes this branch ran; without it the button
                // handlers would throw on a null presenter.
                if (presenter != null) {
                    presenter.attachView(this);
                    // The same extras bundle that picked the filter type is handed on as the
                    // presenter's restored state.
                    presenter.restoreState(bundle);
                    presenter.setupViews();
                    setupToolbar();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and sets a white arrow again. It overwrites the tint from
        // setupTintedToolbar once the screen is shown.
        applyBackIcon();
    }

    /**
     * Define el toolbar.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Which toolbar style is used depends only on the presenter's flag, read once here at
            // creation.
            boolean tinted = presenter.usesTintedToolbar();
            if (tinted) {
                setupTintedToolbar(actionBar);
            } else {
                setupNormalToolbar(actionBar);
            }
        }
    }

    /**
     * Carga un Toolbar con el color del presenter.
     * @param actionBar Toolbar.
     */
    private void setupNormalToolbar(ActionBar actionBar){
        actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-327830392951404L) + LanguageManager.getString(StringDecoder.decode(-327740198638188L)) + StringDecoder.decode(-327688659030636L)));
        Drawable backArrow = ResourcesCompat.getDrawable(getResources(), com.apuntmedia.somapunt.R.drawable.ic_action_back, null);
        if(backArrow != null){
            // A colour of -1 is 0xFFFFFFFF, which is opaque white, so the back arrow is drawn
            // white on the coloured bar.
            backArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backArrow);
        }
        // The presenter's colour is used for the status bar and the toolbar background.
        setStatusBarColor(presenter.getColor());
        actionBar.setBackgroundDrawable(new ColorDrawable(presenter.getColor()));
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Carga un Toolbar con la flecha de regreso teñida con el color del presenter.
     * @param actionBar Toolbar.
     */
    private void setupTintedToolbar(ActionBar actionBar){
        actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-328753810920044L)));
        Drawable backArrow = ResourcesCompat.getDrawable(getResources(), com.apuntmedia.somapunt.R.drawable.ic_action_back, null);
        if(backArrow != null){
            // Here the arrow takes the presenter's colour, not white. Unlike the normal toolbar,
            // it is set even when the drawable lookup returns null.
            backArrow.setColorFilter(presenter.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
        actionBar.setHomeAsUpIndicator(backArrow);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Agrega una flecha blanca para regresar.
     */
    private void applyBackIcon(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable backArrow = ResourcesCompat.getDrawable(getResources(), com.apuntmedia.somapunt.R.drawable.ic_action_back, null);
            if(backArrow != null){
                backArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backArrow);
            }
        }
    }

    /**
     * Configura el texto, el color y la acción del botón que recarga los datos.
     */
    @Override
    public void setupCancelButton() {
        binding.cancelButton.setText(LanguageManager.getString(StringDecoder.decode(-328620666933868L)));
        // The button text takes the same colour the toolbar uses.
        binding.cancelButton.setTextColor(presenter.getColor());
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Configura el texto, el color y la acción del botón guardar.
     */
    @Override
    public void setupSaveButton() {
        binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-328715156214380L)));
        binding.saveButton.setColorButton(presenter.getColor());
        binding.saveButton.setClickListener(this::onSaveClicked);
    }

    /**
     * Muestra la carga con un mensaje.
     * @param message Mensaje.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showViews(ArrayList<View> viewsToShow) {
        for (View view : viewsToShow) {
            binding.container.addView(view);
        }
    }

    @Override
    public View findViewInContainer(int id) {
        return binding.container.findViewById(id);
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void showDetail(BaseDataSource ds) {
        Bundle bundle = new Bundle();
        // The chosen data source goes back to the caller with RESULT_OK, and this screen closes.
        bundle.putSerializable(StringDecoder.decode(-328564832359020L), ds);

        Intent newIntent = new Intent();
        newIntent.putExtras(bundle);
        setResult(RESULT_OK, newIntent);

        finish();
    }

    /**
     * Recarga los datos mediante el presenter.
     * @param view se usa para especifcicar el evento que se lanza.
     */
    private void onCancelClicked(View view) {
        // The cancel button does not close the screen; it asks the presenter to load the data
        // again.
        presenter.refreshData();
    }

    /**
     * Ejecuta presenter.applyFilter().
     * @param view se usa para especifcicar el evento que se lanza.
     */
    private void onSaveClicked(View view) {
        presenter.applyFilter();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // The activity itself is returned, so the presenter gets a context that can show UI.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
