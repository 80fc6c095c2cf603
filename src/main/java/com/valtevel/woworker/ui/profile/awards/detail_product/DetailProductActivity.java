/*
 * Shows one reward catalog product read from the launching Intent and lets the user redeem it.
 * onCreate inflates the binding and sets up the toolbar before creating ProductPresenter, because
 * that constructor reads coin, balance and product and at once calls showProduct. The redeem
 * button opens a confirmation dialog whose positive choice calls presenter.redeem; the repository
 * reports back through the presenter, which calls showToast to show a modal progress dialog, then
 * showRedeemSuccess or errorService, and finishLoading to hide it. A successful redemption ends
 * the activity with result code 148.
 */
package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import display.DisplayUtils;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.HtmlTagHandler;
import app.util.LanguageManager;

import strings.StringDecoder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import dialogs.DialogUtils;

import databinding.ActivityDetailProductBinding;

public class DetailProductActivity extends BaseActivity implements ProductView
{
	private ActivityDetailProductBinding binding;
	private ProductPresenterContract presenter;

	private void setupToolbar()
	{
		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-318892566008428L)
					+ LanguageManager.getString(StringDecoder.decode(-319884703453804L))
					+ StringDecoder.decode(-319828868878956L)));
			Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			actionBar.setHomeAsUpIndicator(drawable);
			actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
			// Forces full alpha on the RGB of profile_awards_1; only the low 24 bits reach the
			// decoded format pattern, whose text Color.parseColor turns back into the action bar
			// color.
			int titleBarColor = 0xff000000 | (ContextCompat.getColor(this, R.color.profile_awards_1) & 0x00ffffff);
			String formatted = String.format(StringDecoder.decode(-319794509140588L), (0xffffff & titleBarColor));
			ColorDrawable bgColor = new ColorDrawable(Color.parseColor(formatted));
			actionBar.setBackgroundDrawable(bgColor);
			int color1 = getResources().getColor(R.color.profile_awards_1);
			setStatusBarColor(color1);
		}
	}

	@Override
	public void showProduct(final Coin coin, int coinBalance, final ProductCatalog product)
	{
		// lblDias joins the price with the coin name: a value of exactly 1 is printed raw with the
		// singular name, and any other value is grouped for the device locale with the plural, for
		// example 2500 becomes 2,500 under an English locale; 0 also takes the plural.
		String lblDias = "";

		if (product.getValue() == 1)
		{
			lblDias = product.getValue() + StringDecoder.decode(-319768739336812L) + coin.getCoinName();
		}
		else
		{
			lblDias = NumberFormat.getNumberInstance(Locale.getDefault()).format(product.getValue())
					+ StringDecoder.decode(-319760149402220L) + coin.getCoinNamePlural();
		}

		// A status of -1 marks a product still in the catalog; any other status shows the redeemed
		// layout with a date and a status label, and hides the redeem button.
		if (product.getStatus() != -1)
		{
			binding.iconCatalogLayout.setVisibility(View.GONE);
			binding.iconCatalog.setVisibility(View.GONE);

			GlideHelper.getAppRequestManager(getApplicationContext())
					.load(product.getProductCatalogCategory().getImage())
					.into(binding.iconRedeemed);
			binding.iconRedeemed.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			// The category icon is tinted white over an oval filled with profile_awards_1 and
			// ringed by a 5 px white stroke; the catalog branch builds the same background.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(getResources().getColor(R.color.profile_awards_1));
			gradientDrawable.setShape(GradientDrawable.OVAL);
			gradientDrawable.setStroke(5, Color.WHITE);

			binding.iconRedeemedLayout.setBackground(gradientDrawable);

			binding.dateText.setText(DateUtils.reformatDate(product.getDate(), StringDecoder.decode(-319785919205996L),
                    StringDecoder.decode(-319665660121708L)));

			// Statuses 0, 1 and 2 get a localized upper-case label in orange, green and red; any
			// other value leaves the label as the layout set it.
			switch (product.getStatus())
			{
				case 0:
					binding.statusText.setText(LanguageManager.getString(StringDecoder.decode(-319648480252524L)).toUpperCase());
                    binding.statusText.setTextColor(getResources().getColor(R.color.orange));
					break;
				case 1:
					binding.statusText.setText(LanguageManager.getString(StringDecoder.decode(-319566875873900L)).toUpperCase());
                    binding.statusText.setTextColor(getResources().getColor(R.color.green));
					break;
				case 2:
					binding.statusText.setText(LanguageManager.getString(StringDecoder.decode(-319489566462572L)).toUpperCase());
                    binding.statusText.setTextColor(getResources().getColor(R.color.red));
					break;
				default:
					break;
			}

			// Only status 2 shows the plain price in normal text color; every other non -1 status
			// prefixes it with a decoded string and shows it in red.
			if (product.getStatus() == 2)
			{
				binding.valueText.setText(lblDias);
                binding.valueText.setTextColor(getResources().getColor(R.color.text_normal));
			}
			else
			{
				binding.valueText.setText(StringDecoder.decode(-319459501691500L) + lblDias);
				binding.valueText.setTextColor(getResources().getColor(R.color.red));
			}
			binding.redeemButton.setVisibility(View.GONE);
		}
		else
		{
			binding.redeemedInfoLayout.setVisibility(View.GONE);
			GlideHelper.getAppRequestManager(getApplicationContext())
					.load(product.getProductCatalogCategory().getImage())
					.into(binding.iconCatalog);
			binding.iconCatalog.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(getResources().getColor(R.color.profile_awards_1));
			gradientDrawable.setShape(GradientDrawable.OVAL);
			gradientDrawable.setStroke(5, Color.WHITE);

			binding.iconCatalogLayout.setBackground(gradientDrawable);
			binding.valueText.setText(lblDias);
			binding.redeemButton.setText(LanguageManager.getString(StringDecoder.decode(-319450911756908L)));
			binding.redeemButton.setColorButton(getResources().getColor(R.color.profile_awards_1));
			binding.redeemButton.setIconUrl(coin.getCoinIcon());

			// lblDias is reassigned above, so the anonymous listener needs this final copy to
			// capture the price text.
			final String finalLblDias = lblDias;
			binding.redeemButton.setClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					DialogUtils.showConfirmDialog(DetailProductActivity.this,
							LanguageManager.getString(StringDecoder.decode(-331116042932844L)),
							AppUtils.replaceTokens(LanguageManager.getString(StringDecoder.decode(-331034438554220L)),
									product.getTitle(), finalLblDias),
							LanguageManager.getString(StringDecoder.decode(-330970014044780L)),
							LanguageManager.getString(StringDecoder.decode(-332022281032300L)),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int choice)
								{
									// Starts the network redemption of product.getId() through
									// ProductRepository; the outcome arrives later via onRedeemed
									// or errorService.
									presenter.redeem();
								}
							});
				}
			});

			// The button is hidden when the balance is below the price, for example 300 against
			// 500; at an equal or higher balance it shows, and the bottom padding grows from 12 dp
			// to 64 dp.
			if (coinBalance < product.getValue())
			{
				binding.contentLayout.setPadding(AppHelper.dpToPx(12), AppHelper.dpToPx(12), AppHelper.dpToPx(12), AppHelper.dpToPx(12));
				binding.contentLayout.requestLayout();
				binding.redeemButton.setVisibility(View.GONE);
			}
			else
			{
				binding.contentLayout.setPadding(AppHelper.dpToPx(12), AppHelper.dpToPx(12), AppHelper.dpToPx(12), AppHelper.dpToPx(64));
				binding.contentLayout.requestLayout();
				binding.redeemButton.setVisibility(View.VISIBLE);
			}
		}

		GlideHelper.getAppRequestManager(getApplicationContext())
				.load(product.getImage())
				.into(binding.productImage);

		// Although named width, the value returned by AppUtils.scaleProportionally for the screen
		// width less 40 dp and the pair 16, 9 becomes the image's layout height.
		int width = AppUtils.scaleProportionally(DisplayUtils.getScreenWidth(this) - AppHelper.dpToPx(40), 16, 9);
		binding.productImage.getLayoutParams().height = width;

		// Tapping the image opens the full-screen gallery with a one-item list built from the
		// product image URL and its base name.
		binding.productImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ArrayList<MultimediaFile> files = new ArrayList<>();
				files.add(new MultimediaFile(product.getImage(), AppUtils.getFileBaseName(product.getImage()), true));

				FullScreenImageGalleryActivity.startWithFiles(DetailProductActivity.this, files, binding.productImage, false, 0, 0);
			}
		});

		binding.categoryText.setText(product.getProductCatalogCategory().getName());
		binding.categoryText.setTextColor(getResources().getColor(R.color.profile_awards_1));
		// mutate gives this view its own drawable state, so changing the stroke does not alter
		// other views sharing the same background resource.
		GradientDrawable gradientDrawableChip = (GradientDrawable) binding.categoryText.getBackground().mutate();
		gradientDrawableChip.setStroke(2, getResources().getColor(R.color.profile_awards_1));

		GlideHelper.getAppRequestManager(getApplicationContext()).load(coin.getCoinIcon()).into(binding.coinIcon);
		binding.titleText.setText(product.getTitle());

		// Trailing separators are trimmed and the text normalized, then parsed as HTML with
		// HtmlTagHandler before AppUtils.trimEnd runs on the result.
		String description = AppUtils.normalizeText(AppUtils.trimTrailingSeparators(product.getDescription()));
		binding.descriptionText.setText(AppUtils.trimEnd(Html.fromHtml(description, null, new HtmlTagHandler())));

		// Instructions appear only when present and the status is not 0, so they show for catalog
		// products (-1) and for statuses 1, 2 and others.
		if (!TextUtils.isEmpty(product.getInstructions()) && product.getStatus() != 0)
		{
			binding.instructionsLayout.setVisibility(View.VISIBLE);
			binding.instructionsText.setText(product.getInstructions());
		}
	}

	@Override
	public void showToast(String message)
	{
		setLoadingMessage(message);
		showModalProgressDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = ActivityDetailProductBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupToolbar();

		// Must follow setContentView and setupToolbar because the constructor calls showProduct,
		// which writes into binding.
		presenter = new ProductPresenter(this, getIntent());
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
		LinearLayout layoutCoin = (LinearLayout) menuItem.getActionView().findViewById(R.id.layout_coin);
		ImageView coinImage = (ImageView) menuItem.getActionView().findViewById(R.id.coin_image);
		TextView coinValue = (TextView) menuItem.getActionView().findViewById(R.id.coin_value);

		// presenter is only assigned at the end of onCreate, so the null check covers a menu
		// prepared before that; the coin comes from the Intent and may be null.
		if ((presenter != null) && (presenter.getCoin() != null))
		{
			GlideHelper.getAppRequestManager(getApplicationContext())
					.load(presenter.getCoin().getCoinIcon())
					.into(coinImage);

			// The balance is the Intent value read once by the presenter, 0 when absent, so it
			// does not change after a redemption on this screen.
			coinValue.setText(String.valueOf(NumberFormat.getNumberInstance(
					Locale.getDefault()).format(presenter.getBalance())));

			// A zero balance makes the coin area open the coin info dialog, using the coin's own
			// info text when non-empty and otherwise the localized default with the plural coin
			// name filled in; a positive balance clears the listener.
			if (presenter.getBalance() == 0)
			{
				layoutCoin.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						String defaultContent = AppUtils.replacePlaceholder(LanguageManager.getString(
								StringDecoder.decode(-332000806195820L)),
								presenter.getCoin().getCoinNamePlural());

						String infoContent = TextUtils.isEmpty(presenter.getCoin().getCoinInfoText())
								? defaultContent
								: presenter.getCoin().getCoinInfoText();

						DialogUtils.showCoinInfoDialog(DetailProductActivity.this,
								AppUtils.replacePlaceholder(LanguageManager.getString(
										StringDecoder.decode(-331927791751788L)),
										presenter.getCoin().getCoinNamePlural()),
								infoContent,
								presenter.getCoin().getCoinIcon(),
								LanguageManager.getString(StringDecoder.decode(-331863367242348L)),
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

	@Override
	public void showRedeemSuccess()
	{
		DialogUtils.showSuccessDialog(this, LanguageManager.getString(StringDecoder.decode(-319438026855020L)),
				LanguageManager.getString(StringDecoder.decode(-331412395676268L)),
				LanguageManager.getString(StringDecoder.decode(-331313611428460L)),
				getResources().getColor(R.color.profile_awards_1), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						// Sets result code 148 with an empty Intent and then closes the screen.
						setResult(148, intent);
						finish();
					}
				});
	}

	@Override
	public void errorService(HappyException ex)
	{
		// Delegates to BaseActivity.handleException; the repository calls finishLoading right
		// after, hiding the progress dialog.
		handleException(ex);
	}

	@Override
	public void finishLoading()
	{
		hideProgressDialog();
	}

	@Override
	public Context getContext()
	{
		// ProductPresenter hands this application context to ProductRepository for its database,
		// session and settings lookups.
		return getApplicationContext();
	}
}
