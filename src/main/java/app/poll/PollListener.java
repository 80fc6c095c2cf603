/*
 * Callback fired when a poll option field is selected.
 */
package app.poll;

public interface PollListener {

	void onSelected ();
}
