/*
 * An overlay that shows a QR code with a close button. The constructor builds the layout once: a
 * background, the close button and an empty image. setCode later encodes a string into a bitmap
 * and loads it into that image with Glide. Tapping close removes the overlay from its parent.
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.apuntmedia.somapunt.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.valtevel.woworker.utils.AppUtils;

import barcode.QrCodeWriter;
import app.util.AppHelper;
import app.util.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

public class QrCodeView extends RelativeLayout {

    private static final int QR_CONTAINER_ID = 10000;
    private static final int QR_CLOSE_ID = 10001;
    private static final int QR_IMAGE_ID = 10002;
    private ImageView qrImage;

    public QrCodeView(Context context) {
        super(context);

        init();
    }

    /**
     * Encodes the text as a 533 by 533 pixel QR bitmap; if encoding fails it returns null instead
     * of throwing.
     */
    private Bitmap createQrBitmap(String code) {
        QrCodeWriter writer = new QrCodeWriter();
        try {
            return writer.createBitmap(code, BarcodeFormat.QR_CODE, 533, 533);
        } catch (WriterException ignored) {
        }

        return null;
    }

    private void init() {
        setId(QR_CONTAINER_ID);
        setBackgroundColor(getResources().getColor(R.color.alpha_white));

        addCloseButton();
        addQrImage();
    }

    /**
     * The close icon is loaded at 45dp, tinted with the app's primary colour, and pinned to the
     * top end with 10dp top and right margins.
     */
    private void addCloseButton() {
        ImageView close = new ImageView(getContext());
        close.setId(QR_CLOSE_ID);
        GlideHelper.getAppRequestManager(getContext())
                   .load(R.drawable.ic_close_white_24dp)
                   .apply(new RequestOptions().override(AppHelper.dpToPx(45), AppHelper.dpToPx(45)))
                   .into(close);
        close.setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        LayoutParams params = new LayoutParams(AppHelper.dpToPx(45), AppHelper.dpToPx(45));
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_END);
        params.setMargins(0, AppHelper.dpToPx(10), AppHelper.dpToPx(10), 0);
        close.setLayoutParams(params);

        close.setOnClickListener(this::onCloseClicked);
        addView(close);
    }

    /**
     * The image spans the full width, wraps its height and is centred both ways.
     */
    private void addQrImage() {
        qrImage = new ImageView(getContext());
        qrImage.setId(QR_IMAGE_ID);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(CENTER_VERTICAL);
        qrImage.setLayoutParams(params);
        addView(qrImage);
    }

    /**
     * When encoding fails, the image keeps whatever it showed before.
     */
    public void setCode(String code) {
        Bitmap bitmap = createQrBitmap(code);
        if (bitmap != null) {
            GlideHelper.getAppRequestManager(getContext())
                       .load(bitmap)
                       .into(qrImage);
        }
    }

    /**
     * Requires the overlay to have been added to a ConstraintLayout, since any other parent fails
     * the cast.
     */
    private void removeFromParent() {
        ConstraintLayout parent = (ConstraintLayout) getParent();
        parent.removeView(this);
    }

    private void onCloseClicked(View view) {
        removeFromParent();
    }
}
