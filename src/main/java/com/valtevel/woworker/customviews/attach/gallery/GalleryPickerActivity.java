/*
 * Shows the media picker opened from AttachPicker's gallery option. It reads selection limits and
 * photo and video flags from the launch intent, styles a toolbar and a tab strip, and fills a
 * ViewPager through GalleryPagerAdapter. tabCount counts the enabled media kinds and is passed to
 * the adapter together with the limits and flags. The TabLayout and ViewPager are linked in both
 * directions, so a swipe moves the tab indicator and a tab tap moves the page.
 */
package com.valtevel.woworker.customviews.attach.gallery;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.util.LanguageManager;

import databinding.GalleryBinding;

import gallery.GalleryPagerAdapter;

public class GalleryPickerActivity extends BaseActivity {

    private int maxCount;
    private int minCount;
    /**
     * Ranges from 0 to 2 and is computed once in onCreate from showPhotos and showVideos.
     */
    private int tabCount = 0;
    private boolean showPhotos;
    private boolean showVideos = false;

    /**
     * Applies the back arrow, tinted white with SRC_ATOP, in the same way as the setup in
     * onCreate.
     */
    public void setBackIcon() {
        ActionBar actionBarSupport = getSupportActionBar();
        if (actionBarSupport != null) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawable != null) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBarSupport.setHomeAsUpIndicator(drawable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setBackIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GalleryBinding itemBinding = GalleryBinding.inflate(getLayoutInflater());
        View view = itemBinding.getRoot();
        setContentView(view);

        // Missing extras fall back to limits of 0 and flags of false, and with both flags false
        // tabCount stays 0.
        maxCount = getIntent().getIntExtra(StringDecoder.decode(-207893431210604L), 0);
        minCount = getIntent().getIntExtra(StringDecoder.decode(-207871956374124L), 0);
        showPhotos = getIntent().getBooleanExtra(StringDecoder.decode(-207833301668460L), false);
        showVideos = getIntent().getBooleanExtra(StringDecoder.decode(-208846913950316L), false);

        // For example, with showPhotos true and showVideos false, tabCount is 1 and the tab strip
        // below is hidden.
        if (showPhotos) ++tabCount;
        if (showVideos) ++tabCount;

        // AppUtils.primaryColor also colors the action bar background, the tab indicator and the
        // text of the selected tab.
        setStatusBarColor(AppUtils.primaryColor);

        Toolbar toolbar = itemBinding.toolbar;
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBarSupport = getSupportActionBar();
        if (actionBarSupport != null) {
            actionBarSupport.setTitle(LanguageManager.getString(StringDecoder.decode(-208829734081132L)));
            actionBarSupport.setBackgroundDrawable(new ColorDrawable(AppUtils.primaryColor));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawable != null) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBarSupport.setHomeAsUpIndicator(drawable);
            }
            actionBarSupport.setDisplayShowHomeEnabled(true);
            actionBarSupport.setDisplayHomeAsUpEnabled(true);
            actionBarSupport.setElevation(1.f);
        }

        TabLayout tabLayout = itemBinding.tabs;
        tabLayout.addTab(tabLayout.newTab().setText(LanguageManager.getString(StringDecoder.decode(-208795374342764L))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageManager.getString(StringDecoder.decode(-208756719637100L))));
        tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);
        // The first color is for unselected tab text and the second for selected tab text.
        tabLayout.setTabTextColors(Color.parseColor(StringDecoder.decode(-208735244800620L)), AppUtils.primaryColor);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // A single enabled kind leaves nothing to switch between, so the strip is hidden. With
        // both kinds enabled, tabCount is 2 and both tabs show.
        if (tabCount == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        ViewPager viewPager = itemBinding.viewPager;
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(), tabCount, maxCount, minCount, showPhotos, showVideos);
        viewPager.setAdapter(adapter);
        // Swiping a page updates the selected tab, and the listener below handles the reverse
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // setOnTabSelectedListener replaces any earlier listener. Only selection moves the pager;
        // reselect and unselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
}
