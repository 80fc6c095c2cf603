package com.valtevel.woworker.ui.wall.process;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import processlist.ProcessListFragment;

import databinding.ProcessListBinding;

/**
 * Screen that holds the process list on its own (from the profile); the list knows it runs here
 * and then shows its filter header.
 */
public class ProcessListActivity extends BaseActivity {

    private ProcessListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProcessListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This must come before getSupportActionBar, which otherwise returns the theme's bar or
        // null.
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.tickets_processes));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The fragment restores itself after recreation, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.fragmentContainer.getId(), ProcessListFragment.newInstance(null))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
