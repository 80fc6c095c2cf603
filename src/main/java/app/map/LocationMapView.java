/*
 * Shows a small preview of a location, built either from a title and coordinate strings or from
 * the location event of a chat message. When a chat message is given or type is 1, a static image
 * is loaded through Glide from a URL formatted with the latitude and longitude; if that load
 * fails, a placeholder image and fallback text are shown instead. Otherwise an osmdroid MapView
 * that ignores touches is built, centred on the parsed coordinates. Both constructors store their
 * inputs before calling initViews, which reads them, and tapping the image opens a MapDialog built
 * from whichever set of data was supplied.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.AppUtils;

import databinding.LocationLayoutBinding;
import strings.StringDecoder;
import com.happydonia.exoplayer.models.FeedEntry;
import app.util.AppHelper;
import app.util.GlideHelper;

import java.util.ArrayList;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;

import org.osmdroid.views.MapView;

import org.osmdroid.util.GeoPoint;

public class LocationMapView extends LinearLayout {
  private Context context;
  private String title;
  private String latitude;
  private String longitude;
  /**
   * Only compared with 1: with no chat message, 1 selects the compact 60dp static image and any
   * other value selects the live map.
   */
  private int type;
  private MsgChat chatMessage;
  /**
   * Null when the coordinate constructor is used; the click handler picks the MapDialog
   * constructor by checking it.
   */
  private ArrayList<FeedEntry> recipients;
  private LocationLayoutBinding binding;

  /**
   * Every field initViews reads is assigned before it runs, since it branches on type and
   * chatMessage and uses both coordinates.
   */
  public LocationMapView(Context context, int type, String title, String latitude, String longitude) {
    super(context);
    this.context = context;
    this.type = type;
    this.title = title;
    this.latitude = latitude;
    this.longitude = longitude;
    initViews();
  }

  /**
   * type stays 0 and title stays null here, but because chatMessage is set, initViews always takes
   * the static-image branch and loadMap, which shows the title, never runs.
   */
  public LocationMapView(Context context, MsgChat chatMessageEntry, ArrayList<FeedEntry> recipients) {
    super(context);
    this.context = context;
    this.chatMessage = chatMessageEntry;
    // chatMessage is dereferenced directly, so a null entry or one without a location event throws
    // before anything is inflated.
    this.latitude = chatMessage.getLocationEvent().getLatitude();
    this.longitude = chatMessage.getLocationEvent().getLongitude();
    this.recipients = recipients;
    initViews();
  }

  /**
   * Makes the marker and title visible, then adds a new MapView to mapContainer at zoom 18,
   * centred on the point; each call adds one more child MapView.
   */
  private void loadMap(double lat, double lng) {
    binding.markerIcon.setVisibility(View.VISIBLE);
    binding.titleText.setVisibility(View.VISIBLE);
    binding.titleText.setText(title);
    MapView mapView = new MapView(context);
    mapView.setTileSource(TileSourceFactory.MAPNIK);
    new MapView.LayoutParams(MapView.LayoutParams.FILL_PARENT,
        AppHelper.dpToPx(140),
        null,
        0, 0, 0
    );

    // Consume all touches so the map cannot be moved
    mapView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    // Zoom stays fixed at 18, and the built-in controls are hidden because the touch listener
    // above consumes every gesture anyway.
    mapView.getController().setZoom(18);
    mapView.setBuiltInZoomControls(false);
    GeoPoint point = new GeoPoint(lat, lng);
    mapView.getController().setCenter(point);
    binding.mapContainer.addView(mapView);
    binding.mapContainer.getChildAt(0).bringToFront();
    binding.mapContainer.getChildAt(0).bringToFront();
    binding.mapContainer.getChildAt(0).bringToFront();
  }

  /**
   * Inflates the layout attached to this view, tints the marker with the app's primary colour,
   * then fills it with either a static image or a live map.
   */
  private void initViews() {
    binding = LocationLayoutBinding.inflate(
        (LayoutInflater) getContext().getSystemService(
            StringDecoder.decode(-203564104176236L)
        ), LocationMapView.this, true
    );

    binding.markerIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
    // Taken for every chat message and for type 1; only type 1 without a chat message also shrinks
    // the container, image and marker to a 60dp-high compact row with smaller fallback text.
    if (chatMessage != null || type == 1) {
      if (chatMessage == null) {
        binding.mapContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            AppHelper.dpToPx(60)));
        binding.mapImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            AppHelper.dpToPx(60)));
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) binding.markerIcon.getLayoutParams();
        layoutParams.width = AppHelper.dpToPx(25);
        layoutParams.height = AppHelper.dpToPx(39);
        binding.markerIcon.setLayoutParams(layoutParams);
        binding.fallbackText.setTextSize(12);
      }

      // Created on the thread that builds the view, so the failure handling below is posted back
      // to that thread's looper.
      final Handler handler = new Handler();
      // The latitude and longitude are inserted as the raw strings, unparsed, so whatever format
      // the caller supplied ends up in the URL.
      String urlImage = String.format(
          StringDecoder.decode(-203495384699500L),
          latitude, longitude
      );

      if (getContext() != null) {
        GlideHelper.getAppRequestManager(getContext().getApplicationContext())
            .load(urlImage)
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(final GlideException e, Object model, Target<Drawable> target,
                  boolean isFirstResource) {
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                        .load(R.drawable.placeholder_map)
                        .into(binding.mapImage);
                    binding.markerIcon.setVisibility(View.GONE);
                    binding.fallbackText.setVisibility(View.VISIBLE);
                    binding.fallbackText.setTextColor(AppUtils.primaryColor);
                  }
                });
                // Returning false leaves Glide's own failure handling in place; the posted
                // placeholder load then replaces the image.
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                  DataSource dataSource, boolean isFirstResource) {
                // Undoes the fallback state; returning false lets Glide put the drawable into
                // mapImage itself.
                binding.markerIcon.setVisibility(View.VISIBLE);
                binding.fallbackText.setVisibility(View.GONE);
                return false;
              }
            })
            .into(binding.mapImage);
      }
    } else {
      // parseDouble throws on null or non-numeric text, so the coordinate constructor needs
      // numeric strings when this branch is taken.
      double lat = Double.parseDouble(latitude);
      double lng = Double.parseDouble(longitude);
      loadMap(lat, lng);
    }

    // context is cast to Activity here, so the view must be built with an Activity context for the
    // tap to work.
    this.binding.mapImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (recipients != null) {
        new MapDialog((Activity) context, chatMessage, recipients).show();
        } else {
          new MapDialog((Activity) context, title, latitude, longitude).show();
        }
      }
    });
  }
}
