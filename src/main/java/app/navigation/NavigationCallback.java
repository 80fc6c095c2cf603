package app.navigation;

/**
 * Callbacks raised by DeepLinkNavigator; it checks for a null listener before each call.
 */
public interface NavigationCallback {
	void onSessionMissing(String reason, String message);
	void onExternalLink(String shortLink, String id, String url);
}
