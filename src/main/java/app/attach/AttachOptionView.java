package app.attach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import strings.StringDecoder;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import ye.AttachOptionBinding;

/**
 * A single grid cell for the attach dialog; optionType picks its icon, title and click action from
 * optionItems.
 */
public class AttachOptionView extends LinearLayout {
    private AlertDialog dialog;
    private int optionType;
    private int maxItems;
    private int maxSize;
    private boolean allowVideo;
    private boolean allowAudio;

    private AttachActions callback;

    /**
     * option items to be used in the grid view
     */
    HashMap<Integer, OptionItem> optionItems = new HashMap<Integer, OptionItem>() {{
        // Keys 101 to 107 are the optionType values the builder passes in; any other value leaves
        // the cell without icon, title or click handler.
        put(
                101,
                new OptionItem(
                        R.drawable.attach_camera,
                        LanguageManager.getString(StringDecoder.decode(-194514608083564L)),
                        false,
                        view -> onCameraClicked()
                )
        );
        put(
                102,
                new OptionItem(
                        R.drawable.attach_video,
                        LanguageManager.getString(StringDecoder.decode(-194488838279788L)),
                        false,
                        view -> onVideoClicked()
                )
        );
        put(
                103,
                new OptionItem(
                        R.drawable.attach_gallery,
                        LanguageManager.getString(StringDecoder.decode(-194497428214380L)),
                        false,
                        view -> onGalleryClicked()
                )
        );
        put(
        104,
        new OptionItem(
                R.drawable.attach_location,
                LanguageManager.getString(StringDecoder.decode(-194463068476012L)),
                false,
                view -> onLocationClicked()
        )
        );
        put(
        105,
        new OptionItem(
                R.drawable.attach_contact,
                LanguageManager.getString(StringDecoder.decode(-194364284228204L)),
                false,
                view -> onContactClicked()
        )
        );
        put(
        106,
        new OptionItem(
                R.drawable.attach_document,
                LanguageManager.getString(StringDecoder.decode(-194329924489836L)),
                false,
                view -> onDocumentClicked()
        )
        );
        // Option 107 is the only highlighted one: a white icon on a grey background.
        put(
        107,
        new OptionItem(
                R.drawable.scroll_chat,
                LanguageManager.getString(StringDecoder.decode(-194299859718764L)),
                true,
                view -> onScrollChatClicked()
        )
        );
    }};

    public AttachOptionView(
            Context context,
            AlertDialog dialog,
            int optionType,
            int maxItems,
            int maxSize,
            boolean allowVideo,
            boolean allowAudio,
            AttachActions callback
    ) {
        super(context);

        this.dialog = dialog;
        this.optionType = optionType;
        this.maxItems = maxItems;
        this.maxSize = maxSize;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
        this.callback = callback;

        setupView();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(-200845389877868L));
        Uri uri = Uri.fromParts(StringDecoder.decode(-200682181120620L), getContext().getPackageName(), null);
        intent.setData(uri);
        ((BaseActivity)getContext()).launchForResult(intent, this::onSettingsResult);
    }

    /**
     * The optionType parameter shadows the field; only 101 (camera) and 102 (video) are forwarded
     * after the permission is granted, and any other value does nothing.
     */
    private void requestMediaPermissions(int optionType) {
        new PermissionRequest(getContext())
                .withCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (optionType == 101)
                            callback.onCameraClick();
                        else if (optionType == 102)
                            callback.onVideoClick();
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        // Passing true also checks the first media permission, so the message can
                        // list both missing permissions.
                        showPermissionRationale(true);
                    }
                })
                .permissions(
                        StringDecoder.decode(-201949196472940L),
                        StringDecoder.decode(-201837527323244L)
                )
                .request();
    }

    private void requestGalleryPermission() {
        new PermissionRequest(getContext())
                .withCallback(new PermissionCallback() {
                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        showPermissionRationale(false);
                    }

                    @Override
                    public void onGranted() {
                        callback.onGalleryClick(
                                maxItems,
                                maxSize,
                                allowVideo,
                                allowAudio
                        );
                    }
                })
                .permissions(StringDecoder.decode(-200591986807404L))
                .request();
    }

    /**
     * Builds the body text only from permissions that are still denied at this moment; if none is
     * denied, the confirm dialog is shown with an empty body.
     */
    private void showPermissionRationale(boolean mediaPermissionsNeeded) {
        StringBuilder sb = new StringBuilder();
        if (mediaPermissionsNeeded) {
            // This check runs only for camera and video; the gallery path skips straight to the
            // shared check below.
            if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-200411598180972L)) == PackageManager.PERMISSION_DENIED) {
                sb.append(StringDecoder.decode(-200265569292908L));
                sb.append(LanguageManager.getString(StringDecoder.decode(-200278454194796L)));
                sb.append(StringDecoder.decode(-200149605175916L));
            }
        }

        if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-200175374979692L)) == PackageManager.PERMISSION_DENIED) {
            sb.append(StringDecoder.decode(-201094497981036L));
            sb.append(LanguageManager.getString(StringDecoder.decode(-201055843275372L)));
        }

        // The final false is passed on to DialogUtils; the negative action does nothing and the
        // positive one opens the app settings.
        DialogUtils.showConfirmDialog(
                (BaseActivity)getContext(),
                LanguageManager.getString(StringDecoder.decode(-200948469092972L)),
                sb.toString(),
                LanguageManager.getString(StringDecoder.decode(-200914109354604L)),
                LanguageManager.getString(StringDecoder.decode(-200926994256492L)),
                AttachOptionView::onDismissClick,
                this::onOpenSettingsClick,
                false
        );
    }

    /**
     * Both permissions must be granted to go straight to the camera; otherwise a request runs and
     * the callback fires later from onGranted.
     */
    private void onCameraClicked() {
        if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-201648548762220L)) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-201502519874156L)) == PackageManager.PERMISSION_GRANTED
        ) {
            callback.onCameraClick();
        } else {
            requestMediaPermissions(101);
        }
        // The dialog is hidden on every path, even while a permission request is still pending.
        dialog.hide();
    }

    private void onVideoClicked() {
        if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-201322131247724L)) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-201244821836396L)) == PackageManager.PERMISSION_GRANTED
        ) {
            callback.onVideoClick();
        } else {
            requestMediaPermissions(102);
        }
        dialog.hide();
    }

    private void onContactClicked() {
        callback.onContactClick();
        dialog.hide();
    }

    /**
     * Only reports a dismissal and hides the dialog; no attach action runs.
     */
    private void onScrollChatClicked() {
        callback.onDialogDismissed();
        dialog.hide();
    }

    private void onDocumentClicked() {
        callback.onDocumentClick();
        dialog.hide();
    }

    private void onGalleryClicked() {
        // Gallery needs just one permission, unlike camera and video, which need two.
        if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(-202163944837740L)) == PackageManager.PERMISSION_GRANTED) {
            callback.onGalleryClick(maxItems, maxSize, allowVideo, allowAudio);
        } else {
            requestGalleryPermission();
        }
        dialog.hide();
    }

    private void onLocationClicked() {
        callback.onLocationClick();
        dialog.hide();
    }

    /**
     * sets properties to the views in option grid cell item
     */
    private void setupView() {
        // Inflates into this view with attach set to true, so the binding's root becomes a child
        // of this LinearLayout.
        AttachOptionBinding binding = AttachOptionBinding.inflate(
                (LayoutInflater)getContext().getSystemService(StringDecoder.decode(-201717268238956L)),
                this,
                true
        );

        // The cast requires the container background in the layout to be a GradientDrawable; any
        // other drawable throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) binding.container.getBackground();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The lookup returns null for an unknown optionType, and the cell then keeps its default
        // look with no click listener.
        OptionItem optionItem = optionItems.get(this.optionType);
        if (optionItem != null) {
            binding.getRoot().setVisibility(VISIBLE);
            binding.icon.setImageResource(optionItem.iconRes);
            binding.title.setText(optionItem.title);
            if (optionItem.highlight) {
                binding.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            }
            this.setOnClickListener(optionItem.clickListener);
        }
    }

    /**
     * The host activity is finished on return from settings, whatever the result, so the screen is
     * rebuilt when it is opened again.
     */
    private void onSettingsResult(ActivityResult result) {
        ((BaseActivity)getContext()).finish();
    }

    private static void onDismissClick(DialogInterface dialogInterface, int i) {

    }

    private void onOpenSettingsClick(DialogInterface dialogInterface, int i) {
        openAppSettings();
    }

    /**
     * Immutable-in-practice description of one option: icon, localized title, highlight flag and
     * click action.
     */
    private static class OptionItem {
        public int iconRes;
        public String title;
        public boolean highlight;
        public OnClickListener clickListener;

        public OptionItem(
                int iconRes,
                String title,
                boolean highlight,
                OnClickListener clickListener
        ) {
            this.iconRes = iconRes;
            this.title = title;
            this.highlight = highlight;
            this.clickListener = clickListener;
        }
    }
}
