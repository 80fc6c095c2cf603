package app.auth;

/**
 * Result of an asynchronous MSAL step: the value on success, or a readable message on failure.
 */
public interface AuthCallback<T> {
	/**
	 * A failure carries only a message string, not the exception behind it.
	 */
	void onSuccess(T data);
	void onError(String message);
}
