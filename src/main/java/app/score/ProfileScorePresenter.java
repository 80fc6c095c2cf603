package app.score;

import androidx.recyclerview.widget.RecyclerView;

import app.model.UserProfile;
import app.profile.options.DetailView;
import app.profile.options.OptionView;

/**
 * The score option (type 203) of a profile: it shows the profile's score detail and offers no
 * action button.
 */
public class ProfileScorePresenter implements OptionView {

    private final DetailView view;
    private final RecyclerView recyclerView;
    private final UserProfile profile;
    private final int optionType;

    public ProfileScorePresenter(DetailView view, RecyclerView recyclerView, UserProfile profile, int optionType) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.profile = profile;
        this.optionType = optionType;
    }

    /**
     * Without a score detail the back button keeps its exit restyling and the empty view is
     * removed; with one the restyling is turned off and the header is collapsed.
     */
    @Override
    public void initPresenter() {
        // A null profile counts the same as a missing score detail.
        boolean empty = profile == null || profile.getScoreDetail() == null;
        // This is true only when there is nothing to show, so restyling stays on just then.
        view.setHomeButtonEnabled(empty);
        if (empty) {
            // With no detail, the empty view is removed and the header stays as it is.
            view.hideEmptyView();
        } else {
            // With a detail, the header is collapsed and the empty view is left as it is.
            view.collapseHeader();
        }
    }

    @Override
    public void addActionButton() {
        // The score is read-only: there is nothing to add.
    }
}
