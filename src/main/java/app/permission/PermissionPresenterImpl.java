/*
 * Runs a permission screen for a PermissionView. The constructor checks whether the launching
 * intent carries a marker extra and shows the intro only when it does not. requestPermissions
 * checks two permissions named by decoded constants. When both are already granted, or the user
 * grants the request, it sets skipPermissions and reports success to the view. While that flag is
 * set, onResume moves straight to the next step.
 */
package app.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import strings.StringDecoder;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import java.util.ArrayList;

import app.util.LanguageManager;

public class PermissionPresenterImpl implements PermissionPresenter {


	private final PermissionView view;
	private boolean skipPermissions = false;
	/**
	 * True when the launching intent had the marker extra; shouldSkipPermissions returns this, not
	 * skipPermissions.
	 */
	private boolean fromIntent = false;

	public PermissionPresenterImpl(PermissionView view, Intent intent) {
		this.view = view;
		readIntentFlags(intent);

		if(!fromIntent) {
			view.showIntro();
		}
	}

	private void readIntentFlags(Intent intent) {
		if(intent.hasExtra(StringDecoder.decode(-520386661732972L))) {
			fromIntent = true;
		}
	}

	@Override
	public void onResume() {
		if(skipPermissions) {
			view.proceedToNext();
		}
	}

	@Override
	public void validateInput(String input) {
		// Null or empty input shows a localized dialog, and any non-empty input shows the input
		// error.
		if(TextUtils.isEmpty(input)) {
			view.showDialog(LanguageManager.getString(StringDecoder.decode(-519497603502700L)), LanguageManager.getString(StringDecoder.decode(-519463243764332L)));
		}
		else {
			view.showInputError();
		}
	}

	@Override
	public void requestPermissions() {
		// Both checks must pass to skip the request dialog; if either fails, a PermissionRequest
		// is made for two decoded permission names with a localized message.
		boolean firstPermissionGranted = ContextCompat.checkSelfPermission(view.getContext(), StringDecoder.decode(-520326532190828L)) == PackageManager.PERMISSION_GRANTED;
		boolean secondPermissionGranted = ContextCompat.checkSelfPermission(view.getContext(), StringDecoder.decode(-520146143564396L)) == PackageManager.PERMISSION_GRANTED;

		if(firstPermissionGranted && secondPermissionGranted) {
			skipPermissions = true;
			view.onPermissionsResult(true);
		}
		else {
			PermissionRequest permissionRequest = new PermissionRequest(view.getContext());
			permissionRequest.setCallback(new PermissionCallback() {
						// Denial leaves skipPermissions false and does not notify the view, so
						// onPermissionsResult is only called with true.
						@Override
						public void onDenied(ArrayList<String> deniedPermissions) {
						}

						@Override
						public void onGranted() {
							skipPermissions = true;
							view.onPermissionsResult(skipPermissions);
						}
					})
					.setMessage(LanguageManager.getString(StringDecoder.decode(-521073856500332L)))
					.setPermissions(StringDecoder.decode(-520983662187116L), StringDecoder.decode(-520768913822316L))
					.request();
		}
	}

	@Override
	public boolean shouldSkipPermissions() {
		return fromIntent;
	}
}
