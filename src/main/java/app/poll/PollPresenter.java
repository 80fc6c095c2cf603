/*
 * Drives a poll editor screen entirely through the PollView interface. It keeps the option fields
 * between two and eight, loads a restored poll into the view, validates and publishes new polls,
 * and reports unsaved edits. The only state it holds is the poll read from a saved Bundle, which
 * loadPoll, hasUnsavedChanges and hasPoll depend on. restoreState must therefore run first for an
 * existing poll to appear. Options and the deadline are always read back from the view rather than
 * kept here.
 */
package app.poll;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.PollOptions;

import views.PollOptionView;

import strings.StringDecoder;

import app.util.DateUtils;
import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PollPresenter implements PollListener {

	private final PollView view;
	private final int minOptions = 2;
	private final int maxOptions = 8;

	private Poll poll;

	public PollPresenter (PollView view) {
		this.view = view;
	}

	@Override
	public void onSelected () {

		// elimina el primer campo vacío y añade un campo nuevo si hay sitio
		boolean allFilled = true;
		boolean deletedOption = false;
		ArrayList<PollOptionView> optionViews = view.getOptionViews();
		// Only the first empty field is handled; the loop breaks on it whether or not it was
		// removed.
		for (int i = 0; i < optionViews.size(); i++ ) {
			if (TextUtils.isEmpty(optionViews.get(i).getText())) {
				allFilled = false;
				if (optionViews.size() > minOptions) {
					view.removeOption(i);
					deletedOption = true;
				}
				break;
			}
		}

		// Example: with 3 fields all filled, a fourth is added. With 2 fields and one empty,
		// nothing is removed because 2 is the minimum, and the options are just redrawn. With 8
		// fields all filled, no field is added and the options are redrawn.
		if (allFilled && optionViews.size() < maxOptions) {
			view.addOptionField();
		}
		else if (deletedOption && optionViews.size() > minOptions) {
			view.addOptionField();
		}
		else {
			view.showOptions();
		}
	}

	/**
	 * Runs the same field bookkeeping, then writes a null option at the index equal to the current
	 * option count and redraws.
	 */
	public void addEmptyOption() {
		onSelected();
		view.updateOption(view.getOptionCount(), null);
		view.showOptions();
	}

	/**
	 * With no restored poll this reports a load error. Otherwise the deadline comes from date_to
	 * via DateUtils.parseDateOrNow. Options are written at 1-based indexes, and one empty field is
	 * added while there are fewer than eight.
	 */
	public void loadPoll () {
		if (poll != null) {
			view.setDeadline(DateUtils.parseDateOrNow(poll.getDate_to()));
			for (int i = 0; i < poll.getOptions().size(); i++) {
				view.updateOption(i + 1, poll.getOptions().get(i));
			}
			if (poll.getOptions().size() < maxOptions) {
				view.addOptionField();
			}
			refreshOptionViews();
		}
		else {
			view.showLoadError();
		}
	}

	/**
	 * The key is checked before the cast, so a null bundle or a missing entry leaves poll
	 * unchanged.
	 */
	public void restoreState (Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(StringDecoder.decode(-436364216521324L))) {
			poll = (Poll) savedInstanceState.getSerializable(StringDecoder.decode(-436316971881068L));
		}
	}

	public void enableOptionViews () {
		for (int i = 0; i < view.getOptionsLayout().getChildCount(); i++) {
			if (view.getOptionsLayout().getChildAt(i) instanceof PollOptionView) {
				((PollOptionView) view.getOptionsLayout().getChildAt(i)).enable();
			}
		}
	}

	/**
	 * The number uses the child's position plus one, so any non-option child in the layout still
	 * uses up a number.
	 */
	public void updateOptionTitles () {
		for (int i = 0; i < view.getOptionsLayout().getChildCount(); i++) {
			if (view.getOptionsLayout().getChildAt(i) instanceof PollOptionView) {
				((PollOptionView) view.getOptionsLayout().getChildAt(i)).setTitle(i + 1);
			}
		}
	}

	/**
	 * Publishes only when buildErrors returns an empty string. Otherwise all collected errors
	 * appear in one dialog whose title joins two localized strings.
	 */
	public void submitPoll () {
		ArrayList<PollOptions> options = view.getOptions();
		Date deadline = view.getDeadline();

		String errors = buildErrors(options, deadline);
		if (errors.length() == 0) {
			Poll poll = buildPoll(options, deadline);
			view.publishPoll(poll);
		}
		else {
			view.showDialog(LanguageManager.getString(StringDecoder.decode(-439112995590764L)) + StringDecoder.decode(-439022801277548L) +
					LanguageManager.getString(StringDecoder.decode(-439035686179436L)), errors);
		}
	}

	/**
	 * Fewer than two options and a null deadline each append one localized message wrapped in
	 * decoded fragments. Both messages can appear together.
	 */
	private String buildErrors (ArrayList<PollOptions> options, Date deadline) {
		StringBuilder errors = new StringBuilder();

		if (options.size() < 2) {
			errors.append(StringDecoder.decode(-436321266848364L))
					.append(LanguageManager.getString(StringDecoder.decode(-436282612142700L)))
					.append(StringDecoder.decode(-436226777567852L));
		}

		if (deadline == null) {
			errors.append(StringDecoder.decode(-436218187633260L))
					.append(LanguageManager.getString(StringDecoder.decode(-436179532927596L)))
					.append(StringDecoder.decode(-436123698352748L));
		}

		return errors.toString();
	}

	/**
	 * The deadline is stored as an ISO date string, and each option is appended to the list
	 * returned by the new poll's getOptions().
	 */
	private Poll buildPoll (ArrayList<PollOptions> options, Date deadline) {
		Poll poll = new Poll();
		poll.setDate_to(DateUtils.formatIsoDate(deadline));
		for (PollOptions option : options) {
			poll.getOptions().add(option);
		}
		return poll;
	}

	public void refreshOptionViews () {
		for (int i = 0; i < view.getOptionsLayout().getChildCount(); i++) {
			if (view.getOptionsLayout().getChildAt(i) instanceof PollOptionView) {
				((PollOptionView) view.getOptionsLayout().getChildAt(i)).refresh();
			}
		}
	}

	/**
	 * Example: an empty form gives false; options entered with no restored poll give true; with a
	 * restored poll, the result depends on hasChanges.
	 */
	public boolean hasUnsavedChanges () {
		if (canSave()) {
			if (poll != null) {
				return hasChanges();
			}
			return true;
		}

		return false;
	}

	/**
	 * Ha cambiado algo en la encuesta
	 * @return true si ha habido cambios
	 */
	private boolean hasChanges () {
		boolean hasChanges = false;
		ArrayList<PollOptions> options = view.getOptions();

		if (poll != null) {

			// A different count is a change. Otherwise texts are compared index by index, so
			// reordering options also counts as a change.
			if (poll.getOptions().size() != options.size()) {
				hasChanges = true;
			}
			else {
				for (int i = 0; i < options.size(); i++) {
					if (!poll.getOptions().get(i).getText().equals(options.get(i).getText())) {
						hasChanges = true;
					}
				}
			}

			// The comparison is on strings: stored date_to against the view's deadline formatted
			// with a decoded pattern.
			if (!poll.getDate_to().equals(DateUtils.formatDate(view.getDeadline(), StringDecoder.decode(-436115108418156L)))) {
				hasChanges = true;
			}
		}
		return hasChanges;
	}

	/**
	 * Hay algo introducido en la encuesta (opciones o fecha límite)
	 * @return true si hay datos introducidos
	 */
	private boolean canSave () {
		boolean isPublishable = false;
		if (view.getOptions().size() > 0) {
			isPublishable = true;
		}
		if (view.getDeadline() != null) {
			isPublishable = true;
		}
		return isPublishable;
	}

	/**
	 * Accepts a deadline only between now plus 59 minutes and now plus 7 days, with both bounds
	 * computed at call time. Out-of-range values show a localized dialog and leave the view's
	 * deadline untouched. Example: at 10:00, a deadline of 10:30 is rejected and 11:00 is
	 * accepted.
	 */
	public void setDeadlineChecked (Date deadline) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MINUTE, 59);
		Date minDate = calendar.getTime();

		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		Date maxDate = calendar.getTime();

		if (deadline.before(minDate)) {
			view.showDialog(LanguageManager.getString(StringDecoder.decode(-435994849333868L)),
					LanguageManager.getString(StringDecoder.decode(-435969079530092L)));
		}
		else if (deadline.after(maxDate)) {
			view.showDialog(LanguageManager.getString(StringDecoder.decode(-439203189903980L)),
					LanguageManager.getString(StringDecoder.decode(-439211779838572L)));
		}
		else {
			view.setDeadline(deadline);
		}
	}

	public void dismissView () {
		view.close();
	}

	/**
	 * True only after restoreState has read a poll.
	 */
	public boolean hasPoll () {
		return poll != null;
	}
}
