/*
 * Screen that lists home-content groups as toggleable views and forwards each toggle to a
 * ContentHomePresenter. onCreate inflates the layout and sets up the toolbar before it creates the
 * presenter, because the presenter's constructor at once clears and fills the group container
 * through this view. After that the presenter drives the screen. It adds group views, shows a
 * modal progress dialog with a message while requests run, hides it through finishLoading and
 * sends failures to handleException.
 */
package com.valtevel.woworker.ui.settings.content_home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GroupContentHome;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import strings.StringDecoder;

import views.GroupContentHomeView;

import databinding.ContentHomeBinding;

/**
 * Pantalla para la personalización del contenido de la Home.
 */

public class ContentHomeActivity extends BaseActivity implements ContentHomeView {
    private ContentHomeBinding binding;
    private ContentHomePresenter presenter;

    /**
     * True only when the launching intent carried this boolean extra set to true; an absent extra
     * gives false, and initContent uses it to pick the toolbar style.
     */
    private boolean fromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ContentHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read before initContent, which branches on it.
        fromHome = getIntent().getBooleanExtra(StringDecoder.decode(-241780723176044L), false);

        initContent();

        presenter = new ContentHomePresenter(this);
    }

    private void initContent()
    {
        setSupportActionBar(binding.toolbar);

        // getSupportActionBar() is only checked for null here; the title is set only when it returns non-null.
        if (getSupportActionBar() != null) {
            // Coming from home, the title is drawn in the app's primary color; otherwise the
            // toolbar gets a back arrow instead.
            if (fromHome) setToolbarTitleColor(LanguageManager.getString(StringDecoder.decode(-241712003699308L)), AppUtils.primaryColor);
            else setToolbarTitleWithBackArrow(LanguageManager.getString(StringDecoder.decode(-241647579189868L)));
        }
    }

    @Override
    public void addGroupView(GroupContentHome groupContentHome) {
        // The listener is only attached to GroupContentHomeView instances, so the cast holds. It
        // reads the presenter field at click time, after onCreate has assigned it, and sends the
        // view's group with its current checked state.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupContentHomeView groupView = (GroupContentHomeView) v;
                presenter.toggleGroup(groupView.getGroup(), groupView.isChecked());
            }
        };

        GroupContentHomeView groupView = new GroupContentHomeView(getContext(), groupContentHome, onClickListener);
        binding.groupContainer.addView(groupView);
    }

    @Override
    public void clearGroups() {
        binding.groupContainer.removeAllViews();
    }

    /**
     * The message becomes the text of a modal progress dialog that stays up until finishLoading
     * hides it.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
