/*
 * Shows a ticket's QR code on a full screen over a processed background image, and closes with a
 * fade on back, on the close button or on a downward swipe. onCreate builds the layout, sizes the
 * code from the screen width and hands the intent to a TicketDetailPresenter. That presenter then
 * drives the screen through TicketView callbacks such as showQrCode, revealViews and
 * setStatusColor. A gesture detector sees every touch before the views, so a dismissing fling is
 * caught anywhere on the screen.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.qr_code_ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.apuntmedia.somapunt.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;
import app.util.BitmapProcessor;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.Logger;
import display.DisplayUtils;

import static strings.StringDecoder.decode;

import ticket.TicketDetailPresenter;
import ticket.TicketView;

import barcode.QrCodeWriter;

import databinding.ActivityTicketCodeBinding;

public class TicketCodeActivity extends BaseActivity implements TicketView {
    private static final String TAG = decode(-384979227791980L);
    private TicketDetailPresenter presenter;
    /**
     * Total margin in dp taken off the screen width to get qrSize.
     */
    private final int marginDp = 20;
    private final double scaleX = 1.5;
    private final double scaleY = 1.5;
    /**
     * Edge of the QR area in pixels, set in onCreate before the presenter exists.
     */
    private int qrSize;
    private int tintColor = AppUtils.primaryColor;
    private Bitmap backgroundBitmap;
    private ActivityTicketCodeBinding binding;
    private GestureDetector gestureDetector;

    // Closes the screen on a downward swipe.
    private class SwipeDismissListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float deltaY = e2.getY() - e1.getY();
            // Needs more than 120 px of downward travel and more than 200 of vertical speed to
            // count as a dismiss.
            if (deltaY > 120 && Math.abs(velocityY) > 200) {
                closeWithAnimation();
                // Returning true consumes the fling, which makes dispatchTouchEvent stop the event
                // there.
                return true;
            }
            return false;
        }
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTicketCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.colorWhite);

        gestureDetector = new GestureDetector(new SwipeDismissListener());

        // qrSize is set before the presenter is created, so a code shown during the presenter's
        // construction is already sized.
        qrSize = DisplayUtils.getScreenWidth(this) - AppHelper.dpToPx(marginDp);
        presenter = new TicketDetailPresenter(this, getIntent());
        // The presenter is created first, so a colour it sets through setStatusColor during
        // construction is the one used for this tint.
        binding.closeButton.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(view -> onCloseClicked(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the locally stored file once the screen is destroyed.
        AppHelper.deleteLocalFile(this, decode(-385069422105196L));
    }

    private void onCloseClicked(View view) {
        closeWithAnimation();
    }

    private Bitmap createQrBitmap(String content) {
        // With both scales at 1.5, a screen 1080 px wide where 20 dp is 60 px gives a qrSize of
        // 1020 and a 680 by 680 bitmap.
        int width = (int) (qrSize / scaleX);
        int height = (int) (qrSize / scaleY);
        QrCodeWriter writer = new QrCodeWriter();

        Bitmap bitmap = null;
        try {
            bitmap = writer.encode(content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            Logger.error(decode(-385202566091372L), decode(-385129551647340L), e);
        }

        return bitmap;
    }

    private void fadeInViews() {
        // Waits 400 ms and then fades both layouts to full opacity over another 400 ms, so they
        // are fully shown about 800 ms after the call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                binding.contentLayout.animate().alpha(1.0f).setDuration(400);
                binding.actionsLayout.animate().alpha(1.0f).setDuration(400);
            }
        }, 400);
    }

    // Uses the stored bitmap as processed window background, plain white if there is none.
    private void applyBackground() {
        backgroundBitmap = AppHelper.loadBitmapFromPath(this, decode(-385370069815916L));
        if (backgroundBitmap != null) {
            Bitmap result = BitmapProcessor.process(this, backgroundBitmap);
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), result));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        }
    }

    @Override
    public void setStatusColor(int color) {
        // Only the field changes here; the close button keeps the tint it received in onCreate.
        tintColor = color;
    }

    @Override
    public void showQrCode(final Ticket ticket, String qrData) {
        // The label shows the ticket's guid, while the image encodes qrData instead.
        binding.ticketCodeText.setText(LanguageManager.getString(decode(-385279875502700L)) + decode(-385258400666220L) + ticket.getGuid());
        binding.messageText.setText(LanguageManager.getString(decode(-385249810731628L)));

        Bitmap qrBitmap = createQrBitmap(qrData);
        if (qrBitmap != null) {
            GlideHelper.getAppRequestManager(getApplicationContext()).load(qrBitmap).into(binding.qrImage);
        }
    }

    @Override
    public Context getContext() {
        // Callers of this view, including the presenter, get the application context rather than
        // the activity.
        return getApplicationContext();
    }

    // Waits for the first layout pass when the window has no size yet.
    @Override
    public void revealViews() {
        final View decorView = getWindow().getDecorView();
        View rootView = decorView.getRootView();

        int width = rootView.getWidth();
        if (width > 0) {
            applyBackground();
            fadeInViews();
        } else {
            // The listener removes itself on its first call, so the background and the fade run
            // only once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            applyBackground();
                            fadeInViews();
                        }
                    });
        }
    }

    @Override
    public void showToast(final String msg) {
        // Shows the message in a modal progress dialog rather than a toast; finishLoading hides it
        // again.
        setLoadingMessage(msg);
        showModalProgressDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same fade-out close instead of finishing at once.
        closeWithAnimation();
    }

    private void closeWithAnimation() {
        // Fades the content out over 200 ms; the nested 200 and 300 ms delays then finish the
        // activity, with the card fade transition, about 500 ms after the call.
        binding.contentLayout.animate().alpha(0f).setDuration(200);
        binding.actionsLayout.animate().alpha(0f).setDuration(200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.fade_in_card, R.anim.fade_out_card);
                    }
                }, 300);
            }
        }, 200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before the views, and only a dismissing fling is
        // reported as handled, so other touches still pass on to the views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
