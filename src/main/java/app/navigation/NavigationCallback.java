/*
 * Receives the cases the navigator hands back: a route for a company other than the session's, and
 * external-link types.
 */
package app.navigation;

public interface NavigationCallback {
	void onSessionMissing(String reason, String companyId);
	void onExternalLink(String type, String id, String value);
}
