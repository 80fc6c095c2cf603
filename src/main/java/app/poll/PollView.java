/*
 * Screen contract the poll presenter drives. It gives access to the option fields and their
 * layout, reads and writes options and the deadline, and shows publishing, load errors and
 * dialogs. It builds on ContextView.
 */
package app.poll;

import android.widget.LinearLayout;

import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.PollOptions;

import views.PollOptionView;

import app.base.ContextView;

import java.util.ArrayList;
import java.util.Date;

public interface PollView extends ContextView {

	LinearLayout getOptionsLayout ();
	ArrayList<PollOptionView> getOptionViews ();
	ArrayList<PollOptions> getOptions ();
	void updateOption (int index, PollOptions option);
	void addOptionField ();
	void removeOption (int index);
	void showOptions ();
	int getOptionCount ();

	Date getDeadline ();
	void setDeadline (Date date);

	void publishPoll (Poll poll);
	void showLoadError ();
	void close ();

    void showDialog(String title, String message);
}
