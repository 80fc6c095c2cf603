package app.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Static accessors for {@link Glide} that return the app's {@link GlideRequests} type.
 */
public final class GlideHelper {
  /**
   * Returns the {@link Glide} singleton.
   *
   * @param context An appropriate context.
   */
  public static Glide getRequestManager(Context context) {
    // Glide.get creates the singleton on first use.
    return Glide.get(context);
  }

  /**
   * Returns the request manager for the given context.
   *
   * @param context An appropriate context.
   */
  public static GlideRequests getAppRequestManager(Context context) {
    // Throws ClassCastException if Glide.with returns any RequestManager other than GlideRequests.
    return (GlideRequests) Glide.with(context);
  }

  /**
   * Returns the request manager tied to the given host.
   */
  public static GlideRequests getFragmentRequestManager(androidx.fragment.app.FragmentActivity host) {
    // The same cast applies. The manager follows the host activity's lifecycle.
    return (GlideRequests) Glide.with(host);
  }
}
