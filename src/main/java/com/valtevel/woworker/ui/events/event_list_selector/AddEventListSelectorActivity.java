package com.valtevel.woworker.ui.events.event_list_selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.io.Serializable;

import app.view2.ContentView;
import app.view2.LocationView;
import location.LocationListPresenter;
import strings.StringDecoder;
import ui.eventtype.EventTypePresenter;

/**
 * Picks one item for the create-event screen: an event type (mode 0) or a location (mode 1). The
 * chosen item goes back as the result, under the extra that the create-event screen reads for
 * that kind.
 */
public class AddEventListSelectorActivity extends BaseActivity implements ContentView {

    private RecyclerView recyclerView;
    private TextView messageView;
    private LocationView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message sits above the list, which takes the remaining height through height 0 and
        // weight 1.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(this);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // A missing extra gives 0, and any value other than 1 opens event types.
        int mode = getIntent().getIntExtra(StringDecoder.decode(-517195501032044L), 0);
        presenter = mode == 1 ? new LocationListPresenter(this) : new EventTypePresenter(this);
        // State is restored from the extras before initPresenter, so the presenter starts with
        // what the caller passed.
        presenter.restoreState(getIntent().getExtras());
        presenter.initPresenter();
    }

    @Override
    public void showMessage(String message, boolean error) {
        messageView.setText(message);
        // An error message replaces the list; an informative one sits above it.
        messageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(error ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // finishLoading also hides this dialog.
        if (refresh) {
            showModalProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    /**
     * A location goes back under the location extra with code 120, anything else (an event type)
     * under the event-type extra with code 134: the codes the create-event screen accepts.
     */
    @Override
    public void onData(Object o) {
        Intent data = new Intent();
        // The type test picks both the extra and the result code below; the two must stay in step.
        // The item must be Serializable, or the cast throws.
        if (o instanceof LocationEvent) {
            data.putExtra(StringDecoder.decode(-517277105410668L), (Serializable) o);
        } else {
            data.putExtra(StringDecoder.decode(-517148256391788L), (Serializable) o);
        }
        // 120 is the same code that AddEventLocationActivity returns with its place.
        setResult(o instanceof LocationEvent ? 120 : 134, data);
        finish();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
