/*
 * Hosts the reward catalog screen: a tab strip whose tabs each load a CatalogFragment, plus a menu
 * item showing the user's coin balance. onCreate inflates the binding before building
 * TabsPresenter, whose constructor adds two tabs through addTab and then calls setupTabs, which
 * attaches the selection listener and selects the first tab so its fragment loads. The menu's coin
 * and balance come from updateCoin, which stores them and makes onPrepareOptionsMenu redraw the
 * item. showToast and finishLoading show and hide a modal progress dialog.
 */
package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.utils.AppUtils;

import app.awards.CatalogFragment;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import java.text.NumberFormat;
import java.util.Locale;

import dialogs.DialogUtils;

import databinding.ActivityTabsCatalogBinding;

/**
 * <p>
 * Pantalla con los tabs del catálogo de recompensas.
 * Muestra en el menú las monedas acumuladas y, si no hay ninguna, permite abrir
 * un diálogo informativo sobre la moneda.
 * </p>
 */
public class TabsCatalogActivity extends BaseActivity implements TabsView
{
    private static final String logTag = StringDecoder.decode(-317251888501356L);

    private ActivityTabsCatalogBinding binding;
    private TabsPresenterContract presenter;

    private CatalogFragment coinFragment;
    /**
     * Holds the tag of the chosen tab, 1001 or 1002 as set by TabsPresenter, and is passed to
     * CatalogFragment.newInstance.
     */
    private int selectedTab;
    private Coin coin;
    private int coinBalance = 0;

    /**
     * Muestra el fragmento correspondiente al tab seleccionado.
     */
    private void showCoinFragment()
    {
        // A new fragment is built on every selection and replaces the previous one in the
        // container; it gets a back reference to this activity.
        coinFragment = CatalogFragment.newInstance(selectedTab);
        coinFragment.setTabsActivity(this);
        if (isAlive())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contentWallNotif, coinFragment);
            // commit throws IllegalStateException once the activity state has been saved; the
            // exception is logged and the tab then shows no new fragment.
            try
            {
                fragmentTransaction.commit();
            }
            catch (IllegalStateException ise)
            {
                Logger.error(StringDecoder.decode(-317389327454828L), StringDecoder.decode(-317337787847276L), ise);
            }
        }
    }


    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-317681385230956L)
                    + LanguageManager.getString(StringDecoder.decode(-317574011048556L))
                    + StringDecoder.decode(-317518176473708L)));
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(drawable);
            // Keeps the RGB bits of profile_awards_1 and forces the alpha byte to 0xff; only the
            // low 24 bits reach the decoded format pattern, and Color.parseColor turns that text
            // back into the bar color.
            int titleBarColor = 0xff000000 | (ContextCompat.getColor(this, R.color.profile_awards_1) & 0x00ffffff);
            String formatted = String.format(StringDecoder.decode(-317483816735340L), (0xffffff & titleBarColor));
            ColorDrawable bgColor = new ColorDrawable(Color.parseColor(formatted));
            actionBar.setBackgroundDrawable(bgColor);
            int color1 = getResources().getColor(R.color.profile_awards_1);
            setStatusBarColor(color1);
        }
    }

    /**
     * Invalidating the menu makes the framework run onPrepareOptionsMenu again, so the menu item
     * picks up the stored coin and balance.
     */
    public void updateCoin(Coin coin, int balance)
    {
        this.coin = coin;
        this.coinBalance = balance;
        invalidateOptionsMenu();
    }

    @Override
    public void setupTabs()
    {
        binding.header.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.profile_awards_1));
        binding.header.tabLayout.setTabTextColors(Color.parseColor(StringDecoder.decode(-317423687193196L)),
                getResources().getColor(R.color.profile_awards_1));

        binding.header.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // addTab stored the id as an Integer tag, which is unboxed here; for the first tab
                // this gives 1001.
                selectedTab = (int) tab.getTag();
                showCoinFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }
        });

        // Tabs were added with setSelected false, so selecting index 0 here runs onTabSelected and
        // loads the first fragment; the listener must be attached before this call.
        binding.header.tabLayout.getTabAt(0).select();
    }

    @Override
    public void showToast(String message)
    {
        // Shows the message in a modal progress dialog rather than a toast; it stays until
        // finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void addTab(int position, String title, int tabId)
    {
        TabLayout.Tab tab = binding.header.tabLayout.newTab();
        tab.setTag(tabId);
        tab.setText(title);
        binding.header.tabLayout.addTab(tab, position, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityTabsCatalogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Built after setContentView because the TabsPresenter constructor at once calls addTab
        // and setupTabs, which use binding.
        presenter = new TabsPresenter(this);

        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_coin, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean result = super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.menu_coin);
        // The clickable layout, coin image and value live inside the action view of the menu_coin
        // item.
        LinearLayout layoutCoin = (LinearLayout) menuItem.getActionView().findViewById(R.id.layout_coin);
        ImageView coinImage = (ImageView) menuItem.getActionView().findViewById(R.id.coin_image);
        TextView coinValue = (TextView) menuItem.getActionView().findViewById(R.id.coin_value);

        if (coin != null)
        {
            GlideHelper.getAppRequestManager(getApplicationContext()).load(coin.getCoinIcon()).into(coinImage);

            // The balance is grouped for the device locale, for example 12345 becomes 12,345 under
            // an English locale; while coin is null these views are left untouched.
            coinValue.setText(String.valueOf(NumberFormat.getNumberInstance(
                    Locale.getDefault()).format(coinBalance)));

            // Only a zero balance makes the coin area clickable; otherwise the listener is
            // cleared, so a positive balance has no click action.
            if (coinBalance == 0)
            {
                layoutCoin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String defaultContent = AppUtils.replacePlaceholder(LanguageManager.getString(
                                StringDecoder.decode(-319034299929196L)),
                                coin.getCoinNamePlural());

                        // The coin's own info text wins; when it is null or empty, the localized
                        // default with its placeholder replaced by the plural coin name is used.
                        String infoContent = TextUtils.isEmpty(coin.getCoinInfoText())
                                ? defaultContent
                                : coin.getCoinInfoText();

                        DialogUtils.showCoinInfoDialog(TabsCatalogActivity.this,
                                AppUtils.replacePlaceholder(LanguageManager.getString(
                                        StringDecoder.decode(-318978465354348L)),
                                        coin.getCoinNamePlural()),
                                infoContent,
                                coin.getCoinIcon(),
                                LanguageManager.getString(StringDecoder.decode(-318896860975724L)),
                                getResources().getColor(R.color.profile_awards_1),
                                null);
                    }
                });
            }
            else
            {
                layoutCoin.setOnClickListener(null);
            }
        }

        return result;
    }

    public void showSecondTab()
    {
        // Selecting index 1 runs the tab listener, which loads the fragment for the second tab's
        // id, 1002.
        binding.header.tabLayout.getTabAt(1).select();
    }

    @Override
    public void finishLoading()
    {
        hideProgressDialog();
    }

    @Override
    public Context getContext()
    {
        return getApplicationContext();
    }
}
