/*
 * Callbacks through which the data source returns pages, messages and errors, and through which
 * the view passes resume, scroll, refresh and its arguments.
 */
package app.wiki.records;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.RecordGroup;

public interface RecordListPresenter {

    void showMessage(String message);

    void finishLoading();

    void errorService(HappyException e);

    void onPageLoaded(RecordGroup recordGroup, int page);

    void onScrolled(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition);

    void onRefresh();

    void onResume();

    void readArguments(Bundle args);
}
