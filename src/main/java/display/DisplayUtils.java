/*
 * Converts dp to pixels and reads the default display's height and width; each returns 0 for a
 * null context.
 */
package display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import strings.StringDecoder;

public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        int pixel = 0;
        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The decoded service name must yield a WindowManager, as the result is cast to one.
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(-397829769941612L));
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
            // 0.5 = 28.0, so 28 px.
            pixel = (int) (dp * metrics.density + 0.5F);
        }

        return pixel;
    }

    public static int getScreenHeight(Context context){
        int height = 0;
        if (context != null) {
            // The context must be an Activity, as it is cast to one; getScreenWidth has the same
            // rule.
            Point point = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
            height = point.y;
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width = 0;
        if (context != null) {
            Point point = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
            width = point.x;
        }

        return width;
    }

}
