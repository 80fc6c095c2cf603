/*
 * Loads a page of records for a folder and reports results to a presenter.
 */
package app.wiki.records;

import app.model.RecordGroup;

public interface RecordDataSource {

    void setPresenter(RecordListPresenter presenter);

    RecordGroup fetchRecordPage(String folderId, int pageNumber, int pageSize);

}
