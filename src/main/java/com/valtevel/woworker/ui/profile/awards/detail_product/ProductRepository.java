package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

import network.ApiClient;

/**
 * Repositorio para obtener datos del detalle de producto.
 */
class ProductRepository implements ProductRepositoryContract, ApiClient.Callback
{
	private final Context context;
	private final AppDatabase database;
	/**
	 * Receives the callbacks. It may be null, and every use is guarded.
	 */
	private ProductPresenterContract view;

	/**
	 * Constructor principal.
	 *
	 * @param context Contexto asociado al acceso a base de datos y otros recursos.
	 */
	public ProductRepository(Context context)
	{
		this.context = context;
		database = AppDatabase.getInstance(context);
	}

	@Override
	public void redeemProduct(int productId)
	{
		UserSession session = getSession();
		// Without a session, nothing is sent and no loading is shown, so the user gets no
		// feedback.
		if (session != null)
		{
			String body = JsonBodyBuilder.buildRedeemBody(session.getSessionId(), productId, AppHelper.getVersionCode(context),
					AppHelper.getStoredSetting(context));

			if (view != null)
			{
				// Only the message is used; ProductPresenter ignores the boolean.
				view.startLoading(LanguageManager.getString(StringDecoder.decode(-331150402671212L)), false);
			}

			// The result comes back asynchronously through failureCall or onSuccess.
			ApiClient.send(body, this);
		}
	}

	@Override
	public void failureCall(HappyException ex)
	{
		if (view != null)
		{
			// The error is reported before loading is hidden, in this order.
			view.errorService(ex);
			view.finishLoading();
		}
	}

	@Override
	public void onSuccess(ApiResponse response)
	{
		if (view != null)
		{
			// The success dialog is shown before loading is hidden. Dismissing the dialog finishes
			// the activity.
			view.onRedeemed();
			view.finishLoading();
		}
	}

	@Override
	public void setView(ProductPresenterContract view)
	{
		this.view = view;
	}

	/**
	 * Obtiene los datos de la sesión del usuario activo.
	 *
	 * @return Datos de la sesión del usuario activo.
	 */
	public UserSession getSession()
	{
		return UserSession.getInstance(context);
	}
}
