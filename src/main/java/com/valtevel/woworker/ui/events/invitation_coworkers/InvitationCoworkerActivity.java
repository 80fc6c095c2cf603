package com.valtevel.woworker.ui.events.invitation_coworkers;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import event.EventFormData;
import app.model.UserSession;
import app.story.add.AddStoryView;
import app.story.add.StoryUploadPresenter;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import eventdata.EventDraft;
import strings.StringDecoder;

/**
 * Second step of creating an event: lists the coworkers who can be invited, and sends the event
 * from the first step with the checked ones. On success the screen closes with RESULT_OK.
 */
public class InvitationCoworkerActivity extends BaseActivity implements AddStoryView, AvailableUsersRequest.Callback {

    private EventDraft draft;
    private LinearLayout list;
    private final ArrayList<Coworker> coworkers = new ArrayList<>();
    private final ArrayList<CheckBox> checks = new ArrayList<>();
    private StoryUploadPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draft = (EventDraft) getIntent().getSerializableExtra(StringDecoder.decode(-511324280738412L));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button send = new Button(this);
        send.setText(R.string.wall_send_invitations);
        send.setOnClickListener(v -> sendEvent());
        root.addView(send);
        setContentView(root);

        presenter = new StoryUploadPresenter(this);
        presenter.setView(this);
        loadCoworkers();
    }

    private void loadCoworkers() {
        UserSession session = UserSession.getInstance(this);
        if (session != null && draft != null) {
            showLoading2();
            String body = JsonBodyBuilder.buildTripleBody(session.getSessionId(), draft.getCompanyAreaId(),
                    AppHelper.getVersionCode(this), AppHelper.getStoredSetting(this));
            AvailableUsersRequest.send(body, this);
        }
    }

    @Override
    public void onUsersLoaded(ArrayList<Coworker> result) {
        hideLoading3();
        coworkers.clear();
        checks.clear();
        list.removeAllViews();
        if (result != null) {
            coworkers.addAll(result);
        }
        for (Coworker coworker : coworkers) {
            CheckBox check = new CheckBox(this);
            check.setText(coworker.getCompleteName());
            checks.add(check);
            list.addView(check);
        }
    }

    ArrayList<Coworker> getSelected() {
        ArrayList<Coworker> selected = new ArrayList<>();
        for (int i = 0; i < checks.size(); i++) {
            if (checks.get(i).isChecked()) {
                selected.add(coworkers.get(i));
            }
        }
        return selected;
    }

    /**
     * The draft becomes an event story of its area; a new event goes out with the same fixed id as a new story and no event
     * date yet.
     */
    private void sendEvent() {
        if (draft == null) {
            return;
        }
        EventFormData form = new EventFormData(draft.getName(), draft.getDescription(), draft.getStart(), draft.getEnd(),
                draft.getLocation(), draft.getEventTypeId(), draft.getMentions(), draft.getPhotos(), draft.getVideo(),
                draft.isInformative(), false, true, draft.getCompanyAreaId());
        presenter.upload(StringDecoder.decode(-514197613859436L), form, false, getSelected(), 0);
    }

    @Override
    public void onSaved() {
        hideLoading3();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startLoading(String loadMessage, boolean cancelable) {
        setLoadingMessage(loadMessage);
        showLoading2();
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void failureCall(HappyException e) {
        hideLoading3();
        handleException(e);
    }
}
