/*
 * Shows the working-hours introduction as a swipeable pager with a dot indicator, driven by a
 * WorkingHoursPresenter that onCreate creates. The presenter first restores its state from the
 * intent extras. Its onResume is then expected to hand back an adapter through setAdapter and the
 * button text through setNextButtonText. Page changes, next clicks and back presses are forwarded
 * to the presenter, which can move the pager with showPage or close the screen with finishIntro.
 * The toolbar is set up only after the presenter exists, because whether the toolbar shows depends
 * on presenter.isDismissAllowed.
 */
package com.valtevel.woworker.ui.working_hours.wh_introduction;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import bindings.WorkingHoursIntroductionBinding;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.util.StringUtils;

import app.workinghours2.WorkingHourCardAdapter;
import app.workinghours2.WorkingHoursPresenter;
import app.workinghours2.WorkingHoursScreen;
import app.workinghours2.WorkingHoursView;

public class WorkingHoursIntroductionActivity extends BaseActivity implements WorkingHoursScreen
{
    private WorkingHoursView presenter;
    private WorkingHoursIntroductionBinding binding;

    /**
     * Keeps the pager, the indicator point and the presenter on the same page after each swipe.
     * Only page selection is handled; scroll offsets and scroll states are ignored.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int i) {
            binding.viewPager.setCurrentItem(i);
            binding.pageIndicator.setSelectedPoint(i);
            
            presenter.onPageChanged(i);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void setAdapter(WorkingHourCardAdapter adapter)
    {
        binding.viewPager.setAdapter(adapter);
        // The listener is attached only once an adapter exists, and onDestroy removes it again.
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        binding.pageIndicator.setPointsColor(AppUtils.primaryColor);
        // Gives one indicator point per adapter page, so a three-page adapter shows three points.
        binding.pageIndicator.setTotalPoints(adapter.getCount());
        
        // Selecciona la primera página.
        presenter.onPageChanged(0);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the presenter allows dismissal; otherwise the press is
        // ignored.
        if (presenter.isDismissAllowed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkingHoursIntroductionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Inicializa el presentador.
        presenter = new WorkingHoursPresenter(this);
        // getExtras can be null when the intent carries no extras, and restoreState receives that
        // value unchanged.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }

        // Called once from onCreate. This activity does not override onResume, so this presenter
        // step runs only when the screen is created.
        presenter.onResume();

        //Carga la toolbar
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener so the pager stops calling into the presenter once the screen
        // is gone.
        removePageListener();
    }

    @Override
    public void setNextButtonText(String text)
    {
        binding.nextLabel.setText(text);
        binding.nextButton.setText(text);
        // setOnClickListener replaces any earlier listener, so calling this again does not stack
        // click handlers.
        binding.nextButton.setOnClickListener(view -> onNextClicked(view));
    }

    public void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Shows a title and a tinted up arrow only when dismissal is allowed, in line with
        // onBackPressed; otherwise the whole action bar is hidden.
        if (actionBar != null) {
            if (presenter.isDismissAllowed()) {
                actionBar.show();
                actionBar.setTitle(StringUtils.localize(StringDecoder.decode(-336141154669164L)));

                Drawable upArrow = ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.ic_action_back,
                        null
                );

                if (upArrow != null) {
                    // SRC_ATOP keeps the arrow's shape and paints it in the primary colour.
                    upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }

                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);

            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void errorService(HappyException e) {
        // Any service error simply closes the introduction.
        finish();
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public Context getContext() {
        // Hands out the application context; callers that need the activity itself use
        // getActivity.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishIntro() {
        finish();
    }

    private void onNextClicked(View view) {
        presenter.onNextClicked();
    }

    private void removePageListener() {
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void showPage(int index) {
        // When the index differs from the current page, ViewPager also fires onPageSelected, which
        // moves the indicator and notifies the presenter.
        binding.viewPager.setCurrentItem(index);
    }
}
