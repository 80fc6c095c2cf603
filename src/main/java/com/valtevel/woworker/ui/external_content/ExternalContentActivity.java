/*
 * Shows one ExternalContent item passed in the launching intent. The toolbar takes the item's
 * name, and onCreate fills the body with either a section-list fragment or a web page fragment.
 * The chosen fragment is kept in contentFragment, so a back press can first walk back through the
 * web page's history before the screen closes. If the intent carries no content, no toolbar is set
 * up and no fragment is added.
 */
package com.valtevel.woworker.ui.external_content;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.webcontent.ExternalContentFragment;
import app.webcontent.WebContentFragment;

import databinding.ExternalContentBinding;

public class ExternalContentActivity extends BaseActivity {

    private ExternalContentBinding binding;
    Fragment contentFragment = null;

    /**
     * Installs the layout toolbar as the action bar, titles it, and swaps in a back arrow tinted
     * with the app's primary colour. Elevation 0 removes the bar's shadow. It reads
     * binding.toolbar, so it must run after the binding is inflated.
     */
    public void setupToolbar(String title) {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0f);
        }

    }

    @Override
    public void onBackPressed() {
        // Only a web page fragment has history. The section list, or no fragment at all, goes
        // straight to the default back handling.
        if (contentFragment instanceof WebContentFragment) {
            if (((WebContentFragment) contentFragment).canGoBackInWeb()) {
                ((WebContentFragment) contentFragment).goBackInWeb();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ExternalContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();

        // The content arrives serialized under an extra whose key comes from StringDecoder. A
        // missing extra gives null, which skips all the setup below.
        ExternalContent externalContent = (ExternalContent) intent.getSerializableExtra(StringDecoder.decode(-496059966968428L));
        if (externalContent != null) {
            setupToolbar(externalContent.getName());

            // A content with several sections and no URL is shown as a section list; otherwise as a web page
            if (TextUtils.isEmpty(externalContent.getUrl()) && externalContent.getSections() != null
                    && externalContent.getSections().size() > 1) {
                // An empty URL with exactly one section does not land here. It falls to the else
                // branch, so the web fragment is built with that empty URL.
                contentFragment = ExternalContentFragment.newInstance(externalContent);
            } else {
                contentFragment = WebContentFragment.newInstanceFromUrl(externalContent.getId(),
                        externalContent.getUrl(), externalContent.getFullscreenPosition(),
                        externalContent.isAllowRotation(), externalContent.isOpenInBrowser());
            }

            // replace leaves only this fragment in contentMain. On recreation it swaps any
            // restored fragment for the newly built one.
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.contentMain, contentFragment);
            mFragmentTransaction.commit();
        }
    }

    /**
     * Any menu item, the home arrow included, closes the screen through finish. It does not go
     * through onBackPressed, so web history is not walked back.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
