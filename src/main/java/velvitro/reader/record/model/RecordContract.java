/*
 * Defines the callback interface through which record operations report back to the screen, and an
 * enum that tags which record action a result or message belongs to. RecordRepository calls these
 * methods directly, for example onCheckoutDone after a checkout and showAction with CHECKOUT_HOLD
 * after a hold. It also passes the listener on to its subscriber classes.
 */
package velvitro.reader.record.model;

import java.util.List;

import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.record.model.network.dto.AvailabilityResponse;
import velvitro.reader.record.model.network.dto.ExternalLinkResponse;
import velvitro.reader.record.model.network.dto.RatingResponse;
import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.model.network.enums.RecommendationType;

public interface RecordContract {

    enum RecordAction {
        CAROUSEL,
        FAVORITE,
        PREVIEW,
        RECORD_INFO,
        CHECKOUT_HOLD,
        CANCEL_HOLD,
        PHYSICAL

    }

    interface RecordListener {
        void showMessage(String message);

        void showActionMessage(String message, RecordAction accion);

        /**
         * In the record loading flow shown here, this is called with reload set to true.
         */
        void showAvailability(AvailabilityResponse availabilityResponse, boolean reload);

        void showLibraryItems(List<CatalogRecord> loans);

        void showExternalLink(ExternalLinkResponse res);

        void showRecommendations(List<RecordBrief> recommendations, RecommendationType recommendationType);

        void showRecord(RecordDetail record);

        void showHoldResult(RecordInfo result);

        void showAction(RecordAction action);

        void showRating(RatingResponse res);

        void onRecordMissing();

        void onLoadStarted();

        void onCheckoutDone();

        void onRecordHidden();
    }
}
