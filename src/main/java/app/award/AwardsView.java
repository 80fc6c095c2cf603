package app.award;

import app.base.ContextView;

import app.items.CardItem;

import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Screen contract for awards: title, coin info, award details, award types, list adapter and catalog button.
 */
public interface AwardsView extends ContextView {
    void showEmptyState();
    void hideLoading();

    /**
     * hasCoin decides whether the coin information is shown with the given text.
     */
    void showCoinInfo(boolean hasCoin, String text, Coin coin);
    void showAward(Award award, Coin coin, boolean hasAward);
    void dismissDialog();
    void openAwardType(String userId, int type);
    void setAdapter(AwardAdapter adapter);

    void showTitle(String title);
    void errorService(HappyException error);
    /**
     * Opens a card entry within the given category.
     */
    void showEntry(CardItem cardItem, int categoryId);
    void setCatalogVisible(boolean visible);
}
