/*
 * Turns an awards response into screen content: one list through AwardAdapter when the awards have
 * at most one type, or a grid of type cards when they have several. The constructor reads the
 * intent into one of three modes, shows cached data at once and asks the interactor for fresh data
 * only when no type filter is set. Each network reply goes through onItemLoaded, which stores it
 * in the shared response field and runs showTitle, refresh and showAwards in that order, because
 * refresh sets the clickable flag the adapter is built with.
 */
package com.valtevel.woworker.ui.profile.awards.awards_list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.AwardType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.award.AwardAdapter;
import app.award.AwardsDataSource;
import app.award.AwardsView;
import app.award.LoadingListener;

import app.model.AwardsResponse;
import app.model.UserSession;

import app.util.LanguageManager;

import strings.StringDecoder;

import app.items.CardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

class AwardsPresenter implements LoadingListener {

    private final AwardsView awardsView;
    private final AwardsDataSource interactor;
    private final UserSession userSession;

    /**
     * True only with interactive mode on, the catalog flag at 1 and awards belonging to the
     * session user.
     */
    private boolean clickable;

    private String userId = StringDecoder.decode(-318798076727916L);
    private String selectedAwardId;
    private boolean showUserName = false;
    /**
     * -1 means no filter; any other value keeps only awards of that type and also stops the
     * network request in the constructor.
     */
    private int typeFilter = -1;

    /**
     * Created on the first showAwardsList call and updated in place afterwards.
     */
    private AwardAdapter adapter;
    private AwardsResponse response;

    public AwardsPresenter(AwardsView view, Intent intent) {

        awardsView = view;
        interactor = new AwardsInteractor(awardsView.getContext());

        // The listener is set before any request, and the session is read before readIntent
        // because its preselected-award branch needs the session id.
        interactor.setListener(this);

        userSession = interactor.getUserData();

        readIntent(intent);

        // Show the cached data first, then reload it
        AwardsResponse data = interactor.loadCachedAwards(userId);
        // Status 1 marks usable cached data; anything else shows nothing until the request
        // answers.
        if (data.getStatus() == 1) {

            this.response = data;

            showTitle(data);
            refresh();
            showAwards();
        }

        // With a type filter no request is made, so the screen shows only cached data and only the
        // app bar is collapsed.
        if (typeFilter == -1) {
            interactor.requestAwards(userId);
        } else {
            awardsView.dismissDialog();
        }
    }

    /**
     * No awards shows the empty coin info. Awards of types 1, 1 and 2 give two types and the card
     * grid; all of type 1 give the list with that type; none typed give the list with null.
     */
    private void showAwards() {

        if (response.getAwards().size() > 0) {

            ArrayList<AwardType> types = collectAwardTypes();
            if (!types.isEmpty() && types.size() != 1) {
                showTypeTabs(types);
            } else {
                showAwardsList(!types.isEmpty() ? types.get(0) : null);
            }
        } else {

            awardsView.showCoinInfo(true, response.getEmptyAwards(), response.getCoin());
        }
    }

    /**
     * Objects.equals lets a null id match only a null selectedAwardId; the first match wins.
     */
    private Award findSelectedAward(ArrayList<Award> awards) {

        for (Award award : awards) {
            if (Objects.equals(award.getId(), selectedAwardId)) {
                return award;
            }
        }

        return null;
    }

    /**
     * Without a filter every award is copied; with one, untyped awards are dropped, so typeFilter
     * 2 over types 1, 2 and none keeps only the type 2 award.
     */
    private ArrayList<Award> filterAwards() {

        ArrayList<Award> awards = new ArrayList<>();

        if (typeFilter == -1) {

            awards.addAll(response.getAwards());
        } else {

            for (Award award : response.getAwards()) {
                if (award.getAwardType() != null && typeFilter == award.getAwardType().getType()) {
                    awards.add(award);
                }
            }
        }

        return awards;
    }

    /**
     * Keeps the first AwardType seen for each type number and skips untyped awards; under a filter
     * it also skips other types, so at most one entry is returned and showAwards chooses the list.
     * The order follows the HashMap, not the awards.
     */
    private ArrayList<AwardType> collectAwardTypes() {

        HashMap<Integer, AwardType> types = new HashMap<>();
        for (Award award : response.getAwards()) {

            if ((typeFilter != -1 && (award.getAwardType() == null || typeFilter != award.getAwardType().getType()))
                    || award.getAwardType() == null || types.containsKey(award.getAwardType().getType())) {
                continue;
            }
            types.put(award.getAwardType().getType(), award.getAwardType());
        }

        return new ArrayList<>(types.values());
    }

    private boolean hasAnyValue() {

        boolean hasAnyValue = false;

        // Stops at the first award whose value is above zero.
        for (int index = 0; index < response.getAwards().size() && !hasAnyValue; index++) {

            if (response.getAwards().get(index).getValue() > 0) {
                hasAnyValue = true;
            }
        }

        return hasAnyValue;
    }

    private void showTitle(AwardsResponse data) {

        // The user name variant joins a language string, a decoded separator and the owner's name
        // from the response.
        if (showUserName) {
            awardsView.showTitle(LanguageManager.getString(
                    StringDecoder.decode(-318570443461228L)
            ) + StringDecoder.decode(-318458774311532L) + data.getUserNameAwards());
        } else {
            awardsView.showTitle(LanguageManager.getString(
                    StringDecoder.decode(-318450184376940L)
            ));
        }
    }

    private void onAwardClicked(View v) {

        // Relies on each clicked view carrying its Award as its tag.
        Award award = (Award) v.getTag();

        awardsView.showAward(award, response.getCoin(), false);
    }

    private void showAwardsList(AwardType type) {

        awardsView.showCoinInfo(false, response.getEmptyAwards(), response.getCoin());

        if (null == adapter) {

            adapter = new AwardAdapter(
                    awardsView.getActivity(),
                    response.getCoin(),
                    response.getTotalAwards(),
                    filterAwards(),
                    type, clickable,
                    shouldShowCatalog(),
                    isCurrentUser(response.getUserIdAwards()),
                    this::onAwardClicked);

            awardsView.setAdapter(adapter);
        } else {

            adapter.updateData(response.getCoin(), response.getTotalAwards(),
                    response.getAwards(), clickable, shouldShowCatalog());
        }
    }

    private void showTypeTabs(ArrayList<AwardType> types) {

        // hideLoading makes sure the grid exists before showEmptyState clears it; each card uses
        // its type number as id, which showEntry uses to find an existing card.
        awardsView.showCoinInfo(false, response.getEmptyAwards(), response.getCoin());

        awardsView.hideLoading();
        awardsView.showEmptyState();

        for (AwardType type : types) {

            CardItem entry = new CardItem(type.getName(), type.getImage(),
                    R.color.colorWhite, 0, v -> onTypeClicked(type, v));

            awardsView.showEntry(entry, type.getType());
        }
    }

    /**
     * The extras are checked in order and only the first present one applies: a given user with
     * their name in the title and the app bar collapsed, a preselected award for the session user,
     * or otherwise a user id with an optional type that defaults to -1.
     */
    private void readIntent(Intent intent) {

        if (intent.hasExtra(StringDecoder.decode(-318819551564396L))) {

            userId = intent.getStringExtra(StringDecoder.decode(-318763716989548L));

            awardsView.dismissDialog();
            showUserName = true;
        } else if (intent.hasExtra(StringDecoder.decode(-318725062283884L))) {

            selectedAwardId = intent.getStringExtra(StringDecoder.decode(-318720767316588L));

            if (userSession != null) {
                userId = userSession.getId();
            }
        } else {

            userId = intent.getStringExtra(StringDecoder.decode(-318630573003372L));
            typeFilter = intent.getIntExtra(StringDecoder.decode(-318591918297708L), -1);
        }
    }

    @Override
    public void refresh() {

        // Before any response exists this always takes the second branch and hides the catalog
        // button.
        if (null != userSession && userSession.getConfig().isInteractiveEnabled()
                && response != null && response.getCatalogEnabled() == 1
                && isCurrentUser(response.getUserIdAwards())) {

            clickable = true;
            awardsView.setCatalogVisible(true);
        } else {
            clickable = false;
            awardsView.setCatalogVisible(false);
        }
    }

    @Override
    public void onItemLoaded(AwardsResponse message) {

        this.response = message;

        awardsView.finishLoading();

        // A preselected award opens in its dialog each time a reply contains it, after the
        // progress dialog is closed.
        if (!TextUtils.isEmpty(selectedAwardId)) {
            Award award = findSelectedAward(message.getAwards());
            if (award != null) {
                awardsView.showAward(award, response.getCoin(), true);
            }
        }

        showTitle(message);
        refresh();
        showAwards();
    }

    private boolean isCurrentUser(String idEmployee) {

        // False when there is no session.
        return userSession != null && userSession.getId().equals(idEmployee);
    }

    private void onTypeClicked(AwardType type, View view) {

        awardsView.openAwardType(userId, type.getType());
    }

    private boolean shouldShowCatalog() {

        // The catalog is offered only with the flag at 1 and at least one award worth more than
        // zero.
        return response.getCatalogEnabled() == 1 && hasAnyValue();
    }

    @Override
    public boolean showsAllTypes() {
        // The activity uses this to decide whether to restore its toolbar before finishing.
        return typeFilter == -1;
    }

    @Override
    public void errorService(HappyException he) {

        awardsView.errorService(he);
    }

    @Override
    public void finishLoading() {

        awardsView.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean fullscreen) {

        // The message goes to the activity's modal progress dialog; the fullscreen flag does not
        // change what is shown.
        awardsView.showToast(message);
    }
}
