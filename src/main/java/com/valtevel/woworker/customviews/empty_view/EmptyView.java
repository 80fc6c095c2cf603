/*
 * Provides a placeholder panel for empty or failed lists: message text, an optional image, a
 * loading spinner and a retry button. Each constructor creates a MediaFolderResolver presenter,
 * attaches this view through the EmptyView_I callbacks and starts it. The presenter then drives
 * startLoading, finishLoading and notifyRefresh. notifyRefresh forwards to the Refreshable passed
 * to setListener. showError builds a retry button whose click asks the presenter to join the
 * error's group.
 */
package com.valtevel.woworker.customviews.empty_view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PostError;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.utils.AppUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import strings.StringDecoder;

import presenter.EmptyView_I;
import presenter.MediaFolderResolver;
import app.presenter.Refreshable;
import presenter.TicketListCallback;

import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.StringUtils;

import databinding.EmptyViewBinding;

public class EmptyView extends LinearLayout implements EmptyView_I {

    private static final String TAG = StringDecoder.decode(-178876632158828L);

    private EmptyViewBinding binding;
    /**
     * Created in the constructor and attached in init(), so it lives exactly as long as this view.
     */
    private final TicketListCallback presenter;
    private Refreshable listener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.presenter = new MediaFolderResolver();
        init();
    }

    public EmptyView(Context context) {
        super(context);
        this.presenter = new MediaFolderResolver();
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-179211639607916L));
        binding = EmptyViewBinding.inflate(inflater, this, true);
        this.presenter.attachView(this);
        this.presenter.start();
    }

    @Override
    public void notifyRefresh() {
        if (this.listener != null) {
            this.listener.refresh();
        }
    }

    @Override
    public void startLoading() {
        // Builds a 50 dp spinner with 10 dp top and bottom margins. The margins are set on the
        // same params object already attached, so they take effect. Inserting at index 2 needs the
        // root to hold at least two children, or addView throws.
        ProgressBar progressBar = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(AppHelper.dpToPx(50), AppHelper.dpToPx(50));
        progressBar.setLayoutParams(params);
        params = (LayoutParams) progressBar.getLayoutParams();
        params.setMargins(0, AppHelper.dpToPx(10), 0, AppHelper.dpToPx(10));
        binding.getRoot().addView(progressBar, 2);
    }

    /**
     * Removes the first child with the matching decoded tag, then tags the new view and inserts it
     * at the top.
     */
    public void addTopView(View topView) {
        this.removeLoadingView();
        topView.setTag(StringDecoder.decode(-179074200654444L));
        binding.getRoot().addView(topView, 0);
    }

    public void setContent(SpannableString spanBuilder, int resId) {
        binding.messageText.setText(spanBuilder);
        // A resId of 0 skips the image entirely and only sets the text. A non-zero id loads at 180
        // dp and is tinted through the color filter.
        if (resId != 0 && getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(resId)
                    .override(AppHelper.dpToPx(180), AppHelper.dpToPx(180))
                    .into(binding.image);
            binding.image.setColorFilter(getContext().getResources()
                    .getColor(R.color.text_color_skill_validations), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void showError(PostError error) {
        String helpText = AppUtils.replacePlaceholder(error.getHelpText(), error.getGroupName());
        binding.messageText.setText(helpText);
        // A 50 dp corner radius on a 100 dp square yields a circular group image.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(AppHelper.dpToPx(50)));

        if (getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(error.getGroupImage())
                    .apply(requestOptions)
                    .override(AppHelper.dpToPx(100), AppHelper.dpToPx(100))
                    .into(binding.image);
        }

        // A new button is appended on every call, so repeated errors stack more than one retry
        // button.
        ButtonView button = new ButtonView(getContext());
        button.setText(StringUtils.getString(StringDecoder.decode(-179095675490924L)));
        button.setColorButton(AppUtils.primaryColor);
        button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setClickListener((v) -> this.retryGroup(error, v));
        binding.getRoot().addView(button);
    }

    @Override
    public void finishLoading() {
        // Removes only the first ProgressBar found. Each startLoading call adds one, so the calls
        // should be paired.
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View view = binding.getRoot().getChildAt(i);
            if (view instanceof ProgressBar) {
                binding.getRoot().removeView(view);
                break;
            }
        }
    }

    /**
     * The clicked view is ignored; only the group id goes to the presenter.
     */
    private void retryGroup(PostError error, View v) {
        this.presenter.joinGroup(error.getGroupId());
    }

    public void setListener(Refreshable refreshable) {
        this.listener = refreshable;
    }

    public void setMessage(String text, int imageId) {
        // Null or empty text falls back to a decoded default, so the message never shows blank.
        if (TextUtils.isEmpty(text)) {
            text = StringDecoder.decode(-179142920131180L);
        }
        this.setContent(new SpannableString(text), imageId);
    }

    public void removeLoadingView() {
        // Stops at the first child whose tag equals the decoded value, so only one tagged view is
        // removed per call.
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View view = binding.getRoot().getChildAt(i);
            if (StringDecoder.decode(-178966826472044L).equals(view.getTag())) {
                binding.getRoot().removeView(view);
                break;
            }
        }
    }

    public void setTextListener(OnClickListener onClickListener) {
        this.binding.messageText.setOnClickListener(onClickListener);
    }
}
