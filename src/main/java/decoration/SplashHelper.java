package decoration;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valtevel.woworker.beans.Decoration;

import app.util.GlideHelper;

/**
 * Shows the company's splash decoration over the main screen for its duration (in seconds), then
 * hides it. Without a decoration image the view stays hidden.
 */
public final class SplashHelper {

    private SplashHelper() {
    }

    public static void showDecoration(ImageView view, Decoration decoration, Context context) {
        if (decoration != null && !TextUtils.isEmpty(decoration.getSplashApp())) {
            GlideHelper.getAppRequestManager(context.getApplicationContext()).load(decoration.getSplashApp()).into(view);
            view.setVisibility(View.VISIBLE);
            // The hide is posted on the view itself, so it runs on the main thread; the duration
            // is in seconds, so 5 hides the view after 5000 ms.
            view.postDelayed(() -> view.setVisibility(View.GONE), decoration.getSplashAppDuration() * 1000L);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
