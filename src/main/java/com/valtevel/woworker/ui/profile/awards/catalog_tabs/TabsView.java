package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

import app.base.ContextView;

/**
 * Contrato para la interacción con la view del listado de tabs de recompensas.
 */
interface TabsView extends ContextView
{
	/**
	 * Inicia la interfaz de los tabs.
	 */
	void setupTabs();

	/**
	 * Añade un tab con la información correspondiente.
	 *
	 * @param position Posición del tab dentro del layout.
	 * @param title    Nombre del tab.
	 * @param tabId    Identificador del tab.
	 */
	void addTab(int position, String title, int tabId);
}
