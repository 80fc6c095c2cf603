package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

/**
 * The catalogue tabs repository as its presenter holds it.
 */
public interface TabsRepositoryContract {
}
