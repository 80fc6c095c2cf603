package members;

import android.text.TextWatcher;

import com.valtevel.woworker.beans.Coworker;

/**
 * Follows a member picker: the text typed in its search field, and the members selected,
 * deselected or cleared.
 */
public interface MemberChangeListener extends TextWatcher {

    /**
     * The TextWatcher methods carry the search text; these methods carry changes to the selection.
     */
    void onMemberSelected(Coworker coworker);

    void onMemberDeselected(Coworker coworker);

    void onMembersCleared();

    void onSelectionCleared();
}
