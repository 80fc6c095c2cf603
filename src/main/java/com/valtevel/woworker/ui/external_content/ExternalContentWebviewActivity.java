/*
 * Opens a URL from the launching intent in a single WebContentFragment, with a toolbar back arrow
 * that acts like the system back key. Two intent extras can supply the URL, and when both are
 * present the one read second wins. A back press steps through web history first. When the screen
 * is left and the first URL extra was present, LifecycleRegistry.resumeAll is also called.
 */
package com.valtevel.woworker.ui.external_content;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.lifecycle.LifecycleRegistry;
import app.webcontent.WebContentFragment;

import databinding.ActivityNotificationsBinding;

public class ExternalContentWebviewActivity extends BaseActivity {

    private WebContentFragment webFragment;
    private ActivityNotificationsBinding binding;
    /**
     * Set in onCreate only when the first URL extra is present. onBackPressed reads it to decide
     * whether to call LifecycleRegistry.resumeAll on leaving.
     */
    private boolean hasUrlExtra = false;
    private String url;

    /**
     * Unlike the section screen's toolbar, this one sets no title and no elevation. Only the
     * tinted arrow and the home button are set.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.canGoBackInWeb()) {
            webFragment.goBackInWeb();
        } else {
            super.onBackPressed();
            // resumeAll runs only after the default back handling, and only for screens opened
            // with the first URL extra.
            if (hasUrlExtra) {
                LifecycleRegistry.resumeAll();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        setupToolbar();

        if (getIntent().hasExtra(StringDecoder.decode(-496794406376044L))) {
            hasUrlExtra = true;
            url = getIntent().getStringExtra(StringDecoder.decode(-496721391932012L));
        }

        // This extra is read after the first one, so when both are present it overwrites the URL
        // taken above.
        if (getIntent().hasExtra(StringDecoder.decode(-496699917095532L))) {
            url = getIntent().getStringExtra(StringDecoder.decode(-496665557357164L));
        }

        // The screen closes at once only when the URL is empty and a third extra is present. An
        // empty URL without that extra still goes on to build the fragment.
        if ((TextUtils.isEmpty(url)) && getIntent().hasExtra(StringDecoder.decode(-496631197618796L))) {
            finish();
        } else {
            // A recreated activity keeps its restored fragment instead of adding a second one.
            webFragment = (WebContentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (webFragment == null) {
                // The fragment gets a fixed identifier from StringDecoder, position 0, and both
                // the rotation and browser flags off.
                webFragment = WebContentFragment.newInstanceFromUrl(StringDecoder.decode(-496592542913132L), url, 0, false, false);
                getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commit();
            }
        }

    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it walks back web history just as the
        // system back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
