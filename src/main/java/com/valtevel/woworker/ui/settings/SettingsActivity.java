/*
 * Shows a settings screen under a collapsing toolbar whose header gradient, scrims and back arrow
 * take their colors from the app's primary color. When the launch intent carries a given extra,
 * the SettingsFragment is added only after the shared-element enter transition ends; otherwise it
 * is added at once, and only on a fresh start. Leaving through the up button or back calls
 * collapseToolbar before supportFinishAfterTransition, which recolors the arrow, clears the scrims
 * and hides the toolbar before the activity finishes.
 */
package com.valtevel.woworker.ui.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import app.profile.SettingsFragment;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import databinding.SettingsBinding;

public class SettingsActivity extends BaseActivity {

    private SettingsBinding binding;

    /**
     * Recolors the back arrow with the primary color in place of the white set in setupToolbar,
     * makes both scrims transparent and hides the toolbar.
     */
    private void collapseToolbar() {
        final Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
        drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        binding.collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
        binding.collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
        binding.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        collapseToolbar();

        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // content transitions
        super.onCreate(savedInstanceState);
        // Content transitions are requested before setContentView, because Window.requestFeature
        // must be called before any content is added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // setupToolbar uses getSupportActionBar(), so it has to come after setSupportActionBar.
        setupToolbar();

        final SettingsFragment settingsFragment;

        // Attach the settings fragment to the container
        if (getIntent().hasExtra(StringDecoder.decode(-242888824738412L))) {

            final Transition transition = getWindow().getSharedElementEnterTransition();
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition endedTransition) {
                    // Posting to the main looper with a 1 ms delay adds the fragment in a later
                    // message rather than inside the transition callback. The listener then
                    // removes itself from the outer transition, so it fires only once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> openSettingsFragment(), 1);
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }

                private void openSettingsFragment() {
                    final SettingsFragment fragment = SettingsFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.settings_container, fragment)
                            .commit();
                }
            });
        } else if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // already added, and adding it again would put a second one in the container.
            settingsFragment = SettingsFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_container, settingsFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button finishes the same way back does, and returning true marks the item as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            collapseToolbar();

            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tints the back arrow white for the expanded header, turns on the up affordance and paints
     * the header background as a bottom-left to top-right gradient.
     */
    public void setupToolbar() {
        final Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // set gradient colors
        GradientDrawable gradientDrawable = (GradientDrawable) binding.headerView.getBackground();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        int topColor = AppUtils.primaryColor;
        // Same color with its alpha set to 150 of 255, about 59% opaque. For example, opaque
        // 0xFF2196F3 becomes 0x962196F3, so the gradient fades toward the top-right.
        int bottomColor = ColorUtils.setAlphaComponent(topColor, 150);
        gradientDrawable.setColors(new int[]{topColor, bottomColor});

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        // While collapsed, the scrims use the primary color; collapseToolbar later replaces them
        // with transparent.
        binding.collapsingToolbar.setStatusBarScrimColor(AppUtils.primaryColor);
        binding.collapsingToolbar.setContentScrimColor(AppUtils.primaryColor);

        // The title text comes from LanguageManager under a decoded key.
        binding.collapsingToolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-242815810294380L)));

        resetStatusBarColor();
    }


    public void setToolbarTitle() {
        // Resets the collapsing toolbar title to another localized string, looked up the same way.
        binding.collapsingToolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-242785745523308L)));
    }
}
