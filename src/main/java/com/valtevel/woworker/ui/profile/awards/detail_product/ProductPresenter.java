package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.content.Intent;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

/**
 * Presentador del detalle de producto.
 */
class ProductPresenter implements ProductPresenterContract
{
	private final ProductView view;
	private final ProductRepositoryContract repository;
	private Coin coin;
	private int balance;
	private ProductCatalog product;

	/**
	 * Constructor principal.
	 *
	 * @param view Vista sobre la que se actúa.
	 * @param intent Objeto de comunicación del detalle del producto.
	 */
	public ProductPresenter(ProductView view, Intent intent)
	{
		this.view = view;
		this.repository = new ProductRepository(view.getContext());
		// The repository gets its callback target before any request can be sent.
		this.repository.setView(this);

		// The intent must be read before showProduct. A missing extra leaves the coin or product
		// null, and the balance defaults to 0.
		readIntent(intent);
		// showProduct runs inside the constructor, so the view must already have its layout bound.
		view.showProduct(coin, balance, product);
	}

	/**
	 * Obtiene los datos del detalle del producto.
	 *
	 * @param intent Objeto de comunicación del detalle del producto.
	 */
	private void readIntent(Intent intent)
	{
		coin = (Coin) intent.getSerializableExtra(StringDecoder.decode(-331292136591980L));
		balance = intent.getIntExtra(StringDecoder.decode(-331244891951724L), 0);
		product = (ProductCatalog) intent.getSerializableExtra(StringDecoder.decode(-331219122147948L));
	}

	@Override
	public Coin getCoin()
	{
		return coin;
	}

	@Override
	public int getBalance()
	{
		return balance;
	}

	@Override
	public void redeem()
	{
		// Needs a product from the intent. A missing product makes this call fail.
		repository.redeemProduct(product.getId());
	}

	@Override
	public void onRedeemed()
	{
		view.showRedeemSuccess();
	}

	@Override
	public void errorService(HappyException ex)
	{
		view.errorService(ex);
	}

	@Override
	public void finishLoading()
	{
		view.finishLoading();
	}

	@Override
	public void startLoading(String message, boolean showSnack)
	{
		view.showToast(message);
	}
}
