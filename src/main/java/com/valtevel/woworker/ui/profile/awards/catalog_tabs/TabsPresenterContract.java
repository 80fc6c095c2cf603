package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

/**
 * The catalogue tabs presenter as its screen holds it.
 */
public interface TabsPresenterContract {
}
