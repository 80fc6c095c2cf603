/*
 * Shows a notifications screen: a toolbar with a translated title and a tinted back arrow, plus an
 * alerts fragment added into the container view on first creation. The activity also acts as a
 * ResultListener. For result code 149 with a data intent, it reads a message extra and, when that
 * message is not empty, shows it in a dialog under a translated title.
 */
package com.valtevel.woworker.ui.notifications;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.alerts.ui.AlertsFragment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import databinding.ActivityNotificationsBinding;

import dialogs.DialogUtils;

import app.util.LanguageManager;

import app.whatsup.ResultListener;

import strings.StringDecoder;

public class NotificationsActivity extends BaseActivity implements ResultListener {


    // Binding -----------------------

    private ActivityNotificationsBinding binding;

    // Implements Activity -----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // SetupToolbar
        setupToolbar();

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Create a new Fragment to be placed in the activity layout
            AlertsFragment alertsFragment = AlertsFragment.newInstance(LanguageManager.getString(StringDecoder.decode(-366240285479532L)));

            // Add the fragment to the 'container' layout
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, alertsFragment).commit();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the toolbar's shadow.
            actionBar.setElevation(0);
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-366145796199020L)));

            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                // The back icon is tinted with the app's primary color; if the drawable cannot be
                // loaded, the default up indicator stays.
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Implements ResultListener --------

    @Override
    public void onResult(int result, Intent data) {
        // Any other result code, or a null intent, is ignored.
        if (result == 149 && data != null) {
            String message = data.getStringExtra(StringDecoder.decode(-367185178284652L));
            // isEmpty covers both null and "", so a missing extra never opens a dialog.
            if (!TextUtils.isEmpty(message)) {
                DialogUtils.showDialog(this, LanguageManager.getString(StringDecoder.decode(-367112163840620L)), message);
            }
        }
    }
}
