package com.valtevel.woworker.ui.working_hours.wh_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityWorkingHoursDetailTabsBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import app.model.WorkingHours;
import app.workinghours.WorkingHoursFragment;
import app.workinghours3.WorkingHoursView;
import strings.StringDecoder;

/**
 * The working hours screen on its own: the working hours tabs under a toolbar. The last working
 * hours shown are handed back as the screen's result.
 */
public class WorkingHoursDetailTabsActivity extends BaseActivity implements WorkingHoursView {
    private ActivityWorkingHoursDetailTabsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWorkingHoursDetailTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, WorkingHoursFragment.newInstance(true, this))
                    .commit();
        }
    }

    /**
     * Called by the working hours fragment once it is shown here.
     */
    public void setupToolbar() {
        // Each call sets the bar up again from scratch, so repeated calls end in the same state.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.hours_working_hours);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            // No shadow under the bar, so it joins the tabs below it.
            actionBar.setElevation(0);
        }
    }

    /**
     * New working hours (after a clock-in or out) become the screen's result, under the key the
     * opening screen reads.
     */
    @Override
    public void showWorkingHours(WorkingHours workingHours) {
        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(-529839884751468L), workingHours);
        // The screen does not finish here; when several updates arrive, the last one is the result
        // returned on close.
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * The working hours dialog asks to open this screen; it is already open.
     */
    @Override
    public void hideLoading() {
    }
}
