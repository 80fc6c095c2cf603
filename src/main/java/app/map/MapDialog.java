/*
 * Builds a dialog holding an osmdroid map that runs in one of two modes. Chat mode puts a labelled
 * pin on each located chat message within 12 hours of the given chat. Single mode puts one pin for
 * a named user at the given coordinates. initView wires the layout, checks location permissions
 * and centers the map. centerMap creates the my-location overlay that startLocationUpdates and
 * releaseLocation later use. Fixes from LocationManager arrive in onLocationChanged, which stores
 * the latest fix and rebuilds the pins so their distance labels follow the device. Dismissing or
 * cancelling stops updates and detaches the map.
 */
package app.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.ButtonViewCF;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AvatarColorPicker;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import display.DisplayUtils;

import com.happydonia.exoplayer.models.FeedEntry;

import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;

import org.osmdroid.util.GeoPoint;

import strings.StringDecoder;

import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * Extends AlertDialog.Builder rather than a dialog, so the overridden show() both builds and
 * displays the window; the dialog field is set only once show() has run.
 */
public class MapDialog extends AlertDialog.Builder implements LocationListener {
    MapView mapView;
    ImageView locationPin;
    private final Context context;
    /**
     * Pins this dialog has put on the map; clearOverlays takes each of them off the map before
     * pins are drawn again.
     */
    private final List<LabelMarker> markers;
    /**
     * Feed entries scanned for located messages in chat mode; stays null in single mode, where
     * showChatMarkers is never reached.
     */
    private ArrayList<FeedEntry> chats;
    private MyLocationNewOverlay locationOverlay;
    /**
     * Single-mode coordinates kept as text and parsed with Double.parseDouble, so a non-numeric
     * value throws NumberFormatException while the view is built.
     */
    private String latitude;
    private String longitude;
    private String userName;
    /**
     * Non-null only in chat mode; every mode branch in this class tests it to choose between chat
     * pins and the single pin.
     */
    private MsgChat chat;
    private LocationManager locationManager;
    private AlertDialog dialog;
    /**
     * Latest device fix; null until the first update arrives, and while null the pins show a
     * default distance text.
     */
    private Location lastLocation;

    /**
     * Set once both location permissions are granted; it gates startLocationUpdates in initView
     * and decides whether the permissions panel shows.
     */
    private boolean hasPermission = false;

    private ImageView goToMapsButton;

    private AvatarColorPicker mapSettings;

    private RelativeLayout permissionsLayout;
    private TextViewCF permissionsText;
    private ButtonViewCF settingsButton;

    /**
     * Chat mode: pins come from chats, filtered against this chat's date, and the map centers on
     * this chat's location event.
     */
    public MapDialog(Context context, MsgChat chat, ArrayList<FeedEntry> chats) {
        super(context);
        this.context = context;
        this.chat = chat;
        this.markers = new ArrayList<>();
        this.chats = chats;
        this.mapSettings = new AvatarColorPicker();
        initView();
    }

    /**
     * Single mode: one pin labelled with userName at the given coordinates, which also become the
     * map center.
     */
    public MapDialog(Context context, String userName, String latitude, String longitude) {
        super(context);
        this.context = context;
        this.userName = userName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.markers = new ArrayList<>();
        this.mapSettings = new AvatarColorPicker();
        initView();
    }

    private void updatePermissionsVisibility() {
        if (hasPermission) {
            permissionsLayout.setVisibility(View.GONE);
        } else {
            permissionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The maps button goes through the two-action dialog in requestPermissions, whose listener
     * opens the external maps app.
     */
    private void onMapsClick(View v) {
        requestPermissions();
    }

    private void onSettingsClick(View v) {
        openAppSettings();
    }

    /**
     * Builds a Uri from a decoded prefix, the latitude, a decoded separator and the longitude,
     * taken from the chat's event in chat mode or the stored strings otherwise. The intent is
     * limited to one package, and resolveActivity is checked because startActivity throws
     * ActivityNotFoundException when nothing handles it; then the tap does nothing.
     */
    private void openMaps() {
        Uri location;
        if (chat != null) {
            location = Uri.parse(StringDecoder.decode(-209615713096300L) + chat.getLocationEvent().getLatitude() + StringDecoder.decode(-209499748979308L) + chat.getLocationEvent().getLongitude());
        } else {
            location = Uri.parse(StringDecoder.decode(-209525518783084L) + latitude + StringDecoder.decode(-203894816658028L) + longitude);
        }

        Intent mapIntent = new Intent(StringDecoder.decode(-203920586461804L), location);

        mapIntent.setPackage(StringDecoder.decode(-203813212279404L));

        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }
    }

    /**
     * Views must be looked up before checkPermissions, which may hide permissionsLayout, and
     * centerMap must run before startLocationUpdates because it creates locationOverlay.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_map_view, null);
        this.setView(view);
        mapView = view.findViewById(R.id.mapview);
        locationPin = view.findViewById(R.id.location_pin);
        goToMapsButton = view.findViewById(R.id.go_to_maps);
        permissionsLayout = view.findViewById(R.id.layout_permissions);
        permissionsText = view.findViewById(R.id.textView_permissions);
        settingsButton = view.findViewById(R.id.button_settings);


        checkPermissions();

        goToMapsButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        goToMapsButton.setOnClickListener(this::onMapsClick);

        permissionsText.setTextColor(AppUtils.primaryColor);
        settingsButton.setTextColor(AppUtils.primaryColor);
        settingsButton.setOnClickListener(this::onSettingsClick);


        // Pins are drawn before any fix exists, so their distance labels start with the default
        // text until onLocationChanged redraws them.
        if (chat != null) {
            showChatMarkers();
            centerMap(Double.parseDouble(chat.getLocationEvent().getLatitude()),
                    Double.parseDouble(chat.getLocationEvent().getLongitude()));
        } else {
            // Only single mode tints the separate location pin view green.
            locationPin.setColorFilter(this.context.getResources().getColor(R.color.green),
                    PorterDuff.Mode.SRC_ATOP);
            showCurrentLocationMarker();
            centerMap(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
        if (hasPermission) {
            startLocationUpdates();
        }

        // Dismissal and cancellation both release location resources, so updates stop however the
        // dialog closes.
        this.setOnDismissListener(this::onDismiss);

        this.setOnCancelListener(this::onCancel);
    }

    private void onDismiss(DialogInterface dialogInterface) {
        releaseLocation();
    }

    private void onCancel(DialogInterface dialogInterface) {
        releaseLocation();
    }

    /**
     * Removes each tracked pin from the map's overlays; the my-location overlay is not in markers
     * and stays.
     */
    private void clearOverlays() {
        for (org.osmdroid.views.overlay.Marker marker : markers) {
            mapView.getOverlays().remove(marker);
        }
    }

    /**
     * If updates never started, locationManager is still null and the exception from removeUpdates
     * is swallowed, so disabling the my-location overlay still runs.
     */
    private void releaseLocation() {
        mapView.onDetach();
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        locationOverlay.disableMyLocation();
    }

    /**
     * The loop's local chat shadows the field, but isRecent compares each message against the
     * field, the dialog's own chat. Every entry's item must be a MsgChat for the cast to succeed.
     */
    private void showChatMarkers() {
        clearOverlays();
        for (FeedEntry entry : chats) {
            MsgChat chat = (MsgChat) entry.getItem();
            if (chat.getLocationEvent() != null && isRecent(chat.getDate())) {
                addChatMarker(chat);
            }
        }
    }

    /**
     * Label lines are the sender name, the message date in a decoded pattern, and the distance
     * from the last fix when there is one.
     */
    private void addChatMarker(MsgChat message) {
        GeoPoint coordinates = new GeoPoint(Double.parseDouble(message.getLocationEvent().getLatitude()),
                Double.parseDouble(message.getLocationEvent().getLongitude()));

        String distance = StringDecoder.decode(-209693022507628L);

        if (lastLocation != null)
            distance = AppUtils.formatDistance(lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    Double.parseDouble(message.getLocationEvent().getLatitude()),
                    Double.parseDouble(message.getLocationEvent().getLongitude()));

        LabelMarker icon = new LabelMarker(mapView, message.getUser().getName(), DateUtils.formatDate(message.getDate(), StringDecoder.decode(-209697317474924L)), distance);
        icon.setPosition(coordinates);
        // Anchor (0.5, 1.0) places the icon's bottom centre on the coordinates, so the pin's tip
        // marks the spot.
        icon.setAnchor(0.5F, 1.0F);
        icon.setIcon(this.context.getResources().getDrawable(R.drawable.location_icon_pin));
        icon.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        icon.setOnMarkerClickListener(MapDialog::onChatMarkerTap);
        mapView.getOverlays().add(icon);
        markers.add(icon);
    }

    /**
     * Installing this listener replaces the marker's default tap handling; returning false reports
     * the tap as not consumed.
     */
    private static boolean onChatMarkerTap(org.osmdroid.views.overlay.Marker marker, MapView mapView) {
        return false;
    }

    /**
     * The single pin orders its lines differently from chat pins: user name, then distance, then a
     * decoded fixed text.
     */
    private void showCurrentLocationMarker() {
        clearOverlays();

        GeoPoint coordinates = new GeoPoint(Double.parseDouble(latitude),
                Double.parseDouble(longitude));

        String distance = StringDecoder.decode(-209667252703852L);

        if (lastLocation != null)
            distance = AppUtils.formatDistance(lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    Double.parseDouble(latitude),
                    Double.parseDouble(longitude));

        LabelMarker icon = new LabelMarker(mapView, userName, distance, StringDecoder.decode(-209671547671148L));
        icon.setPosition(coordinates);
        icon.setAnchor(0.5F, 1.0F);
        icon.setIcon(this.context.getResources().getDrawable(R.drawable.location_icon_pin));
        icon.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        icon.setOnMarkerClickListener(MapDialog::onMarkerTap);
        mapView.getOverlays().add(icon);
        markers.add(icon);
    }

    private static boolean onMarkerTap(org.osmdroid.views.overlay.Marker marker, MapView mapView) {
        return false;
    }

    /**
     * With both permissions already granted, the panel is hidden at once. Otherwise a request is
     * launched: on grant, updates start and the panel hides, while denial changes nothing and
     * leaves the panel and its settings button visible.
     */
    private void checkPermissions() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, StringDecoder.decode(-210908498252396L)) == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(this.context, StringDecoder.decode(-210762469364332L)) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
            updatePermissionsVisibility();
        } else {
            new permissions.PermissionRequest(context)
                    .withCallback(new permissions.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            hasPermission = true;
                            startLocationUpdates();
                            updatePermissionsVisibility();
                        }

                        @Override
                        public void onDenied(ArrayList<String> deniedPermissions) {
                        }
                    }).withMessage(LanguageManager.getString(StringDecoder.decode(-210590670672492L)))
                    .permissions(StringDecoder.decode(-209332245254764L), StringDecoder.decode(-209151856628332L))
                    .request();
        }
    }

    /**
     * Hides the zoom buttons in favour of pinch gestures, sets zoom 18 and centers. Each call also
     * adds a fresh my-location overlay; initView calls it exactly once.
     */
    private void centerMap(double latitude, double longitude) {
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(18.0d);
        GeoPoint coordinates = new GeoPoint(latitude, longitude);
        mapView.getController().setCenter(coordinates);

        locationOverlay = new MyLocationNewOverlay(new org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider(context), mapView);
        locationOverlay.enableMyLocation();
        mapView.getOverlays().add(this.locationOverlay);
    }

    /**
     * Shows a two-action dialog with four localized texts and hands it openMaps as the action
     * listener; DialogUtils decides which button triggers it.
     */
    protected void requestPermissions() {
        DialogUtils.showTwoActionDialog((BaseActivity) context,
                LanguageManager.getString(StringDecoder.decode(-209847641330284L)),
                LanguageManager.getString(StringDecoder.decode(-209778921853548L)),
                LanguageManager.getString(StringDecoder.decode(-209753152049772L)),
                LanguageManager.getString(StringDecoder.decode(-209705907409516L)),
                (dialogInterface, i) -> openMaps());
    }

    /**
     * Reached from the permissions panel's settings button; the intent's data Uri joins a decoded
     * scheme with this app's package name.
     */
    protected void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(-208980057936492L));
        Uri uri = Uri.fromParts(StringDecoder.decode(-209882001068652L), context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    // True when the message time is within 12 hours of this chat's date
    private boolean isRecent(String messageTime) {
        Date chatDate = DateUtils.parseDateOrNow(chat.getDate());
        Date messageDate = DateUtils.parseDateOrNow(messageTime);

        // The window is strict: with the chat at 10:00, a message at 21:59 is 11h59m away and
        // counts, while 22:00 is exactly 12h away and does not.
        long hours12 = TimeUnit.HOURS.toMillis(12);

        boolean recent = false;
        if (chatDate.after(messageDate)) {
            if ((chatDate.getTime() - messageDate.getTime()) < hours12) {
                recent = true;
            }
        } else if (chatDate.before(messageDate)) {
            if ((messageDate.getTime() - chatDate.getTime()) < hours12) {
                recent = true;
            }
        }

        // Equal times skip both branches above with recent still false, so this check returns true
        // for them separately.
        if (!chatDate.equals(messageDate)) {
            if (recent)
                return true;
        } else
            return true;

        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (chat != null) {
            showChatMarkers();
        } else {
            showCurrentLocationMarker();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The permission lint is suppressed because both callers reach this only after hasPermission
     * is set.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        locationManager =
                (LocationManager) context.getSystemService(StringDecoder.decode(-203680068293228L));

        try {
            // minTime 0 and minDistance 0 ask for every update the provider sends. Each provider
            // has its own try block, so if one throws, the other is still registered.
            locationManager.requestLocationUpdates(StringDecoder.decode(-203650003522156L), 0, 0f,
                    this);
        } catch (Exception e) {
        }

        try {
            locationManager.requestLocationUpdates(StringDecoder.decode(-203598463914604L), 0, 0f,
                    this);
        } catch (Exception e) {
        }

        // Relies on centerMap having already created locationOverlay.
        locationOverlay.enableMyLocation();
    }

    @SuppressLint("InflateParams")
    @Override
    public AlertDialog show() {
        // super.show() must run first, because the window being styled only exists once the dialog
        // is created.
        dialog = super.show();
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(20f);
        dialog.getWindow().setBackgroundDrawable(shape);

        // 80% of the screen in integer arithmetic, e.g. a 1080 px wide screen gives 1080 * 80 /
        // 100 = 864 px.
        int width = (DisplayUtils.getScreenWidth(context) * 80) / 100;
        int height = (DisplayUtils.getScreenHeight(context) * 80) / 100;
        dialog.getWindow().setLayout(width, height);

        return dialog;
    }

    /**
     * Marker that draws three text lines stacked beneath its pin.
     */
    public class LabelMarker extends org.osmdroid.views.overlay.Marker {
        private final int maxLength = 50;
        String line1;
        String line2;
        String line3;
        /**
         * Widths are measured once, in the constructor, and used to centre each line under the
         * pin.
         */
        private float line1Width;
        private float line2Width;
        private float line3Width;

        Paint paint = null;

        public LabelMarker(MapView mapView, String line1, String line2, String line3) {
            super(mapView);
            this.line1 = line1;
            this.line2 = line2;
            this.line3 = line3;


            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setTextSize(DisplayUtils.dpToPx(context, 12));
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);

            // Truncating before measuring keeps the stored width equal to the drawn text.
            if (this.line1.length() > maxLength) {
                this.line1 = this.line1.substring(0, maxLength);
            }

            line1Width = paint.measureText(this.line1);
            line2Width = paint.measureText(this.line2);
            line3Width = paint.measureText(this.line3);
        }

        /**
         * super.draw paints the pin and projects the marker into mPositionPixels for this frame,
         * so the labels are placed after it. Each line is centred by subtracting half its width
         * and sits 15, 30 and 45 dp below the pin tip.
         */
        public void drawLabels(Canvas canvas, MapView mapView) {
            super.draw(canvas, mapView, false);

            Point markerPosition = this.mPositionPixels;
            canvas.drawText(line1, markerPosition.x - (line1Width / 2), markerPosition.y + AppHelper.dpToPx(15), paint);
            canvas.drawText(line2, markerPosition.x - (line2Width / 2), markerPosition.y + AppHelper.dpToPx(30), paint);
            canvas.drawText(line3, markerPosition.x - (line3Width / 2), markerPosition.y + AppHelper.dpToPx(45), paint);
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            drawLabels(canvas, mapView);
        }
    }

}
