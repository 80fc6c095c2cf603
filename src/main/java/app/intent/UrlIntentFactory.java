/*
 * Opens a step's URL directly instead of building an intent, so createIntent always returns null.
 * It first reads the user session for the activity and does nothing when there is none. Otherwise
 * it hands the step's URL to a ResourceLinkResolver, with a callback chosen by whether the URL
 * contains either of two markers. The internal callback redirects through a UniversalLink. The
 * external one starts an activity for the decoded action with the URL as data.
 */
package app.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valtevel.woworker.beans.UniversalLink;

import app.model.UserSession;
import app.process.ProcessStep;
import app.webdownload.ResourceLinkResolver;
import strings.StringDecoder;

public class UrlIntentFactory implements IntentFactory {

	/**
	 * Refreshed from UserSession.getInstance on every createIntent call and only checked for null.
	 */
	private UserSession session;
	private final Activity activity;

	public UrlIntentFactory (Activity activity) {
		this.activity = activity;
	}

	private void openInternalLink (String link) {

		UniversalLink universalLink = new UniversalLink(StringDecoder.decode(-450344335069804L), link);
		universalLink.redirection(activity);
	}

	private void openExternalLink (String link) {
		Intent intentLink = new Intent(StringDecoder.decode(-450451709252204L));
		intentLink.setData(Uri.parse(link));
		activity.startActivity(intentLink);
	}

	// the link is opened here directly, so no intent is returned
	@Override
	public Intent createIntent (Context context, ProcessStep step) {
		loadSession();
		if (session != null) {
			ResourceLinkResolver resolver = new ResourceLinkResolver(activity);
			if (isInternalUrl(step.getDetail().getUrl())) {
				resolver.resolveLinks(this::openInternalLink, step.getDetail().getUrl());
			}
			else {
				resolver.resolveLinks(this::openExternalLink, step.getDetail().getUrl());
			}
		}
		return null;
	}

	private void loadSession () {
		this.session = UserSession.getInstance(activity);
	}

	/**
	 * The URL is dereferenced without a null check, so a step with no URL throws
	 * NullPointerException here.
	 */
	private boolean isInternalUrl (String url) {
		return url.contains(StringDecoder.decode(-450657867682412L)) ||
				url.contains(StringDecoder.decode(-450554788467308L));
	}
}
