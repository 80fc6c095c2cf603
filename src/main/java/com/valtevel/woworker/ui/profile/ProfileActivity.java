/*
 * Shows a user's wall in a WallFragment and picks the user from the starting intent. The extras
 * are checked in a fixed order: a coworker object, then the notification extra, then compose data,
 * and finally the current session's user. A screen opened from a notification records that fact.
 * Leaving it through the toolbar's up arrow or the back key then also calls
 * LifecycleRegistry.resumeAll(). The back icon is re-tinted on every resume, and
 * setupToolbarWithTitle is the public entry point that installs the toolbar.
 */
package com.valtevel.woworker.ui.profile;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.AppUtils;

import app.wall.WallFragment;

import strings.StringDecoder;

import app.model.UserSession;

import app.chat.compose.ComposeData;

import databinding.ActivityNotificationsBinding;

import app.lifecycle.LifecycleRegistry;

public class ProfileActivity extends BaseActivity {
    /**
     * This stays null in the compose-data branch, and also when no session exists.
     * WallFragment.newInstance then receives null.
     */
    String userId;
    private boolean fromNotification = false;
    private ActivityNotificationsBinding binding;
    private ComposeData extraData;
    Coworker coworker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Get the id from the extras
        coworker = (Coworker) getIntent().getSerializableExtra(StringDecoder.decode(-331579899400812L));
        if(coworker != null) {
            userId = coworker.getId();
        } else if (getIntent().hasExtra(StringDecoder.decode(-331567014498924L))){
            // Marks that this screen was opened from a notification, so going back also calls
            // LifecycleRegistry.resumeAll().
            fromNotification = true;
            userId = getIntent().getStringExtra(StringDecoder.decode(-331528359793260L));
        } else if(getIntent().hasExtra(StringDecoder.decode(-330338653852268L))){
            if(getIntent().getExtras()!=null) {
                // extraData is set only in this branch. In every other branch, onDataReady
                // receives null.
                extraData = (ComposeData) getIntent().getSerializableExtra(StringDecoder.decode(-330278524310124L));
            }
        } else {
            // Otherwise the profile shown is the current user's own
            UserSession currentUser = UserSession.getInstance(getApplicationContext());
            if(currentUser != null) {
                userId =currentUser.getId();
            }
        }

        WallFragment f = WallFragment.newInstance(userId);
        f.onDataReady(extraData);
        // The fragment is added only on first creation, so a recreated activity keeps the restored
        // fragment instead of stacking a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, f)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the notification handling there applies to
        // both ways of leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        setupBackIcon();
    }

    private void setupBackIcon() {
        ActionBar ab;
        if ((ab = getSupportActionBar()) != null) {
            Drawable home = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (home != null) {
                home.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(home);
            }
        }
    }

    /**
     * This installs the toolbar but no tinted icon. setupBackIcon adds that only when an action
     * bar is already set at resume time.
     */
    public void setupToolbarWithTitle(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar toolbar = getSupportActionBar();

        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setHomeButtonEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setElevation(0);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and only screens opened from a notification then call
        // resumeAll.
        super.onBackPressed();

        if (fromNotification) {
            LifecycleRegistry.resumeAll();
        }
    }
}
