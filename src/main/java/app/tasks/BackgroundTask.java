package app.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a piece of work later: posted to the main thread when it touches the screen, otherwise on
 * a thread of its own.
 */
public class BackgroundTask {

    private final Context context;

    public BackgroundTask(Context context) {
        this.context = context;
    }

    public void run(Runnable task, boolean onMainThread) {
        if (onMainThread) {
            // The task is posted, not run inline, even when the caller is already on the main
            // thread.
            new Handler(context.getMainLooper()).post(task);
        } else {
            // Each call starts a new thread that is not pooled.
            new Thread(task).start();
        }
    }
}
