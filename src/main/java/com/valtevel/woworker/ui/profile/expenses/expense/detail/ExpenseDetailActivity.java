/*
 * Shows one expense in detail. The activity inflates its layout, creates a presenter bound to
 * itself, gives it the launch extras and asks it to load. The presenter then calls back through
 * the screen interface to set up the list, hand over the adapter, refresh the menu, show dialogs
 * and report errors. A delete action appears only while the presenter reports the expense as
 * editable, and it asks for confirmation before deleting. Edits open the add-expense screen, and
 * when that screen returns RESULT_OK this screen sets result 157 and reloads the expense.
 */
package com.valtevel.woworker.ui.profile.expenses.expense.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.ui.profile.expenses.expense.add.ExpenseAddActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import expense.detail.ExpenseDetailPresenter;
import expense.detail.ExpenseDetailPresenterImpl;
import expense.detail.ExpenseDetailScreen;
import app.expense.list.ExpenseAdapter;
import strings.StringDecoder;
import app.util.LanguageManager;
import dialogs.DialogUtils;
import databinding.ActivityExpenseDetailBinding;

public class ExpenseDetailActivity extends BaseActivity implements ExpenseDetailScreen {

    private ActivityExpenseDetailBinding binding;
    private ExpenseDetailPresenter presenter;

    /**
     * Builds the title by joining three decoded strings around a localized string and parsing the
     * result as HTML. The title bar and status bar both use the expense color.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(
                    Html.fromHtml(
                            StringDecoder.decode(-277390297027180L) +
                                    LanguageManager.getString(StringDecoder.decode(-277300102713964L)) +
                                    StringDecoder.decode(-277261448008300L)
                    )
            );

            // getDrawable can return null. In that case the tint and custom up indicator are
            // skipped, and the default indicator stays.
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (icon != null) {
                icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(icon);
            }

            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExpenseDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new ExpenseDetailPresenterImpl(this);
        setupToolbar();

        // getExtras may be null when the intent has no extras, and it is passed on unchanged.
        // restoreState runs before loadExpense so the extras are applied before loading starts.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }

        presenter.loadExpense();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt whenever refreshMenu invalidates it, so the delete item appears or
        // disappears as the presenter's editable state changes. Item id 1255 is the value
        // onOptionsItemSelected matches.
        if (presenter.isEditable()) {
            MenuItem item = menu.add(0, 1255, 1, LanguageManager.getString(StringDecoder.decode(-277970117612140L)));

            // Replaces the plain title passed to add with text spanned in white, matching the
            // white-tinted icon.
            SpannableString spannableString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-277931462906476L)));
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spannableString.length(), 0);

            item.setIcon(R.drawable.wow_icon_delete);
            item.getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            item.setTitle(spannableString);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true straight away. The delete item only opens the dialog and then falls
        // through to super, and deletion happens only from the dialog's positive button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == 1255) {
            showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-277875628331628L)), (dialogInterface, i) -> {
                presenter.deleteExpense();
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openExpenseEditor(Expense expense) {
        Intent intent = new Intent(this, ExpenseAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-278004477350508L), expense);
        intent.putExtras(bundle);

        activityLauncher.launch(intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // 157 tells the expense list that this expense changed
                setResult(157);
                presenter.reloadExpense();
            }
        });
    }

    @Override
    public void showAdapter(ExpenseAdapter expenseAdapter) {
        binding.recyclerView.setAdapter(expenseAdapter);
    }

    @Override
    public void showConfirmDialog(String message, DialogInterface.OnClickListener positiveButtonListener) {
        DialogUtils.showAlertDialog(
                this,
                LanguageManager.getString(StringDecoder.decode(-277227088269932L)),
                message,
                LanguageManager.getString(StringDecoder.decode(-277192728531564L)),
                LanguageManager.getString(StringDecoder.decode(-277205613433452L)),
                positiveButtonListener
        );
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void setChangedResult() {
        setResult(157);
    }

    @Override
    public void showChangeStatusDialog(boolean isChecked) {
        DialogUtils.showOptionsDialog(
                this,
                LanguageManager.getString(StringDecoder.decode(-277166958727788L)),
                LanguageManager.getString(StringDecoder.decode(-277111124152940L)),
                LanguageManager.getString(StringDecoder.decode(-278171981075052L)),
                LanguageManager.getString(StringDecoder.decode(-278051721990764L)),
                isChecked,
                getResources().getColor(R.color.profile_expenses_1),
                getResources().getColor(R.color.survey_finished),
                (settlementChange, isChecked1) -> presenter.changeStatus(settlementChange, isChecked1),
                true
        );
    }

    @Override
    public void errorService(HappyException exCause) {
        handleException(exCause);
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
