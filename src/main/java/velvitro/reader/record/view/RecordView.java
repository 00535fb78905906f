/*
 * Navigation and dialog requests that record screens send to their container. RecordFragment
 * implements it, mostly by forwarding to the main view or by pushing child screens. getRecord
 * reads the record held by the info child.
 */
package velvitro.reader.record.view;

import java.util.List;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.dto.RecordInfo;

public interface RecordView {
    void openUrlView(String recordId);

    void openIssueSelectorView(Record record);

    /**
     * The RecordInfoView travels with the items down to the physical items list.
     */
    void showPhysicalItemsList(List<RecordInfo.HoldItem> holdItems, RecordInfoView recordInfoView);

    void showPhysicalFasciclesList(List<RecordInfo.PhysicalFascicle> fascicles);

    void showPhysicalDescendientsList(List<RecordInfo.DescendantRecord> descendants);

    void showPhysicalInfoView(RecordInfo.HoldItem holdItem);

    void showLoanDialog(Record record, boolean isLoan);

    void showBookmarks();

    void openExternalLinkView(String url, String title);

    void searchByFacet(String subject, String facet);

    /**
     * When leaveOnConfirm is true, confirming the dialog also goes back.
     */
    void showConfirmDialogView(String message, boolean leaveOnConfirm);

    void showOpenBookErrorView();

    void showBookshelf();

    Record getRecord();
}
