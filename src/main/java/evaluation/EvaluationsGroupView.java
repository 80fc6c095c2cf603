/*
 * Extends ContextView with evaluation-list display operations: empty-state toggling, installing an
 * ExpandableHeaderAdapter, error reporting, and selecting a group or child by position.
 */
package evaluation;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface EvaluationsGroupView extends ContextView {

    void showEmptyState();

    void hideEmptyState();

    void showEvaluations(ExpandableHeaderAdapter menuAdapter);

    void errorService(HappyException e);

    void setSelectedChild(int groupPosition, int childPosition);

    void setSelectedGroup(int groupPosition);

}
