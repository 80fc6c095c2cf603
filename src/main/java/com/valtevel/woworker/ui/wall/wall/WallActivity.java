/*
 * Shows one company area and its content. onCreate builds an AreaPresenterImpl, hands it the
 * launching Intent's extras through restoreState and then calls load; from then on the presenter
 * drives the screen through the AreaView and LoadingView callbacks. showAreaDetails swaps a
 * GardaDexFragment into the contentMain container and keeps it as currentFragment, which
 * onBackPressed later consults. The RoomHeaderView is created only in setHeader, so
 * setInteractiveEnabled, onAreaSelected and showIndividualArea rely on setHeader having run first.
 * The header's options button opens a popup list whose entries either reopen an area through the
 * presenter or launch external content.
 */
package com.valtevel.woworker.ui.wall.wall;

import android.widget.Toast;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.ui.external_content.ExternalContentActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import area.AreaPresenter;
import area.AreaPresenterImpl;
import area.AreaView;
import databinding.ExternalContentBinding;
import app.chat.compose.ComposeData;
import dialogs.DialogUtils;
import header.RoomHeaderView;
import app.util.LanguageManager;
import app.util.Logger;
import app.util.UrlTemplates;
import app.whatsup.ResultListener;
import app.areas.AreaSelectListener;
import strings.StringDecoder;
import gardadex.GardaDexFragment;
import app.lifecycle.LifecycleRegistry;
import views.LoadingView;

public class WallActivity extends BaseActivity implements AreaView, LoadingView, AreaSelectListener, ResultListener{

    private static final String tag = StringDecoder.decode(-477162110866028L);
    private AreaPresenter presenter;
    /**
     * Fragment passed to the latest showAreaDetails call, even when its commit threw; null until
     * then, which onBackPressed treats as not allowing the screen to close.
     */
    private Fragment currentFragment;
    /**
     * Created lazily by setHeader and reused afterwards, so later header calls update the same
     * view that sits in the action bar.
     */
    private RoomHeaderView header;

    /**
     * Dispatches on the runtime type of the entry at pos: a CompanyArea goes to selectItem as type
     * 0 with clean and forward false and linkType -1, an ExternalContent opens its own screen, and
     * any other type is ignored.
     */
    private void onListItemClick(ArrayList list, AdapterView<?> adapterView, View view, int pos, long id) {
        Object item = list.get(pos);
        if (item instanceof CompanyArea) {
            selectItem(0, (CompanyArea) list.get(pos), false, false, -1);
        } else if (item instanceof ExternalContent) {
            openExternalContent((ExternalContent) list.get(pos));
        }
    }

    /**
     * Opens the profile of the user that owns the area, passing only the area's user id as an
     * extra.
     */
    private void openProfile(CompanyArea ca) {
        Intent i = new Intent(getContext(), ProfileActivity.class);
        i.putExtra(StringDecoder.decode(-476101253943916L), ca.getUserId());
        startActivity(i);
    }
    @Override
    public void setHeader(String title, int icon, String photoUser, int availabilityColor) {
        if (header == null) {
            header = new RoomHeaderView(getContext());
        }
        header.setIconUserAvailabilityVisibility(false);
        header.setTitle(title);
        // A non-zero icon is loaded as a drawable resource id; zero falls back to the photoUser
        // value.
        if (icon != 0) {
            try {
                header.setIcon(ResourcesCompat.getDrawable(getContext().getResources(), icon, null));
            } catch (NumberFormatException ignored) { }
        } else {
            header.setIcon(photoUser);
        }
        header.setIconColor(availabilityColor);
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Only result code 149 with a non-null Intent is handled. An empty chat id is dropped
        // before any dialog is shown.
        if (resultCode == 149 && data!=null) {
            String chatId = data.getStringExtra(StringDecoder.decode(-482487870313068L));
            if (TextUtils.isEmpty(chatId)) return;
            DialogUtils.showInfoDialog(this, LanguageManager.getString(StringDecoder.decode(-482414855869036L)), chatId);
        }
    }

    @Override
    public void openExternalContent(ExternalContent data) {
        Intent intent = new Intent(getContext(), ExternalContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-482612424364652L), data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showAreaDetails(CompanyArea area, boolean forceReload, boolean showAlerts, boolean showSearch, int prevSection, ComposeData storedStory) {
        GardaDexFragment fragment = GardaDexFragment.newInstance(area, forceReload, showAlerts, showSearch, prevSection, storedStory);
        // The fragment is built first, but no transaction starts once the activity is finishing or
        // destroyed.
        if (isFinishing() || isDestroyed()) return;
        // refresh fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentMain, fragment);
        try {
            // When visible, a plain commit is used; otherwise commitAllowingStateLoss still
            // applies the swap after state may have been saved, and the change can be lost if that
            // saved state is later restored.
            if (visible) {
                Logger.debug(StringDecoder.decode(-476522160738924L), StringDecoder.decode(-476440556360300L) + visible);
                ft.commit();
            } else {
                Logger.debug(StringDecoder.decode(-476389016752748L), StringDecoder.decode(-476324592243308L));
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException ex) {
            Logger.error(StringDecoder.decode(-476251577799276L), StringDecoder.decode(-476187153289836L), ex);
        }
        currentFragment = fragment;
    }

    @Override
    public void setInteractiveEnabled(boolean enabled) {
        if (enabled) {
            header.setSubtitleVisibility(true);
            header.setSubtitle(LanguageManager.getString(StringDecoder.decode(-476603765117548L)));
            setupItemClickListener();
        } else {
            header.setSubtitleVisibility(false);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(null);
            actionBar.setCustomView(header.getView());
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            Drawable drawableUP = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawableUP != null) {
                drawableUP.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawableUP);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
    }

    @Override
    public void selectItem(int type, Object data, boolean clean, boolean forward, int linkType) {
        if (data instanceof CompanyArea)
            presenter.showArea((CompanyArea) data, clean, forward, linkType);
    }

    @Override
    public void onBackPressed() {
        if (presenter.getAreaId()!=null) {
            if (currentFragment == null || !((BaseFragment) currentFragment).onBackPressed()) {
                return;
            }
        }
        setResult(145);
        finish();
        LifecycleRegistry.resumeAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExternalContentBinding b = ExternalContentBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        presenter = new AreaPresenterImpl(this);
        setSupportActionBar(b.toolbar);
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it obeys the same fragment check as the
        // system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAreaSelected(CompanyArea area) {
        header.setTitle(area.getName());
        header.setIcon(UrlTemplates.rewriteUrls(area.getIcon(), StringDecoder.decode(-482547999855212L)));
        header.setIconColor(0);
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void showAreaList() {

    }

    @Override
    public void showProgress(String progressMessage) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void hidePlaceholder() {

    }

    @Override
    public void showIndividualArea(CompanyArea area) {
        header.setOnClickListener(view -> onAreaClicked(area, view));
    }

    @Override
    public void showNoAreaError() {
        DialogUtils.showAlertDialog(this,
                LanguageManager.getString(StringDecoder.decode(-482380496130668L)),
                LanguageManager.getString(StringDecoder.decode(-482354726326892L)),
                LanguageManager.getString(StringDecoder.decode(-482298891752044L)),
                this::onExitConfirmed, false);
    }

    @Override
    public void showReconnectDialog(String userName) {
        DialogUtils.showActionDialog(
                this,
                LanguageManager.getString(StringDecoder.decode(-482260237046380L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-482191517569644L)),userName),
                StringDecoder.decode(-476573700346476L),
                this::onRetryConfirmed);
    }

    @Override
    public String getCurrentAreaId() {
        return presenter.getAreaId();
    }

    private void onAreaClicked(CompanyArea area, View view) {
        openProfile(area);
    }

    private void setupItemClickListener() {
        // The header supplies the clicked view and its entries, which become the popup list.
        header.setOnOptionsClickListener(this::showItemOptions);
    }
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        close();
    }

    private void onRetryConfirmed(DialogInterface dialogInterface, int i) {
        presenter.reconnect();
    }

    private void showItemOptions(View view, ArrayList<Object> list) {
        // The popup gets the current area id, and each click is resolved against the same list
        // that filled it.
        DialogUtils.showListPopup(this, view, list, presenter.getAreaId(), (adapterView, itemView, pos, id) -> onListItemClick(list, adapterView, itemView, pos, id));
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
