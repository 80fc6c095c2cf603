package com.valtevel.woworker.ui.profile.expenses.categories_list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityCategoriesListBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.ui.profile.expenses.my_expenses.MyExpensesActivity;
import com.valtevel.woworker.ui.profile.expenses.settlements_list.SettlementListActivity;

import app.util.AppHelper;
import strings.StringDecoder;

/**
 * The expenses entry of the profile: lists the expense lists (tabs 0 and 1 of MyExpensesActivity;
 * tab 2 is the expenses of one settlement, opened from its detail) and the settlement lists
 * (types 0 and 1 of SettlementListActivity). Each row opens its list with the index under the key
 * that list's presenter reads.
 */
public class CategoriesListActivity extends BaseActivity {
    private ActivityCategoriesListBinding binding;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_expenses_title);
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
        binding = ActivityCategoriesListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();

        addCategory(R.string.screens_expenses_own, openExpenses(0));
        addCategory(R.string.screens_expenses_others, openExpenses(1));
        addCategory(R.string.screens_settlements_own, openSettlements(0));
        addCategory(R.string.screens_settlements_others, openSettlements(1));
    }

    private void addCategory(int title, Intent intent) {
        TextView row = new TextView(this);
        int padding = AppHelper.dpToPx(16);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(16);
        row.setText(title);
        row.setOnClickListener(v -> startActivity(intent));
        binding.categoriesList.addView(row);
    }

    private Intent openExpenses(int tabIndex) {
        Intent intent = new Intent(this, MyExpensesActivity.class);
        // Read back by ExpenseListPresenter.restoreState.
        intent.putExtra(StringDecoder.decode(-256976317469292L), tabIndex);
        return intent;
    }

    private Intent openSettlements(int settlementType) {
        Intent intent = new Intent(this, SettlementListActivity.class);
        // Read back by SettlementListPresenter.restoreState.
        intent.putExtra(StringDecoder.decode(-255352819831404L), settlementType);
        return intent;
    }
}
