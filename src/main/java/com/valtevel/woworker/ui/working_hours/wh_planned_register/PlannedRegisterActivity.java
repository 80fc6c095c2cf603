/*
 * Builds and submits a planned working-hours request as a generic form, with an
 * IncidenceFormPresenter deciding when each step happens. onCreate sets up the toolbar, creates
 * the presenter, lets it restore state from the intent extras and asks it to show the form.
 * showForm belongs to IncidenceFormView, so it is called from the presenter side; it builds five
 * fields locally and adds a FormView to the container. Submitting goes back to the presenter.
 * getFormValidation exposes the entered values, and showToast, finishLoading, errorService and
 * showDialog report progress and problems. The FormView is found again through the fixed view id
 * 254194947, so showForm and getFormValidation must use the same number.
 */
package com.valtevel.woworker.ui.working_hours.wh_planned_register;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import bindings.FilterBinding;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import dialogs.DialogUtils;

import app.form.FormView;

import app.incidence.IncidenceFormPresenter;
import app.incidence.IncidenceFormView;
import app.incidence.IncidencePresenter;

import app.model.GenericFieldsResponse;

import app.util.StringUtils;

import java.util.ArrayList;

public class PlannedRegisterActivity extends BaseActivity implements IncidenceFormView {

    private FilterBinding binding;
    private IncidencePresenter presenter;

    /**
     * Public extra keys, so callers can build a launching intent whose extras restoreState then
     * receives. Each key is decoded once, when the class is initialised.
     */
    public static final String EXTRA_FIRST = StringDecoder.decode(-336321543295596L);
    public static final String EXTRA_SECOND = StringDecoder.decode(-336312953361004L);
    public static final String EXTRA_THIRD = StringDecoder.decode(-336270003688044L);
    public static final String EXTRA_FOURTH = StringDecoder.decode(-336192694276716L);
    public static final String EXTRA_FIFTH = StringDecoder.decode(-336149744603756L);

    /**
     * Builds the form definition from five fields. The first field takes its text from
     * presenter.getPlannedHoursMessage instead of a localized label. The two date fields and the
     * hour-range field get presenter-supplied data as their last argument, so the presenter must
     * exist before this runs.
     */
    private GenericFieldsResponse createFieldsForm() {
        ArrayList<GenericField> genericFields = new ArrayList<>();

        GenericField requestField = new GenericField(StringDecoder.decode(-335737427743340L), presenter.getPlannedHoursMessage(), 999, 0, 1, StringDecoder.decode(-335728837808748L), StringDecoder.decode(-335715952906860L), null);
        GenericField startDate = new GenericField(StringDecoder.decode(-335720247874156L), StringUtils.localize(StringDecoder.decode(-335642938462828L)), 7, 1, 1, StringDecoder.decode(-335599988789868L), StringDecoder.decode(-335621463626348L), null, presenter.getDefaultFields());
        GenericField endDate = new GenericField(StringDecoder.decode(-335625758593644L), StringUtils.localize(StringDecoder.decode(-335582808920684L)), 7, 1, 1, StringDecoder.decode(-335548449182316L), StringDecoder.decode(-335501204542060L), null, presenter.getDefaultFields());
        GenericField hourRanges = new GenericField(StringDecoder.decode(-335505499509356L), StringUtils.localize(StringDecoder.decode(-335462549836396L)), 5, 1, 1, StringDecoder.decode(-336450392314476L), StringDecoder.decode(-336437507412588L), null, presenter.getIncidenceFields());
        GenericField observations = new GenericField(StringDecoder.decode(-336441802379884L), StringUtils.localize(StringDecoder.decode(-336364492968556L)), 1, 1, 1, StringDecoder.decode(-336330133230188L), StringDecoder.decode(-336317248328300L), null);

        // The order of the adds is the order in which the fields are handed to the form.
        genericFields.add(requestField);
        genericFields.add(startDate);
        genericFields.add(endDate);
        genericFields.add(hourRanges);
        genericFields.add(observations);

        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(genericFields);

        return response;
    }

    /**
     * Re-applies only the tinted up arrow and leaves the title and display flags set by
     * setupToolbar untouched.
     */
    private void applyBackIcon() {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );

            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
        }
    }

    /**
     * Runs before the presenter is created, so the toolbar uses no presenter state.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(StringUtils.localize(StringDecoder.decode(-341402489606764L)));

            Drawable upArrow = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );

            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }

            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showForm()
    {
        GenericFieldsResponse fieldsResponse = createFieldsForm();
        FormView formView = new FormView(this, fieldsResponse, null, null);
        // This fixed id is how getFormValidation finds the view again.
        formView.setId(254194947);
        formView.setColorView(AppUtils.primaryColor);
        // The form is loaded before being added, and each showForm call adds another FormView
        // with the same id.
        formView.loadForm();
        binding.formContainer.addView(formView);

        // Hides the placeholder once a form is present.
        binding.emptyView.setVisibility(View.GONE);
        binding.submitButton.setColorButton(AppUtils.primaryColor);
        binding.submitButton.setText(StringUtils.localize(StringDecoder.decode(-335831917023852L)));
        // Submit clicks go straight to the presenter; the activity itself checks nothing.
        binding.submitButton.setClickListener(this::onSubmitClicked);
    }

    @Override
    public void showToast(String message) {
        // Shows the message in a modal progress dialog rather than as a toast; finishLoading hides
        // it again.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        this.presenter = new IncidenceFormPresenter(this);
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        // Runs last, once the binding, the toolbar and the restored presenter state are all in
        // place.
        presenter.showForm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-tints the up arrow each time the screen comes back to the foreground.
        applyBackIcon();
    }

    @Override
    public void errorService(HappyException e) {
        // Errors go to BaseActivity's shared handling, and the screen stays open.
        handleException(e);
    }

    @Override
    public void finishLoading() {
        // Closes the dialog that showToast opened.
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void onSubmitClicked(View view) {
        presenter.submit();
    }

    @Override
    public void closeScreen() {
        // The presenter calls closeScreen once the incidence is sent.
        finish();
    }

    @Override
    public void showDialog(String title, String message) {
        // The cast holds because getActivity returns this activity, which extends BaseActivity.
        DialogUtils.showDialog((BaseActivity) getActivity(), title, message);
    }

    @Override
    public GenericFormValidation getFormValidation() {
        // Throws if showForm has not yet added the form, because findViewById then returns null.
        return ((FormView) binding.formContainer.findViewById(254194947)).buildValidation();
    }
}
