package app.tracking;

import android.content.Context;

import app.data.SecurePrefs;

import strings.StringDecoder;

/**
 * Counts attempts in secure preferences; more than 3 counts as locked.
 */
public class AttemptCounter {

    public static final String KEY = StringDecoder.decode(-137765205201516L);
    private final Context context;

    public AttemptCounter(Context context) {
        this.context = context;
    }

    /**
     * Unlike isLocked, this does not check the context for null.
     */
    public boolean isExceeded() {
        return SecurePrefs.getInt(context, StringDecoder.decode(-137902644154988L))
                > 3;
    }

    /**
     * Reset the attempts counter when it is above the limit.
     */
    public void resetAttempts() {
        // Below or at the limit the count is kept; only a locked counter is cleared.
        if (SecurePrefs.getInt(context, StringDecoder.decode(-137868284416620L)) > 3) {
            clearAttempts();
        }
    }

    /**
     * Verifies if the limit of attempts has been exceeded.
     *
     * @return false if not has reach the limit otherwise true
     */
    public boolean isLocked() {
        // With a null context this reports not locked rather than throwing.
        return context != null
                && SecurePrefs.getInt(context, StringDecoder.decode(-137937003893356L))
                > 3;
    }

    /**
     * Records an attempt.
     */
    public void recordAttempt() {
        if (context != null) {
            // Read and write are separate calls, so two concurrent calls can lose one increment.
            int attempt =
                    SecurePrefs.getInt(context, StringDecoder.decode(-125945455202924L))
                    + 1;
            SecurePrefs.putInt(context,
                    StringDecoder.decode(-125911095464556L),
                    attempt);
        }
    }

    /**
     * Update the attempts value to zero.
     */
    public void clearAttempts() {
        if (context != null) {
            SecurePrefs.putInt(context, StringDecoder.decode(-137971363631724L), 0);
        }
    }

    /**
     * Remove one to the attempts value.
     */
    public void decrementAttempts() {
        if (context != null) {
            int attempt = SecurePrefs.getInt(context, StringDecoder.decode(-137833924678252L));
            // The count never goes below zero; at zero nothing is written.
            if (attempt > 0) {
                attempt--;
                SecurePrefs.putInt(context,
                        StringDecoder.decode(-137799564939884L),
                        attempt);
            }
        }
    }
}
