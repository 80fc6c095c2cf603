/*
 * Shows a user's profile cards in a ViewPager, with a scannable code for the selected card drawn
 * below it. onCreate sizes the cards from the screen width, builds a ProfileCardPresenter from the
 * intent and calls updateView; the ProfileCardView methods here (showCards, showEmptyState,
 * showPagerControls and others) are how that presenter updates the screen. showCards draws either
 * a Code 39 barcode or a QR code, chosen by each card's code type, and redraws it on every page
 * change. Entry sets a blurred window background and posts a CardRevealTask once the window has a
 * width. Close and back fade the controls, run the exit animation and finish, and onDestroy
 * deletes a local file.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.model.UserProfile;
import app.profile.cards.ProfileCardAdapter;
import app.profile.cards.ProfileCardPresenter;
import app.profile.cards.ProfileCardView;
import app.util.AppHelper;
import app.util.BitmapProcessor;
import app.util.GlideHelper;
import app.util.Logger;
import display.DisplayUtils;

import com.apuntmedia.somapunt.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import barcode.QrCodeWriter;

import databinding.ProfileCardBinding;

import strings.StringDecoder;

public class ProfileCardActivity extends BaseActivity implements ProfileCardView {
    /**
     * Values compared with each card's getCodeType(); any value other than barcodeType is drawn as
     * a QR code.
     */
    private final int barcodeType = 0;
    private final int qrType = 1;
    private final int pageMarginOffset = 50;
    /**
     * The QR side is cardWidth divided by this, truncated; for example, a 900 px card gives a 600
     * px code.
     */
    private final double qrScale = 1.5;
    /**
     * Height in dp of the barcode image view and of the barcode bitmap.
     */
    private final int cardHeight = 120;
    private final double heightRatio = 1.5;
    private final double widthRatio = 1.5;
    private static final String CARD_KEY = StringDecoder.decode(-312995575911020L);
    private ProfileCardPresenter cardSource;
    private GestureDetector gestureDetector;
    /**
     * Screen width minus 50 dp, set in onCreate; it sizes the QR code and is passed to
     * ProfileCardAdapter.
     */
    private int cardWidth;
    /**
     * Package-private so CardRevealTask can read cardPager and cardContainer.
     */
    ProfileCardBinding binding;

    /**
     * Encodes the value as Code 39 at the width from computeBarcodeWidth and cardHeight dp tall.
     * It returns null when encoding throws WriterException, and callers check for that.
     */
    private Bitmap createCode39Bitmap(String barcodeValue) {
        Bitmap bitmap = null;
        int barcodeWidth = computeBarcodeWidth(barcodeValue);
        int barcodeHeight = AppHelper.dpToPx(cardHeight);
        QrCodeWriter writer = new QrCodeWriter();
        try {
            bitmap = writer.encode(barcodeValue, BarcodeFormat.CODE_39, barcodeWidth, barcodeHeight);
            // Only the width is stretched, by the pixel count of one dp; if dpToPx(1) is 3, a
            // width of 350 becomes 1050. Filtering is off, so bar edges stay hard.
            bitmap = Bitmap.createScaledBitmap(bitmap, barcodeWidth * AppHelper.dpToPx(1), barcodeHeight, false);
        }  catch (WriterException e) {
            Logger.error(StringDecoder.decode(-313356353163884L), StringDecoder.decode(-313236094079596L), e);
        }
        return bitmap;
    }

    /**
     * Square QR bitmap whose side is cardWidth / qrScale; it returns null on WriterException.
     */
    private Bitmap createQrBitmap(String qrValue) {
        int size = (int) ((double) cardWidth / qrScale);
        Bitmap bitmap = null;
        QrCodeWriter writer = new QrCodeWriter();
        try {
            bitmap = writer.encode(qrValue, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            Logger.error(StringDecoder.decode(-313218914210412L), StringDecoder.decode(-313098655126124L), e);
        }
        return bitmap;
    }

    /**
     * new Handler() binds to the calling thread's looper; the reveal starts 400 ms later, and
     * showControls reaches CardRevealTask as animateIn.
     */
    private void animateCardIn(boolean showControls) {
        new Handler().postDelayed(new CardRevealTask(this, showControls), 400L);
    }

    /**
     * If a bitmap loads from the stored path, the window background becomes a blurred copy of it;
     * otherwise it stays plain white, as in onCreate.
     */
    private void setCardBackground() {
        Bitmap background = AppHelper.loadBitmapFromPath(this, StringDecoder.decode(-312278316372588L));
        if (background != null) {
            Bitmap blurredBackground = BitmapProcessor.blur(this, background);
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBackground));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        }
    }

    /**
     * Fades the code area over 200 ms and the indicator over 300 ms. After 200 ms it animates a
     * pager property from 0 to the container height over 400 ms. finish is scheduled 300 ms after
     * that animation starts.
     */
    private void animateCardOutAndFinish() {
        binding.codeLayout.animate().alpha(0).setDuration(200L);
        binding.pageIndicator.animate().alpha(0).setDuration(300L);
        new Handler().postDelayed(
                new Runnable() {
                    @Override public void run() {
                        ObjectAnimator animation = ObjectAnimator.ofFloat(
                                binding.cardPager, StringDecoder.decode(-316650593079916L), 0, binding.cardContainer.getHeight());
                        animation.setDuration(400L);
                        animation.addListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(android.animation.Animator animation) {
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override public void run() {
                                                ProfileCardActivity.this.finish();
                                                // The custom fade pair takes effect because it is
                                                // requested right after finish.
                                                overridePendingTransition(R.anim.fade_in_card,
                                                                          R.anim.fade_out_card);
                                            }
                                        }, 300L);
                            }

                            @Override public void onAnimationEnd(android.animation.Animator animation) {
                            }

                            @Override public void onAnimationCancel(android.animation.Animator animation) {
                            }

                            @Override public void onAnimationRepeat(android.animation.Animator animation) {
                            }
                        });
                        animation.start();
                    }
                }, 200L);
    }

    /**
     * Installs the adapter, a listener that redraws the code for each selected page, overlapping
     * pages and the indicator. Card 0's code is then drawn directly, because ViewPager does not
     * call onPageSelected for the first page. getCards() must not be empty, or get(0) throws.
     */
    @Override public void showCards(UserProfile profile) {
        binding.cardPager.setAdapter(new ProfileCardAdapter(this, profile, cardWidth));
        binding.cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                binding.pageIndicator.setSelectedPoint(position);
                // Barcodes get full width, cardHeight dp height and 30 dp of top padding; the QR
                // branch only sets the height to match the parent.
                if (profile.getCards().get(position).getCodeType() == barcodeType) {
                    binding.codeImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.codeImage.getLayoutParams().height = AppHelper.dpToPx(cardHeight);
                    binding.codeImage.setPadding(0, AppHelper.dpToPx(30), 0, 0);
                    // getCodeForCard is indexed by the same page position as the card list.
                    Bitmap bitmap = createCode39Bitmap(cardSource.getCodeForCard(position));
                    // When encoding fails, the bitmap is null and the previous image stays on
                    // screen.
                    if (bitmap != null) {
                        GlideHelper.getAppRequestManager(getApplicationContext()).load(
                                bitmap).into(binding.codeImage);
                    }
                } else {
                    binding.codeImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    Bitmap bitmap = createQrBitmap(cardSource.getCodeForCard(position));
                    if (bitmap != null) {
                        GlideHelper.getAppRequestManager(getApplicationContext()).load(
                                bitmap).into(binding.codeImage);
                    }
                }
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
        // With clipToPadding off and a page margin of -35 dp, neighbouring cards overlap and draw
        // into the padding; up to 3 pages on each side stay alive off screen.
        binding.cardPager.setClipToPadding(false);
        binding.cardPager.setPageMargin(AppHelper.dpToPx(-35));
        binding.cardPager.setOffscreenPageLimit(3);
        binding.pageIndicator.setTotalPoints(profile.getCards().size());
        binding.pageIndicator.setPointsColor(AppUtils.primaryColor);
        binding.pageIndicator.setSelectedPoint(0);
        if (profile.getCards().get(0).getCodeType() == barcodeType) {
            binding.codeImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.codeImage.getLayoutParams().height = AppHelper.dpToPx(cardHeight);
            binding.codeImage.setPadding(0, AppHelper.dpToPx(30), 0, 0);
            Bitmap bitmap = createCode39Bitmap(cardSource.getCodeForCard(0));
            if (bitmap != null) {
                GlideHelper.getAppRequestManager(getApplicationContext()).load(
                        bitmap).into(binding.codeImage);
            }
        } else {
            binding.codeImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            Bitmap bitmap = createQrBitmap(cardSource.getCodeForCard(0));
            if (bitmap != null) {
                GlideHelper.getAppRequestManager(getApplicationContext()).load(
                        bitmap).into(binding.codeImage);
            }
        }
    }

    /**
     * For a 10-character code, this gives 12*24 + 11*2 = 310 units, plus 40, so 350;
     * createCode39Bitmap later scales the result by one dp in pixels.
     */
    public int computeBarcodeWidth(String barCode) {
        int length = barCode.length();
        // Characters plus start and stop symbols, the gaps between them and a fixed margin
        float barcodeLength = (float) (length + 2) * 24 + (length + 1) * 2;
        Math.round(barcodeLength);
        return Math.round(barcodeLength + 40);
    }

    /**
     * Turning the empty view off shows only the code area again; the pager and indicator keep
     * whatever visibility they had.
     */
    @Override public void showEmptyState(boolean showEmptyView) {
        if (showEmptyView) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.cardPager.setVisibility(View.GONE);
            binding.pageIndicator.setVisibility(View.GONE);
            binding.codeLayout.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.codeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showToast(String text) {
        setLoadingMessage(text);
        showModalProgressDialog();
    }

    /**
     * The gesture detector sees each touch first, and a touch it consumes never reaches child
     * views. SwipeGestureListener's onFling returns false, so flings are passed on.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is null until onCreate creates it.
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProfileCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Leaves 50 dp of the screen width for the margins around each card.
        cardWidth = DisplayUtils.getScreenWidth(this) - AppHelper.dpToPx(50);
        // The presenter comes after binding and cardWidth are set, because the view callbacks read
        // both of them.
        cardSource = new ProfileCardPresenter(this, getIntent());
        cardSource.updateView();
        binding.closeButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Deletes a named local file when the screen is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        AppHelper.deleteLocalFile(this, StringDecoder.decode(-313085770224236L));
    }

    /**
     * The background and the reveal need a laid-out window, because CardRevealTask reads the
     * container height. If the decor view has no width yet, a one-shot layout listener runs them
     * after the first layout and removes itself so later layouts don't replay the animation.
     */
    @Override public void showPagerControls(boolean showControls) {
        final View rootView = getWindow().getDecorView().getRootView();
        if (rootView.getWidth() > 0) {
            setCardBackground();
            animateCardIn(showControls);
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            setCardBackground();
                            animateCardIn(showControls);
                        }
                    });
        }
    }

    private void onCloseClicked(View v) {
        animateCardOutAndFinish();
    }

    @Override public void errorService(HappyException ex) {
        handleException(ex);
    }

    @Override public void finishLoading() {
        hideProgressDialog();
    }

    @Override public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Does not call super; the exit animation's scheduled finish closes the activity instead.
     */
    @Override public void onBackPressed() {
        animateCardOutAndFinish();
    }

    /**
     * Touches that no child consumed reach the gesture detector here, and its result is returned
     * as the handled flag.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
