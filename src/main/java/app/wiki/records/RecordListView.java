/*
 * Screen operations the presenter calls: set up the list, show the adapter, open a record and
 * report service errors.
 */
package app.wiki.records;

import com.valtevel.woworker.beans.Record;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface RecordListView extends ContextView {

    void setupViews();

    void errorService(HappyException e);

    void showAdapter(RecordListAdapter categoriesAdapter);

    void openRecordDetail(Record record);

}
