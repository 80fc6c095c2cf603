/*
 * Coordinates the splash screen with StartupModel. onInitialized applies the theme colors, clears
 * the logged-in flag and requests the token. The resulting ModeInfo decides the next step. The
 * presenter either waits on the view, or checks the session and opens home or login, at once or
 * after one second.
 */
package app.startup;

import android.os.Handler;

import com.valtevel.woworker.utils.AppLifecycleListener;
import com.valtevel.woworker.utils.AppUtils;

import app.model.ModeInfo;
import app.model.UserSession;

public class StartupPresenter implements StartupCallback {

	private final StartupView view;
	private final StartupModelContract model;

	public StartupPresenter(StartupView view) {
		this.view = view;
		this.model = new StartupModel(view.getContext());
		this.model.setCallback(this);
	}

	@Override
	public void onInitialized() {
		UserSession user = model.getUserData();

		if (user != null) {
			// Assumes getCompany is non-null whenever a user session exists.
			AppUtils.setThemeColors(
					user.getCompany().getColor(),
					user.getCompany().getSecondColor(),
					user.getCompany().getThirdColor()
			);
		}

		view.showSplash();
		// Runs before requestToken, because requestToken can call onUserDataChecked synchronously
		// when its token is empty. clearSession runs only after that request starts.
		model.markNotLoggedIn();
		view.cancelNotifications();

		model.requestToken();
		model.clearSession();
	}

	@Override
	public void onUserDataChecked(ModeInfo modeInfo) {
		// A true result means the view must wait on this mode or message, so no session check or
		// navigation happens.
		boolean shouldWait = view.handleError(modeInfo.getMode(), modeInfo.getModeMessage());

		if (!shouldWait) {
			model.checkSession();

			boolean hasLaunchData = view.hasLaunchData();

			// Navigates at once only when the launch intent carries data and the lifecycle listener
			// is ready; either way the listener is reset.
			if (hasLaunchData && AppLifecycleListener.isReady()) {
				AppLifecycleListener.reset();
				checkSessionAndNavigate();
			} else {
				AppLifecycleListener.reset();
				// Navigate after a short delay
				new Handler().postDelayed(this::checkSessionAndNavigate, 1000);
			}
		}
	}

	private void checkSessionAndNavigate() {
		if (model.isSessionActive()) {
			view.goToHome();
		} else {
			// An inactive session opens login and also starts the background experiments sync.
			view.goToLogin();
			model.fetchServerExperiments();
		}
	}

	@Override
	public void onProgress(int progress) {
		view.onProgress(progress);
	}

	@Override
	public void onSessionReady() {
		// User data is shown before navigating home, so the view has it when leaving the splash.
		view.showUserData(model.getUserData());
		view.goToHome();
	}
}
