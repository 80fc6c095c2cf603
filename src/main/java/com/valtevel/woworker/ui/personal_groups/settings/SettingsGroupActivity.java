/*
 * Shows the settings fragment for an area passed in the starting intent, under a toolbar with a
 * tinted back arrow. The area is read from a serializable extra and passed to
 * ProfileSettingsFragment.newInstance with null as the second argument. The fragment is added only
 * when the activity is first created, and after recreation the fragment manager restores the
 * existing one. onResume tints and installs the back icon again each time the screen comes back to
 * the foreground.
 */
package com.valtevel.woworker.ui.personal_groups.settings;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import groupdetail.ProfileSettingsFragment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.util.LanguageManager;

import databinding.ActivityNotificationsBinding;

public class SettingsGroupActivity extends BaseActivity {
    private CompanyArea area;

    private ActivityNotificationsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        area = (CompanyArea) getIntent().getSerializableExtra(StringDecoder.decode(-247256806478444L));
        // The fragment is built on every onCreate, but it is used only when there is no saved
        // state.
        ProfileSettingsFragment fragment = ProfileSettingsFragment.newInstance(area, null);
        // Adding again after recreation would place a second fragment in the container, on top of
        // the one the fragment manager restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar toolbar = getSupportActionBar();

        if (toolbar != null) {
            toolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-247278281314924L)));
            Drawable home = getResources().getDrawable(R.drawable.ic_action_back);
            home.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            toolbar.setHomeAsUpIndicator(home);
            toolbar.setHomeButtonEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
            // Zero elevation removes the toolbar's shadow, so it sits flush with the content
            // below.
            toolbar.setElevation(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar ab;
        if ((ab = getSupportActionBar()) != null) {
            // Replaces the up indicator with a freshly tinted copy each time the activity resumes,
            // so the toolbar always shows the primary colour.
            Drawable home = getResources().getDrawable(R.drawable.ic_action_back);
            home.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(home);
        }
    }
}
