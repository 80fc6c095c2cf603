/*
 * Builds the poll screen entirely in code: a scroll view holding the option column, the deadline
 * button and the publish button. The activity only shows and reports as PollView, and
 * PollPresenter drives it through those methods. Option rows exist only as PollOptionView children
 * of optionsLayout, so counts, texts and positions are read from the layout on every call. The
 * deadline is the only other state kept here. The presenter must exist before the first option
 * field is added, because every PollOptionView is built with it.
 */
package com.valtevel.woworker.ui.wall.add_story;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.PollOptions;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.poll.PollPresenter;
import app.poll.PollView;
import app.util.AppHelper;
import dialogs.DialogUtils;
import views.PollOptionView;

/**
 * The poll editor of the post composer: option fields that PollPresenter grows and trims as the
 * user types, a deadline, and a button that publishes the poll back to the composer's screen
 * under Poll.KEY. A poll the composer already has comes in the extras that restoreState reads.
 */
public class AddPollActivity extends AppCompatActivity implements PollView {

    /**
     * Assigned in onCreate after the buttons are wired; the click lambdas read it only when
     * clicked, so the later assignment is enough for them.
     */
    private PollPresenter presenter;
    /**
     * Every child must be a PollOptionView, because getOptionViews casts each child, and a view of
     * any other type here would throw ClassCastException.
     */
    private LinearLayout optionsLayout;
    private Button deadlineButton;
    /**
     * Null until setDeadline runs; pickDeadline starts from this value when it is set, and from
     * the current time otherwise.
     */
    private Date deadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screens_story_poll);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        optionsLayout = new LinearLayout(this);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        deadlineButton = new Button(this);
        deadlineButton.setText(R.string.screens_poll_deadline);
        deadlineButton.setOnClickListener(v -> pickDeadline());
        Button publishButton = new Button(this);
        publishButton.setText(android.R.string.ok);
        publishButton.setOnClickListener(v -> presenter.submitPoll());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AppHelper.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(optionsLayout);
        content.addView(deadlineButton);
        content.addView(publishButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);

        presenter = new PollPresenter(this);
        // restoreState reads the extras before hasPoll is asked, so the choice below works on what
        // those extras held.
        presenter.restoreState(getIntent().getExtras());
        // A new poll starts with the two options it needs at least.
        if (presenter.hasPoll()) {
            presenter.loadPoll();
        } else {
            addOptionField();
            addOptionField();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes to the presenter instead of finishing here; returning true stops the default
            // Up handling.
            presenter.dismissView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A date, then a time; the presenter keeps the deadline only within its range.
     */
    private void pickDeadline() {
        Calendar calendar = Calendar.getInstance();
        if (deadline != null) {
            calendar.setTime(deadline);
        }
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // Only year, month and day change here, and month is zero-based as the picker gives
            // it, so March arrives as 2.
            calendar.set(year, month, day);
            // The time dialog opens only once a date is picked, and setDeadlineChecked is reached
            // only from its callback, so cancelling either dialog leaves the deadline as it was.
            // Seconds and milliseconds stay those of the starting calendar.
            new TimePickerDialog(this, (clock, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                presenter.setDeadlineChecked(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public LinearLayout getOptionsLayout() {
        return optionsLayout;
    }

    /**
     * A new list each call, so the presenter's removals do not change the list it counts.
     */
    @Override
    public ArrayList<PollOptionView> getOptionViews() {
        ArrayList<PollOptionView> views = new ArrayList<>();
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            // Follows the layout's child order, so list position i is the i-th field on screen.
            views.add((PollOptionView) optionsLayout.getChildAt(i));
        }
        return views;
    }

    /**
     * The options written so far; empty fields are left out.
     */
    @Override
    public ArrayList<PollOptions> getOptions() {
        ArrayList<PollOptions> options = new ArrayList<>();
        for (PollOptionView view : getOptionViews()) {
            if (!TextUtils.isEmpty(view.getText())) {
                // The id is the count of options kept so far, so fields "A", "" and "B" give ids
                // "0" and "1" and no gaps.
                options.add(new PollOptions(String.valueOf(options.size()), view.getText(), 0));
            }
        }
        return options;
    }

    /**
     * Index 1 is the first field; fields are added up to the index.
     */
    @Override
    public void updateOption(int index, PollOptions option) {
        // Index must be at least 1. With three fields and index 5, two fields are added and the
        // fifth field, at list position 4, gets the text.
        while (getOptionCount() < index) {
            addOptionField();
        }
        // A null option empties the field instead of removing it.
        getOptionViews().get(index - 1).setText(option != null ? option.getText() : "");
    }

    @Override
    public void addOptionField() {
        optionsLayout.addView(new PollOptionView(this, presenter));
        // Each single addition refreshes titles and views, so the two fields a new poll starts
        // with refresh twice.
        showOptions();
    }

    @Override
    public void removeOption(int index) {
        // Unlike updateOption, this index is zero-based, and no showOptions call follows here.
        optionsLayout.removeViewAt(index);
    }

    @Override
    public void showOptions() {
        // Titles are renumbered before the option views are refreshed.
        presenter.updateOptionTitles();
        presenter.refreshOptionViews();
    }

    @Override
    public int getOptionCount() {
        return optionsLayout.getChildCount();
    }

    @Override
    public Date getDeadline() {
        return deadline;
    }

    @Override
    public void setDeadline(Date date) {
        deadline = date;
        // Shown as short date and time in the device locale; the button keeps this text until the
        // next call.
        deadlineButton.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
    }

    @Override
    public void publishPoll(Poll poll) {
        // AddStoryActivity.onPollResult reads the poll under Poll.KEY only when the code is
        // RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(Poll.KEY, poll));
        finish();
    }

    /**
     * Nothing to edit: the screen closes.
     */
    @Override
    public void showLoadError() {
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showDialog(this, title, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
