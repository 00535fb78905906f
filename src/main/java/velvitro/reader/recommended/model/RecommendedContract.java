package velvitro.reader.recommended.model;

import velvitro.reader.recommended.model.storage.RecommendedRecord;

public interface RecommendedContract {

    /**
     * Passed to RecommendedModel.loadRecommendations and requestCheckout; RecommendedPresenter
     * implements it.
     */
    interface Listener {

        /**
         * Called when the recommendations can be shown.
         */
        void onReady();

        /**
         * whenever there is an error.
         *
         * @param message something to be shown to the end user
         */
        void onError(String message);

        /**
         * Called with the record of a checked out recommendation.
         *
         * @param recommendedRecord the checked out record
         */
        void onItemCheckedOut(RecommendedRecord recommendedRecord);

        /**
         * Called when there are no recommendations.
         */
        void onEmpty();
    }
}
