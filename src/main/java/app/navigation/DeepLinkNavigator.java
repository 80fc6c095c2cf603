/*
 * Turns shared or deep-link data into screen navigation for the given activity. restore reads
 * route fields from a Bundle into pendingRoute, navigating only when the session's company id
 * matches the route's and otherwise telling the listener. navigate takes an intent from
 * ShareIntentResolver when it handles the type, and otherwise from IntentRouter. When
 * handlesExternal is set, some numeric types go to the listener as external links instead. Type 16
 * is launched for a result so returned working hours reach MainLeftActivity.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.MainLeftActivity;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.WorkingHours;

import app.navigation.intents.IntentRouter;
import app.navigation.intents.ShareItem;

import shareintent.ShareIntentResolver;

public class DeepLinkNavigator {

	private final NavigationCallback listener;
	private final Activity activity;
	private final boolean handlesExternal;
	/**
	 * Set by restore through readRoute; navigatePending passes it to navigate, so restore must run
	 * first.
	 */
	private ShareItem pendingRoute;

	public DeepLinkNavigator(Activity activity, NavigationCallback listener, boolean handlesExternal) {
		this.listener = listener;
		this.activity = activity;
		this.handlesExternal = handlesExternal;
	}



	/**
	 * A missing key gives a decoded default, while a key present with a null value still yields
	 * null.
	 */
	private String getBundleString(Bundle bundle, String key) {
		String defaultValue = StringDecoder.decode(-548961079153260L);
		return bundle.containsKey(key) ? bundle.getString(key) : defaultValue;
	}

	/**
	 * A null session counts as another user, so restore notifies the listener instead of
	 * navigating.
	 */
	private boolean isCurrentUser() {
		UserSession session = UserSession.getInstance(activity);
		return session != null ? session.getCompany().getId().equals(pendingRoute.getCompanyId()) : false;
	}

	private void readRoute(Bundle bundle) {
		String type = getBundleString(bundle, StringDecoder.decode(-545911652373100L));
		String typeId = getBundleString(bundle, StringDecoder.decode(-549205892289132L));
		String namespace = getBundleString(bundle, StringDecoder.decode(-549141467779692L));
		String value = getBundleString(bundle, StringDecoder.decode(-549132877845100L));
		String shortLink = getBundleString(bundle, StringDecoder.decode(-549102813074028L));
		// When this second key is present, its value replaces the one read above.
		if(bundle.containsKey(StringDecoder.decode(-549064158368364L))){
			value = getBundleString(bundle, StringDecoder.decode(-548978259022444L));
		}

		// Null or empty values become "-1", so the route always carries some value.
		if(TextUtils.isEmpty(value)){
			value = String.valueOf(-1);
		}

		pendingRoute = new ShareItem(type, typeId, namespace, value, shortLink);
	}

	/**
	 * Only a RESULT_OK result whose data holds a WorkingHours extra updates the screen; the cast
	 * requires the activity to be a MainLeftActivity.
	 */
	private void handleResult(ActivityResult result) {
		if(result.getResultCode() == Activity.RESULT_OK) {
			Intent intent = result.getData();
			if(intent != null) {
				WorkingHours workingHours = (WorkingHours) intent.getSerializableExtra(StringDecoder.decode(-546044796359276L));

				if(workingHours != null) {
					((MainLeftActivity)activity).updateWorkingHours(workingHours);
				}
			}
		}
	}

	public void restore(Bundle bundle) {
		readRoute(bundle);
		if(isCurrentUser()) {
			navigatePending();
		}
		else {
			if(listener != null) {
				listener.onSessionMissing(StringDecoder.decode(-546040501391980L), pendingRoute.getCompanyId());
			}
		}
	}

	public void navigate(ShareItem sharedItem) {
		// A null type does nothing.
		if(sharedItem.getType() != null){
			int requestCodeWorkingHoursPicker = 0;
			Intent intent = null;
			Bundle options = null;
			ShareIntentResolver shareIntentResolver = new ShareIntentResolver();

			// Resolver types are checked first, so they need not be numeric; every other type goes
			// through Integer.parseInt, and type 0 stops here.
			if(shareIntentResolver.canHandle(sharedItem.getType())) {
				intent = shareIntentResolver.createIntent(sharedItem, activity);
			}

			else {
				if(Integer.parseInt(sharedItem.getType())==0) {
					return;

				}
				// With handlesExternal set, types 4, 5, 7, 9 and 15 produce no intent and go to
				// the listener, or nowhere if it is null. Without the flag they go through
				// IntentRouter like any other type.
				if (handlesExternal&&( 4 == Integer.parseInt(sharedItem.getType()) || 5 == Integer.parseInt(sharedItem.getType()) || 7 == Integer.parseInt(sharedItem.getType()) ||  9 == Integer.parseInt(sharedItem.getType()) || 15 == Integer.parseInt(sharedItem.getType())  ) ){
					if(listener != null) {
						listener.onExternalLink(sharedItem.getType(), sharedItem.getId(), sharedItem.getValue());
					}
				}else{
					IntentRouter intentRouter = new IntentRouter();
					intent = intentRouter.resolveIntent(sharedItem, activity);
					// Only type 22 gets a fade-in and fade-out animation when started normally.
					if(22 == Integer.parseInt(sharedItem.getType())){
						options = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
					}
					// type 16 is started for a result
					if (sharedItem.getType().equals(String.valueOf(16))) {
						// This value doubles as the flag checked below; non-zero sends the intent
						// through launchForResultWithOptions with a fade animation.
						requestCodeWorkingHoursPicker = Integer.parseInt(sharedItem.getType());
					}
				}

			}

			// A null intent, whether from a resolver or the external-link branch, starts nothing;
			// the result path also requires a BaseActivity.
			if(intent != null) {
				if(requestCodeWorkingHoursPicker == 0) {
					activity.startActivity(intent, options);
				}
				else {
					((BaseActivity)activity).launchForResultWithOptions(intent, this::handleResult, ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out));
				}
			}
		}

	}

	public void navigatePending() {
		navigate(pendingRoute);
	}
}
