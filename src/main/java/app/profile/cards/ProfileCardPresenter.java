/*
 * Presents a user's profile cards and produces the code text for each one. The constructor takes
 * cards and a card code from the intent. With a code, it first replaces the cards with the JSON
 * cached under that code, then requests fresh data. onSuccess caches the response under the
 * profile's key and redraws only when there were no cards before or their Gson serialization
 * changed. getCodeForCard returns either one raw content value or a JSON object built from the
 * card's contents.
 */
package app.profile.cards;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.ProfileCardContent;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;
import app.model.UserSession;
import app.storage2.TextBuilder;
import app.util.JsonResponseParser;
import app.util.Logger;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCardPresenter implements CardLoadListener {
    private static final String TAG = StringDecoder.decode(-315598326092396L);

    private final ProfileCardView view;
    private ProfileCardLoader cardLoader;

    private UserProfile cards;
    private String cardCode;

    /**
     * The code types getCodeForCard handles; any other type yields the decoded default code.
     */
    private final int typeContent = 0;

    private final int typeTimestamp = 1;

    public ProfileCardPresenter(ProfileCardView view, Intent intent) {
        this.view = view;
        cardLoader = new ProfileCardLoader(view.getContext());
        cardLoader.setListener(this);

        readIntent(intent);
        if (!TextUtils.isEmpty(cardCode)) {
            // Cached JSON replaces the intent's cards; if parsing fails, the intent's cards stay.
            String jsonCard = cardLoader.getDataBase().getTextValue(cardCode);
            try {
                cards = JsonResponseParser.parseUserProfile(jsonCard);
            } catch (HappyException e) {
                Logger.logError(StringDecoder.decode(-316045002691180L), StringDecoder.decode(-315997758050924L), e);
            }

            cardLoader.sendCard(cardCode);
        }
    }

    /**
     * Puts each content in as a key/value pair. With generateCode it also adds the epoch seconds
     * and a hex hash of those seconds combined with the company id; without a session the code
     * stays the decoded default. A JSON error is logged, and the object is returned as built so
     * far.
     */
    private String buildCardJson(int position, boolean generateCode) {
        JSONObject object = new JSONObject();

        long timestamp = System.currentTimeMillis() / 1000L;
        UserSession session = cardLoader.getUserData();
        String code = StringDecoder.decode(-315808779489900L);
        if (session != null) {
            code = AppUtils.hashToHex(timestamp + session.getCompany().getId());
        }

        try {
            for (ProfileCardContent content : cards.getCards().get(position).getCodeContents()) {
                object.put(content.getKey(), content.getValue());
            }

            if (generateCode) {
                object.put(StringDecoder.decode(-315830254326380L), timestamp);
                object.put(StringDecoder.decode(-315787304653420L), code);
            }
        } catch (JSONException e) {
            Logger.logError(StringDecoder.decode(-315735765045868L), StringDecoder.decode(-315688520405612L), e);
        }

        return object.toString();
    }

    private void readIntent(Intent intent) {
        cards = (UserProfile) intent.getSerializableExtra(StringDecoder.decode(-315907563737708L));
        cardCode = intent.getStringExtra(StringDecoder.decode(-315894678835820L));
    }

    @Override
    public void onSuccess(UserProfile profile, String json) {
        cardLoader.getDataBase().saveValue(TextBuilder.profileCardKey(profile.getId()), json);
        // Cards are replaced if none were loaded yet or if the serialized form differs.
        if (cards == null) {
            cards = profile;
            updateView();
        } else {
            String previousJson = new Gson().toJson(cards);
            String currentJson = new Gson().toJson(profile);

            if (!previousJson.equals(currentJson)) {
                cards = profile;
                updateView();
            }
        }
    }

    /**
     * Example: a type 1 card with the timestamp flag off gives its single value if it has one
     * content, or the JSON of its contents without timestamp or code if it has two. A type 0 card
     * with several contents always includes the timestamp and code.
     */
    public String getCodeForCard(int position) {
        String code = StringDecoder.decode(-315804484522604L);
        if (cards.getCards().get(position).getCodeType() == typeContent) {
            if (cards.getCards().get(position).getCodeContents().size() == 1) {
                code = cards.getCards().get(position).getCodeContents().get(0).getValue();
            } else {
                code = buildCardJson(position, true);
            }
        } else if (cards.getCards().get(position).getCodeType() == typeTimestamp) {
            if (AppUtils.parseTypeBoolean(cards.getCards().get(position).hasTimestamp())) {
                code = buildCardJson(position, true);
            } else if (cards.getCards().get(position).getCodeContents().size() == 1) {
                code = cards.getCards().get(position).getCodeContents().get(0).getValue();
            } else {
                code = buildCardJson(position, false);
            }
        }
        return code;
    }

    public void updateView() {
        // Pager controls show only with more than one card; null or empty cards show the empty
        // state.
        if (cards != null && cards.getCards().size() > 0) {
            view.showEmptyState(false);
            view.showPagerControls(cards.getCards().size() > 1);
            view.showCards(cards);
        } else {
            view.showEmptyState(true);
        }
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
