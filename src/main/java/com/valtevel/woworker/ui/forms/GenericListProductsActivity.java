/*
 * The activity shows a searchable, optionally checkable list whose data and logic live in a
 * FieldSelectPresenter built from the launch intent. The view forwards typed text, keyboard search
 * actions, the save menu item and sub-option requests to the presenter, and the presenter calls
 * back to fill the list, set the title and colour, or end the screen. Choosing a nested option
 * relaunches this same activity, and its result (146 for one field, 151 for a list) is returned
 * upward under the same code. This lets a chain of nested screens unwind to the first caller.
 */
package com.valtevel.woworker.ui.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.AppUtils;

import databinding.GenericListBinding;

import strings.StringDecoder;

import app.fields.FieldSelectContract;
import app.fields.FieldSelectPresenter;
import app.fields.FieldSelectView;

import java.util.ArrayList;

public class GenericListProductsActivity extends BaseActivity implements FieldSelectView {

    private GenericListBinding binding;
    private FieldSelectContract presenter;
    /**
     * The colour starts as the app's primary colour. It tints the search field, the toolbar and
     * the status bar, and it is passed on to child screens.
     */
    private int color = AppUtils.primaryColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Keeps the keyboard closed when the screen opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The presenter gets the intent itself, so it reads the extras that openSubOptions puts in
        // for nested screens.
        presenter = new FieldSelectPresenter(this, getIntent());

        // This runs after the presenter is built, so a colour the presenter passes to
        // setToolbarColor during construction is already used for the tint.
        AppUtils.tintEditTextWithAlpha(binding.searchField, color);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        binding.searchField.setOnEditorActionListener(this::onEditorAction);
        binding.searchField.setListener(this::reloadList);
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets the search with a fixed query. One or two characters
                // trigger nothing. For example, "ab" does not search, while "abc" searches for
                // "abc" with the flag false.
                if (editable.toString().length() == 0) {
                    presenter.onSearch(StringDecoder.decode(-251723572466284L), false);
                } else if (editable.toString().length() >= 3) {
                    presenter.onSearch(editable.toString(), false);
                }
            }
        });
    }

    /**
     * Lanza la búsqueda al pulsar la acción de buscar del teclado.
     * @param textView Es el widget que recibe el evento
     * @param actionId Identificador acción.
     * @param event Es el evento que se lanza.
     * @return false.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The keyboard's search key submits any length of text, even under three characters, and
        // passes true instead of false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = textView.getText().toString();
            presenter.onSearch(query, true);
        }

        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * Abre esta misma activity para elegir subopciones.
     */
    @Override
    public void openSubOptions(GenericField parentField, GenericField currentField,
                               ArrayList<GenericFieldAnswer> answers) {
        // The child screen receives this screen's current colour, so nested levels keep the same
        // toolbar colour.
        Intent intent = new Intent(getContext(), GenericListProductsActivity.class);
        intent.putExtra(StringDecoder.decode(-254145934021228L), color);
        intent.putExtra(StringDecoder.decode(-254120164217452L), parentField);
        intent.putExtra(StringDecoder.decode(-254081509511788L), currentField);
        intent.putExtra(StringDecoder.decode(-254021379969644L), answers);
        // activityLauncher comes from BaseActivity. The child's result is routed to
        // onActivityResult below.
        activityLauncher.launch(intent, this::onActivityResult);
    }

    /**
     * Recibe el resultado de las subopciones y lo devuelve.
     * @param result Resultado de la nueva Activity.
     */
    private void onActivityResult(ActivityResult result) {
        // The codes match the ones set in returnField (146) and returnSelection (151). Any other
        // code, such as a plain back press in the child, is ignored and this screen stays open. A
        // result with no data is also ignored.
        if (result.getResultCode() == 146) {
            Intent intent = result.getData();
            if (intent != null) {
                GenericField field = (GenericField) intent.getSerializableExtra(StringDecoder.decode(-255043582186092L));
                returnField(field);
            }
        } else if (result.getResultCode() == 151) {
            Intent intent = result.getData();
            if (intent != null) {
                ArrayList<GenericField> selectItems = (ArrayList<GenericField>) intent.getSerializableExtra(StringDecoder.decode(-254953387872876L));
                returnSelection(selectItems);
            }
        }
    }

    /**
     * Crea el menú de opciones.
     * @param menu menú local en la aplicación.
     * @return true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.apuntmedia.somapunt.R.menu.menu_save, menu);

        return true;
    }

    /**
     * Implementa el evento al hacer clic en el boton guardar.
     * @param item Selecciona el Id que lanza el evento.
     * @return super.onOptionsItemSelected(item).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save icon only asks the presenter to confirm. The call still falls through to super,
        // so the home/up item is handled by the base class.
        if (item.getItemId() == com.apuntmedia.somapunt.R.id.save_icon) {
            presenter.onConfirm();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Configura el botón guardar en la Toolbar
     * @param menu menú local en la aplicación.
     * @return super
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // Assumes menu_save defines save_icon. The icon is tinted white every time the menu is
        // prepared.
        MenuItem item = menu.findItem(com.apuntmedia.somapunt.R.id.save_icon);
        item.getIcon().setColorFilter(getResources().getColor(com.apuntmedia.somapunt.R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        // Without a presenter, the item keeps the visibility it has in the menu XML.
        if (presenter != null)
            item.setVisible(presenter.isCheckable());

        return result;
    }

    /**
     * Oculta el teclado.
     */
    @Override
    public void hideSoftKeyboard() {
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        if (getCurrentFocus() != null) {
            // The cast only works if the decoded name resolves to the input method service.
            InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(-254493826372204L));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void returnSelection(ArrayList<GenericField> selectItems) {
        // The keyboard is closed before finish, and the same happens in returnField.
        hideSoftKeyboard();

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-254223243432556L), selectItems);
        setResult(151, intent);
        finish();
    }

    @Override
    public void returnField(GenericField field) {
        hideSoftKeyboard();

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-254244718269036L), field);
        setResult(146, intent);
        finish();
    }

    @Override
    public void showEmptyState(String emptyMessage, boolean itemsChecked) {
        // With itemsChecked true, the message replaces the list. With false, the list is shown
        // again and the message text is left unchanged.
        if (itemsChecked) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.emptyText.setText(emptyMessage);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyText.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recarga la lista mediante el presenter.
     */
    private void reloadList() {
        // Called by the search field's own listener. It reloads with the same fixed query used
        // when the text is cleared.
        presenter.onSearch(StringDecoder.decode(-254910438199916L), false);
    }

    @Override
    public void setTitle(String title) {
        // Installs the toolbar as the support action bar here, so getSupportActionBar below
        // returns it.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-254429401862764L) + title + StringDecoder.decode(-254304847811180L)));
            Drawable backArrow = ResourcesCompat.getDrawable(getResources(), com.apuntmedia.somapunt.R.drawable.ic_action_back, null);
            if(backArrow != null){
                backArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backArrow);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The mask drops the alpha byte before formatting, so 0x80FF5722 becomes 0xFF5722. The
            // status bar below still gets the full value, alpha included.
            String hex = String.format(StringDecoder.decode(-254270488072812L),
                    color & 0x00ffffff);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hex)));
            setStatusBarColor(color);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // show a toast with the passed string
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String loadingMessage) {
        // Despite the name, this shows a modal progress dialog with the message. finishLoading
        // hides it again.
        setLoadingMessage(loadingMessage);
        showModalProgressDialog();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void setToolbarColor(int color) {
        // Only stores the value. It takes effect in setTitle and in later nested launches, not on
        // views already drawn.
        this.color = color;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity. openSubOptions uses it only to build
        // an explicit intent.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
