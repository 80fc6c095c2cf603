/*
 * Runs a host activity that shows an attach dialog and passes whatever the user picks to a static
 * AttachListener. A caller builds a PickerBuilder with selection limits and flags, may set the
 * listener, and calls launch. onCreate then reads those extras back into fields and hands them to
 * AttachDialogBuilder, with this activity as the AttachActions callback. Each click callback
 * starts a contact, capture, document, location or gallery activity through activityLauncher. Its
 * paired handle method forwards the outcome to the listener and then finishes this activity.
 * cameraUri is shared between a capture launch and its result handler, and it survives recreation
 * through the saved instance state.
 */
package com.valtevel.woworker.customviews.attach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.customviews.attach.gallery.GalleryPickerActivity;
import com.valtevel.woworker.ui.events.event_map_location.AddEventLocationActivity;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.attach.AttachActions;
import app.attach.AttachDialogBuilder;
import app.attach.AttachListener;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

/**
 * Implements AttachActions so that the dialog built in initPresenter calls back into this activity
 * for every option the user taps.
 */
public class AttachPicker extends BaseActivity implements Serializable, AttachActions {

    // Set through PickerBuilder before the activity is started
    private static AttachListener listener;
    /**
     * Output location handed to the capture app. It is written before launch and read in the
     * result handlers, so it is also saved in onSaveInstanceState in case this activity is
     * recreated while the capture app is in front.
     */
    private Uri cameraUri;
    /**
     * The fields from here to singleSelect are filled only by readExtras and passed unchanged to
     * AttachDialogBuilder. A missing int extra becomes 0 and a missing boolean becomes false.
     */
    private ArrayList<Integer> selectedIds;
    private int maxSelection;
    private int minSelection;
    private int mediaTypes;
    private int sourceFlags;
    private boolean multiSelect;
    private boolean singleSelect;

    /**
     * The listener is not put into the Intent, so the new activity instance reaches it only
     * through this static field. A later builder replaces it for every instance.
     */
    private static void setListener(AttachListener listener) {
        AttachPicker.listener = listener;
    }

    public static class PickerBuilder implements Serializable {
        private final Intent intent;
        private final Context context;

        /**
         * Stores each argument as an Intent extra. Each key has a counterpart read in readExtras,
         * and the two must stay paired for a value to arrive.
         */
        public PickerBuilder(Context context,
                             ArrayList<Integer> selectedIds,
                             int maxSelection,
                             int minSelection,
                             int mediaTypes,
                             int sourceFlags,
                             boolean multiSelect,
                             boolean singleSelect) {
            intent = new Intent(context, AttachPicker.class);
            this.context = context;
            intent.putExtra(StringDecoder.decode(-208700885062252L), selectedIds);
            intent.putExtra(StringDecoder.decode(-208640755520108L), maxSelection);
            intent.putExtra(StringDecoder.decode(-208606395781740L), minSelection);
            intent.putExtra(StringDecoder.decode(-208576331010668L), mediaTypes);
            intent.putExtra(StringDecoder.decode(-208533381337708L), sourceFlags);
            intent.putExtra(StringDecoder.decode(-208524791403116L), multiSelect);
            intent.putExtra(StringDecoder.decode(-208486136697452L), singleSelect);
        }

        /**
         * The context must be an Activity, because it is cast in order to call
         * overridePendingTransition; any other context throws ClassCastException. Passing 0, 0
         * turns off the enter and exit animations.
         */
        public void launch() {
            context.startActivity(intent);

            ((Activity) context)
                    .overridePendingTransition(0, 0);
        }

        /**
         * Sets the shared static listener right away, not at launch, and returns this for
         * chaining. Call it before launch so the result handlers have a target.
         */
        public PickerBuilder withListener(AttachListener listener) {
            setListener(listener);
            return this;
        }
    }

    /**
     * Builds the dialog from the fields loaded by readExtras, so it must run after readExtras. The
     * last argument registers this activity as the click callback.
     */
    public void initPresenter() {
        new AttachDialogBuilder(this, selectedIds, maxSelection, minSelection, mediaTypes, sourceFlags, multiSelect, singleSelect, this);
    }

    private void readExtras(Intent intent) {
        selectedIds = intent.getIntegerArrayListExtra(StringDecoder.decode(-195098723635820L));
        maxSelection = intent.getIntExtra(StringDecoder.decode(-195072953832044L), 0);
        minSelection = intent.getIntExtra(StringDecoder.decode(-195038594093676L), 0);
        mediaTypes = intent.getIntExtra(StringDecoder.decode(-195060068930156L), 0);
        sourceFlags = intent.getIntExtra(StringDecoder.decode(-195017119257196L), 0);
        multiSelect = intent.getBooleanExtra(StringDecoder.decode(-194939809845868L), false);
        singleSelect = intent.getBooleanExtra(StringDecoder.decode(-194918335009388L), false);
    }

    /**
     * Handles the contact pick. The returned data URI is forwarded only on RESULT_OK with a data
     * intent. The activity finishes in every case, so a cancel also closes the host.
     */
    private void handleSingleResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && listener != null && result.getData() != null) {
            Intent data = result.getData();
            Uri uri = data.getData();
            listener.onContactPicked(uri);
        }
        finish();
    }

    /**
     * GalleryPickerActivity reports its outcome through custom result codes. Code 126 delivers a
     * list to onImagesPicked and code 133 delivers a list to onGalleryPicked. A null or empty
     * list, or any other code, delivers nothing, and the activity finishes either way.
     */
    private void handleGalleryResult(ActivityResult result) {
        if (listener != null) {
            if (result.getResultCode() == 126) {
                if (result.getData() != null) {
                    ArrayList<Uri> images = result.getData().getParcelableArrayListExtra(StringDecoder.decode(-193745808937580L));

                    if (images != null && !images.isEmpty()) {
                        listener.onImagesPicked(images);
                    }
                }
            } else if (result.getResultCode() == 133) {
                if (result.getData() != null) {
                    ArrayList<Uri> media = result.getData().getParcelableArrayListExtra(StringDecoder.decode(-193715744166508L));

                    if (media != null && !media.isEmpty()) {
                        listener.onGalleryPicked(media);
                    }
                }
            }
        }
        finish();
    }

    /**
     * AddEventLocationActivity signals success with result code 120 instead of RESULT_OK. The
     * extra is cast to LocationEvent, so any other Serializable type stored there would throw
     * ClassCastException.
     */
    private void handleLocationResult(ActivityResult result) {
        if (result.getResultCode() == 120 && listener != null && result.getData() != null) {
            LocationEvent place = (LocationEvent) result.getData().getSerializableExtra(StringDecoder.decode(-193668499526252L));
            listener.onLocationPicked(place);
        }
        finish();
    }

    /**
     * Handles the still-photo capture started in onCameraClick. The camera app wrote its output to
     * cameraUri, so no data intent is read. The URI goes to AppHelper.scanMediaFile before it
     * reaches the listener.
     */
    private void handleVideoResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && listener != null) {
            AppHelper.scanMediaFile(cameraUri, this);
            listener.onPhotoTaken(cameraUri);
        }
        finish();
    }

    /**
     * A successful result with a null URI shows a toast instead of calling the listener. On API 30
     * and above, the method asks to keep read access with takePersistableUriPermission. A
     * SecurityException, thrown when the provider offered no persistable grant, is only logged,
     * and the URI is still delivered.
     */
    private void handleDocumentResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && listener != null && result.getData() != null) {
            Intent data = result.getData();
            Uri uri = data.getData();

            if (uri == null) {
                Toast.makeText(this, LanguageManager.getString(StringDecoder.decode(-193621254885996L)), Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        getContentResolver().takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        );
                    } catch (SecurityException e) {
                        Logger.error(StringDecoder.decode(-193526765605484L), StringDecoder.decode(-194613392331372L), e);
                    }
                }

                listener.onDocumentPicked(uri);
            }
        }
        finish();
    }

    /**
     * Handles the video capture started in onVideoClick. Like the photo path, it reads the output
     * from cameraUri rather than from the result intent.
     */
    private void handlePhotoResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && listener != null) {
            AppHelper.scanMediaFile(cameraUri, this);
            listener.onVideoRecorded(cameraUri);
        }
        finish();
    }

    @Override
    public void onContactClick() {
        // initCount is set to 1 before the contact, video, document and camera launches, but not
        // before the location or gallery launches.
        AndroidApplication.initCount = 1;
        // The data URI is the phone-number table of the contacts provider, so the returned URI
        // refers to a phone data row.
        Intent pickContactIntent = new Intent(
                StringDecoder.decode(-195240457556588L),
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        );

        activityLauncher.launch(pickContactIntent,
                result -> handleSingleResult(result));
    }

    @Override
    public void onVideoClick() {
        AndroidApplication.initCount = 1;
        Intent videoCaptureIntent = new Intent(StringDecoder.decode(-195712903959148L));
        // The temporary URI is stored in cameraUri before launch. That way the result handler, or
        // a recreated instance, knows where the capture was written.
        Uri outputFileUri = AppHelper.createTempDocumentUri(getBaseContext());
        cameraUri = outputFileUri;

        // Every activity that can handle the capture intent gets read and write access to the URI,
        // because whichever one the system picks must write into a location this app owns.
        List<ResolveInfo> cameraActivities = getPackageManager().queryIntentActivities(videoCaptureIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo activity : cameraActivities) {
            grantUriPermission(activity.activityInfo.packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        videoCaptureIntent.putExtra(StringDecoder.decode(-195519630430828L), outputFileUri);

        activityLauncher.launch(videoCaptureIntent,
                result -> handlePhotoResult(result));
    }

    @Override
    public void onDialogDismissed() {
        // Called by the dialog when it is dismissed. The 0, 0 transition makes the host disappear
        // without an animation.
        finish();

        overridePendingTransition(0, 0);
    }

    @Override
    public void onLocationClick() {
        Intent intent = new Intent(this, AddEventLocationActivity.class);
        intent.putExtra(StringDecoder.decode(-195334946837100L), true);

        activityLauncher.launch(intent,
                result -> handleLocationResult(result));
    }

    @Override
    public void onGalleryClick(int maxSelection, int minSelection, boolean showPhotos, boolean showVideos) {
        // Uses the limits and media flags supplied by the dialog call, not the fields read from
        // the launch intent.
        Intent intent = new Intent(this, GalleryPickerActivity.class);
        intent.putExtra(StringDecoder.decode(-195532515332716L), maxSelection);
        intent.putExtra(StringDecoder.decode(-195442321019500L), minSelection);
        intent.putExtra(StringDecoder.decode(-195438026052204L), showPhotos);
        intent.putExtra(StringDecoder.decode(-195352126706284L), showVideos);
        activityLauncher.launch(intent,
                result -> handleGalleryResult(result));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // cameraUri is restored before anything else, so a capture result that arrives after
        // recreation still finds its output location.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(StringDecoder.decode(-195150263243372L));
        }

        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.background_picker))
        );

        readExtras(getIntent());

        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Counterpart of the restore in onCreate. cameraUri is null when no capture has been
        // started.
        outState.putParcelable(StringDecoder.decode(-194566147691116L), cameraUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDocumentClick() {
        AndroidApplication.initCount = 1;
        Intent intent = new Intent();
        intent.setType(StringDecoder.decode(-194050751615596L));
        intent.setAction(StringDecoder.decode(-193999212008044L));
        intent.addCategory(StringDecoder.decode(-193878952923756L));

        activityLauncher.launch(intent,
                result -> handleDocumentResult(result));
    }

    @Override
    public void onCameraClick() {
        AndroidApplication.initCount = 1;
        Intent photoCaptureIntent = new Intent(StringDecoder.decode(-194879680303724L));
        // createTempImageUri can return null. In that case no camera is launched: the listener
        // receives a localized text through onTextPicked, and the host closes through
        // onDialogDismissed.
        Uri outputFileUri = AppHelper.createTempImageUri(getBaseContext());

        if (outputFileUri != null) {
            cameraUri = outputFileUri;

            List<ResolveInfo> cameraActivities = getPackageManager().queryIntentActivities(photoCaptureIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo activity : cameraActivities) {
                grantUriPermission(activity.activityInfo.packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            photoCaptureIntent.putExtra(StringDecoder.decode(-194686406775404L), outputFileUri);

            activityLauncher.launch(photoCaptureIntent,
                    result -> handleVideoResult(result));
        } else {
            listener.onTextPicked(LanguageManager.getString(StringDecoder.decode(-194664931938924L)));
            onDialogDismissed();
        }
    }
}
