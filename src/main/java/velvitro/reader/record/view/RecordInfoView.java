/*
 * Operations the record info screen offers to whatever drives it: filling in the record's fields,
 * cover, rating and favourite state; toggling buttons, sections and the loading indicator; and
 * opening dialogs, links and other records.
 */
package velvitro.reader.record.view;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.dto.RecordInfo;

public interface RecordInfoView {
    void showRecord(Record record);

    void showFooter(MenuItem2 menuItem);

    void showFormatIcon(BookFormat bookFormat);

    /**
     * Receives the whole RecordInfo, not a single list, so the screen chooses which physical
     * sections to show.
     */
    void showPhysicalDetails(RecordInfo recordInfo);

    void setIssueDatesVisible(boolean visible);

    /**
     * The four flags are positional; which button each one controls is set by the implementation.
     */
    void setButtonsVisibility(boolean firstVisible, boolean secondVisible, boolean thirdVisible, boolean fourthVisible);

    void hideLoadingIndicator();

    void initLists();

    /**
     * Lets the caller ask the screen whether the record is not compatible, instead of keeping that
     * state itself.
     */
    boolean isNotCompatible();

    void showNotCompatibleDialog();

    void refreshCarousels();

    void showLoadingIndicator();

    void setDownloadVisible(boolean visible);

    void showPhysicalItemInfo(String itemId);

    void openExternalLink(String link);

    /**
     * Takes an int button type, as setLoanButtonType does; the valid codes are set by the
     * implementation.
     */
    void showLoanButton(int buttonType);

    void showMessage(String message);

    void setLoanButtonType(int buttonType);

    void openRecord(String recordId);

    void setCover(String coverUrl);

    void setTitle(String title);

    void setAuthor(String author);

    void setDescription(String description);

    void setPreviewVisible(boolean visible);

    void setFavorite(boolean favorite);

    void setRatingValue(float rating);
}
