/*
 * The presenter gets the context and activity through it. It also pushes state into the screen:
 * the period type, title and subtitle, help and review button visibility, editability, loading and
 * errors, the list adapter, URLs to open and the answer editor.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The period detail screen as its presenter sees it.
 */
public interface IPeriodDetailView {
    Context getContext();

    Activity getActivity();

    void setPeriodType(int periodType);

    void errorService(HappyException e);

    void finishLoading();

    void showHelpButton(boolean show);

    void showLoading(String message);

    void showTitle(String title, String subtitle);

    void showReviewButton(boolean show);

    void openUrl(String url, Uri uri);

    void setAdapter(PeriodDetailAdapter adapter);

    void setEditable(boolean editable);

    void openAnswerEditor(Bundle extras);
}
