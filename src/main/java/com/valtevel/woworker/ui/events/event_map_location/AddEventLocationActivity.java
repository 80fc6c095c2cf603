/*
 * onCreate builds the map, sends taps to singleTapConfirmedHelper, and starts a location overlay
 * that only runs once permission is granted. The first fix then centres the map on the user. The
 * select button reads the map centre and the title field when tapped, and returns them. onDestroy
 * stops location updates before releasing the map.
 */
package com.valtevel.woworker.ui.events.event_map_location;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;

import com.apuntmedia.somapunt.databinding.ActivityAddEventLocationBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import permissions.PermissionCallback;
import permissions.PermissionRequest;
import strings.StringDecoder;

/**
 * Map for choosing a place to attach: the point under the centre pin is the place (a tap moves the
 * map there) and the text field names it. The place goes back to AttachPicker as a LocationEvent
 * with code 120.
 */
public class AddEventLocationActivity extends BaseActivity implements MapEventsReceiver {

    private ActivityAddEventLocationBinding binding;
    private MyLocationNewOverlay locationOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddEventLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The pin is an overlay fixed at the centre of the map view; only its colour is set here.
        binding.locationPin.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Standard OpenStreetMap tiles.
        binding.mapview.setTileSource(TileSourceFactory.MAPNIK);
        // Zoom buttons are hidden; multi-touch enables pinch zoom in their place.
        binding.mapview.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        binding.mapview.setMultiTouchControls(true);
        // A wide starting view, kept if no location fix ever arrives.
        binding.mapview.getController().setZoom(3.0d);
        // Routes map taps and long presses to the two helper methods below.
        binding.mapview.getOverlays().add(new MapEventsOverlay(this));

        // The first location fix centres the map on the user at the zoom MapDialog uses.
        locationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this), binding.mapview);
        // The fix callback may arrive off the main thread, so the map is moved through
        // runOnUiThread.
        locationOverlay.runOnFirstFix(() -> runOnUiThread(this::centerOnUser));
        binding.mapview.getOverlays().add(locationOverlay);
        // Location tracking starts only after the grant. If the request is denied, nothing happens
        // and the user places the pin by hand on the wide view.
        new PermissionRequest(this)
                .withCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationOverlay.enableMyLocation();
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();

        binding.buttonSelect.setOnClickListener(v -> returnLocation());
    }

    private void centerOnUser() {
        GeoPoint point = locationOverlay.getMyLocation();
        // getMyLocation can still be null, and then the map is left where it is.
        if (point != null) {
            binding.mapview.getController().setZoom(18.0d);
            binding.mapview.getController().setCenter(point);
        }
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        // Animates, rather than jumps, so the tapped point slides under the centre pin and becomes
        // the chosen place.
        binding.mapview.getController().animateTo(p);
        // True marks the tap as handled.
        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        // False leaves long presses unhandled here.
        return false;
    }

    /**
     * The place is the map centre, under the pin; the coordinates go as text, as the bean holds
     * them.
     */
    private void returnLocation() {
        IGeoPoint point = binding.mapview.getMapCenter();
        LocationEvent location = new LocationEvent();
        // The title is taken as typed and may be empty.
        location.setTitle(binding.locationTitle.getText().toString());
        location.setLatitude(String.valueOf(point.getLatitude()));
        location.setLongitude(String.valueOf(point.getLongitude()));

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-193668499526252L), location);
        setResult(120, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the map is detached, since the overlay belongs to this map
        // view.
        locationOverlay.disableMyLocation();
        binding.mapview.onDetach();
        super.onDestroy();
    }
}
