package app.auth;

/**
 * Where the result of a token request is delivered; requests made here report to the calling
 * context.
 */
enum MessageAdapter {
	/**
	 * The only constant, so every use means the calling context.
	 */
	context
}
