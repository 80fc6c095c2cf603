/*
 * Background task that waits one minute, then calls refreshUsersRead on the given ChatView on the
 * UI thread, and then ends.
 */
package app.chat;

import android.os.AsyncTask;

import strings.StringDecoder;
import app.util.Logger;

public class PeriodicTickTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = StringDecoder.decode(-464307273749100L);

    private ChatView listener;

    public PeriodicTickTask(final ChatView listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            // Waits one minute, reports a tick and then stops the task
            try {
                Thread.sleep(60000);
                publishProgress();
                // The thrown exception sends every pass into the catch, so the loop runs only
                // once. A cancel(true) from outside during the sleep also lands in the catch,
                // without a tick.
                throw new InterruptedException();
            } catch (InterruptedException e) {
                Logger.error(StringDecoder.decode(-464470482506348L), StringDecoder.decode(-464367403291244L), e);
                cancel(true);
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // A null listener is allowed, in which case the tick does nothing.
        if (listener != null) {
            listener.refreshUsersRead();
        }
    }
}
