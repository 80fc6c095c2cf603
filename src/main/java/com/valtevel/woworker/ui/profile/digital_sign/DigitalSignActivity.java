/*
 * Hosts a TicketsFragment under a collapsing toolbar with a gradient header. onCreate requests
 * content transitions, inflates ProcessListBinding, styles the toolbar and header in setupViews,
 * then adds the fragment. It adds it at once, or, when a particular intent extra is present, only
 * after the shared element enter transition ends. onResume tints the back arrow white. The back
 * press path retints it with AppUtils.primaryColor, clears the scrims and hides the toolbar before
 * finishing after the transition. showSignFragment checks the container first, so a fragment
 * already there is kept instead of a second one being stacked on it.
 */
package com.valtevel.woworker.ui.profile.digital_sign;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.util.LanguageManager;

import app.signature.TicketsFragment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import databinding.ProcessListBinding;

public class DigitalSignActivity extends BaseActivity {

    private ProcessListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws, so this call stays ahead of the inflate below.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        binding = ProcessListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        setupViews();

        // When the intent carries this extra, adding the fragment waits for the window's shared
        // element enter transition to end; without it the else branch adds the fragment at once.
        if (getIntent().hasExtra(StringDecoder.decode(-303366259233388L))) {
            Transition sharedTransition = this.getWindow().getSharedElementEnterTransition();
            sharedTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The fragment is added only after the shared element transition has finished
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showFragmentAfterTransition(), 1);
                    // Removing the listener inside its own callback means it acts only on this
                    // enter transition, and the transition no longer holds a reference to this
                    // anonymous listener.
                    sharedTransition.removeListener(this);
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

                private void showFragmentAfterTransition() {
                    showSignFragment();
                }
            });
        } else {
            showSignFragment();
        }
    }

    /**
     * Adds a fresh fragment instance into the container unless one is already there.
     */
    private void showSignFragment() {
        // After recreation the framework may already have restored a fragment into the container,
        // so returning here keeps that instance instead of layering a new one on top.
        if (getSupportFragmentManager().findFragmentById(binding.fragmentContainer.getId()) != null) {
            return;
        }
        TicketsFragment processSignFragment = TicketsFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(binding.fragmentContainer.getId(), processSignFragment)
                .commit();
    }

    /**
     * Shows the up button, paints the header gradient and colors the collapsing toolbar from the
     * profile_signature colors, with the title text taken from LanguageManager.
     */
    private void setupViews() {
        String collapsing = LanguageManager.getString(StringDecoder.decode(-303310424658540L));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The cast requires the header's background to be a GradientDrawable, or a
        // ClassCastException is thrown here; BL_TR runs profile_signature_1 from the bottom-left
        // to profile_signature_2 at the top-right.
        GradientDrawable drawable = (GradientDrawable) binding.header.getBackground();
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        drawable.setColors(new int[]{
                getResources().getColor(R.color.profile_signature_1),
                getResources().getColor(R.color.profile_signature_2)
        });

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        // Both scrims use the first gradient color, so the collapsed toolbar and status bar area
        // match the header's starting color; resetToolbar later turns them transparent.
        binding.collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.profile_signature_1));
        binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.profile_signature_1));
        binding.collapsingToolbar.setTitle(collapsing);

        resetStatusBarColor();
    }

    /**
     * Called from onResume each time the activity returns to the foreground; SRC_ATOP replaces the
     * arrow's opaque pixels with white and leaves its transparent pixels clear.
     */
    public void setBackIconWhite() {
        if (getSupportActionBar() != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackIconWhite();
    }

    /**
     * Calls the superclass, restyles and hides the toolbar, then finishes with
     * supportFinishAfterTransition so any shared element return transition can play.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetToolbar();
        supportFinishAfterTransition();
    }

    /**
     * Reverses the white styling from setBackIconWhite and setupViews: the arrow is tinted with
     * AppUtils.primaryColor, both scrims become transparent and the toolbar is hidden. All of it
     * happens only when an action bar exists; otherwise the scrims and the toolbar visibility stay
     * as they are.
     */
    private void resetToolbar() {
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            toolbar.setHomeAsUpIndicator(upArrow);
            binding.collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
            binding.collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
            binding.toolbar.setVisibility(View.GONE);
        }
    }
}
