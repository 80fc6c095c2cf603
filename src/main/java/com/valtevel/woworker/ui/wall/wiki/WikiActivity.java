/*
 * Shows the records of one wiki category. onCreate reads a category id from the Intent and looks
 * it up in the current UserSession's company; when there is no session or no match, it builds a
 * bare Category from that id and a name extra. The category's name titles the toolbar, and the
 * category is handed to a RecordListFragment placed in the container view. With no Intent the
 * activity finishes at once.
 */
package com.valtevel.woworker.ui.wall.wiki;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.AppUtils;

import databinding.ActivityNotificationsBinding;
import app.wiki.records.RecordListFragment;
import app.model.UserSession;
import strings.StringDecoder;

public class WikiActivity extends BaseActivity {

    private ActivityNotificationsBinding binding;

    /**
     * An empty or null title is replaced by a fixed default. The back arrow is tinted in the
     * primary colour, and the elevation is set to 0.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (TextUtils.isEmpty(title))
                actionBar.setTitle(StringDecoder.decode(-437575397298796L));
            else
                actionBar.setTitle(title);
            Drawable drawableUP = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawableUP != null) {
                drawableUP.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawableUP);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent() != null) {
            String id = getIntent().getStringExtra(StringDecoder.decode(-436609029657196L));
            UserSession userSession = UserSession.getInstance(this);
            // A null session gives a null category here, so the Intent-built fallback is used.
            Category category = userSession != null ? userSession.getCompany().getCategoryById(id) : null;
            if(category==null) {
                category = new Category();
                category.setId(id);
                category.setName(getIntent().getStringExtra(StringDecoder.decode(-436518835343980L)));
            }
            // setup title
            setupToolbar(category.getName());
            // init ywiki category
            if (savedInstanceState == null) {
                RecordListFragment fragment = RecordListFragment.newInstance(category, null);
                // The fragment is added only on first creation, so a recreated activity
                // keeps the restored fragment.
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        } else {
            finish();
        }
    }

}
