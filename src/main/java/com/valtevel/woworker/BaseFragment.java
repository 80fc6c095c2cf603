/*
 * Base fragment that adds a loading dialog, empty-view helpers, a result launcher and a decorated
 * background. onCreate builds the dialog and image loader and reads the decoration from the
 * session only when the fragment has an activity. onResume replaces a plain layout_background root
 * with the decoration image, as BaseActivity does, and onResume, onPause and onDestroy keep the
 * visible flag in step.
 */
package com.valtevel.woworker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.woworker.beans.Decoration;
import com.valtevel.woworker.customviews.empty_view.EmptyView;

import images.ImageLoader;
import app.model.UserSession;
import strings.StringDecoder;

import app.util.AppHelper;
import app.util.GlideHelper;

public class BaseFragment extends Fragment {

    public ImageLoader storage;
    protected boolean visible;
    /**
     * Created as a field, so registration happens before the fragment reaches STARTED, as androidx
     * requires.
     */
    protected final ActivityResultHelper<Intent, androidx.activity.result.ActivityResult> resultLauncher = ActivityResultHelper.create(this);
    private Decoration decoration;
    /**
     * Created in onCreate only when attached to an activity; showLoadingDialog and setLoadingMessage
     * assume it exists.
     */
    private ProgressDialog loadingDialog;
    private boolean decorationPending = true;

    public BaseFragment() {
    }

    /**
     * Remove empty view.
     *
     * @param view the view
     */
    public void removeEmptyView(ViewGroup view) {
        EmptyView emptyView = findEmptyView(view);
        if (emptyView != null) {
            view.removeView(emptyView);
        }
    }


    /**
     * Shows the loading dialog, which the user cannot cancel.
     */
    public void showLoadingDialog() {
        // Skipped when the fragment is detached or its activity is finishing. Cancelable is turned
        // off right after show, so back and outside taps do not close it.
        if (!loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
    }


    /**
     * Find empty view empty view.
     *
     * @param view the view
     * @return the empty view
     */
    public EmptyView findEmptyView(ViewGroup view) {
        // Only direct children are searched; the first EmptyView wins, and null means none was
        // found.
        EmptyView emptyView = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof EmptyView) {
                emptyView = (EmptyView) child;
                break;
            }
        }
        return emptyView;
    }


    /**
     * Dismisses the loading dialog if it is showing.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Skipped when the fragment is no longer added; onDestroy dismisses without that
            // check.
            if (loadingDialog.isShowing() && isAdded()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity here, loadingDialog, storage and decoration all stay null.
        if (getActivity() != null) {
            loadingDialog = new ProgressDialog(getActivity());
            AppHelper.tintProgressDialog(getActivity(), loadingDialog);
            storage = new ImageLoader(getActivity());
            UserSession session = UserSession.getInstance(getContext());
            if (session != null) {
                // Read once at creation, so a later change to the session's decoration reaches
                // only fragments created afterwards.
                decoration = session.getConfig().getDecoration();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visible = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // getPackage can return null, so it is checked before the package-name filter and the
        // pending flag.
        if (getClass().getPackage() != null && !getClass().getPackage().getName().contains(StringDecoder.decode(-6025673331308L)) && decorationPending) {
            // Pongo el background a la vista padre
            final View rootView = getView();
            if (rootView != null) {
                Drawable background = rootView.getBackground();
                // Only a root whose background is exactly the layout_background color is replaced.
                if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == getResources().getColor(R.color.layout_background)) {
                    // si tiene el mismo color que el layout_background
                    if (decoration != null) {
                        if (getActivity() != null) {
                            GlideHelper.getAppRequestManager(getActivity().getApplicationContext()).load(decoration.getBackgroundApp()).centerCrop().into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // The load may finish after the fragment is detached, and
                                    // getResources throws then, so the result is ignored unless
                                    // the fragment is still added.
                                    if (isAdded()) {
                                        resource.setColorFilter(getResources().getColor(R.color.layout_background), PorterDuff.Mode.DST_OVER);
                                        rootView.setBackground(resource);


                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onFirstShow() {

    }

    /**
     * Sets loading message.
     *
     * @param message the message
     */
    public void setLoadingMessage(String message) {
        loadingDialog.setMessage(message);
    }


    /**
     * On back pressed.
     *
     * @return the boolean
     */
    public boolean onBackPressed() {
        return true;
    }


    public void launchForResult(Intent intent, ActivityResultHelper.ResultCallback<androidx.activity.result.ActivityResult> callback) {
        // Uses the fragment's own launcher with its one callback slot; a null callback reuses the
        // last one.
        resultLauncher.launch(intent, callback);
    }
}
