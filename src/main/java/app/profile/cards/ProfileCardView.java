/*
 * Screen contract for profile cards: the empty state, the card pager and its controls, and errors,
 * on top of ContextView.
 */
package app.profile.cards;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.model.UserProfile;

public interface ProfileCardView extends ContextView {

    void showEmptyState(boolean isVisible);

    void showCards(UserProfile cards);

    void showPagerControls(boolean isVisible);

    void errorService(HappyException e);
}
