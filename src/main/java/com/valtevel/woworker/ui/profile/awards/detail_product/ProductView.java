package com.valtevel.woworker.ui.profile.awards.detail_product;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * Contrato para la interacción con la view del detalle del producto.
 */
interface ProductView extends ContextView
{
	/**
	 *  Muestra el detalle del producto.
	 *
	 * @param coin Información sobre la moneda configurada.
	 * @param coinBalance Monedas del usuario activo.
	 * @param product Producto del catálogo.
	 */
	void showProduct(Coin coin, int coinBalance, ProductCatalog product);

	/**
	 * Muestra un aviso por el correcto canje del producto.
	 */
	void showRedeemSuccess();

	/**
	 * Notifica de un error en la petición.
	 *
	 * @param ex Provee de información sobre el error encontrado.
	 */
	void errorService(HappyException ex);
}
