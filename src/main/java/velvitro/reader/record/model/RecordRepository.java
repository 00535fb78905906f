/*
 * Issues the network requests behind a record screen and reports each result to a
 * RecordContract.RecordListener. Most results go through a subscriber class on the main thread; a
 * few calls notify the listener directly. loadRecordDetails is the main path: it fetches the
 * record and its availability together, shows them, then starts the rating, physical,
 * recommendation and visit requests that depend on the record. Failed record or availability
 * requests are turned into empty objects, so a missing record shows up as an empty id rather than
 * as an error. Only the recommendation subscriptions are kept in shared state, and dispose cancels
 * just those.
 */
package velvitro.reader.record.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.subscriber.CheckoutSubscriber;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.RecordApiClient;
import velvitro.reader.record.model.network.dto.AvailabilityResponse;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.record.model.network.enums.RecommendationType;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.model.subscribers.AddFavoriteSubscriber;
import velvitro.reader.record.model.subscribers.CancelHoldSubscriber;
import velvitro.reader.record.model.subscribers.CarouselSubscriber;
import velvitro.reader.record.model.subscribers.CheckoutHoldSubscriber;
import velvitro.reader.record.model.subscribers.LibraryItemsSubscriber;
import velvitro.reader.record.model.subscribers.PhysicalSubscriber;
import velvitro.reader.record.model.subscribers.PreviewSubscriber;
import velvitro.reader.record.model.subscribers.RecordDetailSubscriber;
import velvitro.reader.record.model.subscribers.RecordInfoSubscriber;
import velvitro.reader.record.model.subscribers.RecordResultSubscriber;
import velvitro.reader.record.model.subscribers.RemoveFavoriteSubscriber;
import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RecordRepository {

    /**
     * One API client per repository; every request below goes through it.
     */
    private RecordApiClient service = new RecordApiClient();
    /**
     * Only loadUserRecommendations and loadRecommendations add to this list. Other requests are
     * not tracked, so dispose does not cancel them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    public Single<RecordDetail> loadRecord(String recordId) {
        // A null or empty id becomes "0" so the request is still sent. Any error is replaced by an
        // empty RecordDetail, so this Single never signals failure.
        if (recordId == null || recordId.isEmpty()) recordId = "0";
        return service.getRecordServices().getRecord(recordId)
                .onErrorReturn(it -> emptyRecord(it));
    }

    private static RecordDetail emptyRecord(Throwable throwable) {
        return new RecordDetail();
    }

    private Single<AvailabilityResponse> loadAvailability(String recordId) {
        // Errors become an empty AvailabilityResponse, so the zip in loadRecordDetails always
        // receives both values.
        return service.getRecordServices().getRecordAvailability(recordId, AppPreferences.getInstance().getUserId()).onErrorReturn(it -> emptyAvailability(it));
    }

    private static AvailabilityResponse emptyAvailability(Throwable throwable) {
        return new AvailabilityResponse();
    }

    /**
     * Records a visit with the record title and the screen it came from. The response is ignored
     * and the subscription is not kept.
     */
    private void registerVisit(String recordId, String title, String from) {
        Map<String, String> body = new HashMap<>();
        body.put("title", title);
        body.put("from", from);
        service.getRecordServices().postRegisterRecordVisit(recordId, body).subscribe();
    }

    public void registerImage(String recordId, String from) {
        Map<String, String> body = new HashMap<>();
        body.put("from", from);
        service.getRecordServices().postRegisterRecordImage(recordId, body).subscribe();
    }

    public void registerExternal(String recordId, String from) {
        Map<String, String> body = new HashMap<>();
        body.put("from", from);
        service.getRecordServices().postRegisterRecordExternal(recordId, body).subscribe();
    }

    /**
     * Unsubscribes each live recommendation request and starts a new list, so the repository can
     * be used again after disposing.
     */
    public void dispose() {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions = new ArrayList<>();
    }

    public boolean canReadPhysical() {
        return AppPreferences.getInstance().getConfigurationResponse().getShowCopies();
    }

    public void loadExternalLink(String recordId, RecordContract.RecordListener listener) {
        service.getRecordServices().getExternalLink(recordId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordDetailSubscriber(listener));
    }

    public void loadRecordDetails(String recordId, String from, RecordContract.RecordListener listener) {
        // Trace: both responses are paired as {record, availability}, held 150 ms, moved to the
        // main thread and shown by notifyRecordLoaded. Its result is held another 150 ms, moved to
        // the main thread again and handed to dispatchRecordDetails, which starts the follow-up
        // requests. The subscription to this chain is not stored, so dispose does not stop it.
        Observable.zip(loadRecord(recordId).toObservable(), loadAvailability(recordId).toObservable(), RecordRepository::pairRecordAndAvailability)
                .delay(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(os -> notifyRecordLoaded(listener, os))
                .delay(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(recordDetail -> dispatchRecordDetails(listener, recordId, from, (RecordDetail) recordDetail))
                .subscribe();
    }

    private static Observable notifyRecordLoaded(RecordContract.RecordListener listener, Object[] os) {
        RecordDetail recordDetail = (RecordDetail) os[0];
        // A record counts as loaded only if its id is non-null and non-empty. The empty
        // RecordDetail produced by a failed request fails this test, and nothing is shown.
        if (recordDetail != null && recordDetail.getId() != null && !recordDetail.getId().isEmpty()) {
            listener.showRecord((RecordDetail) os[0]);
            listener.showAvailability((AvailabilityResponse) os[1], true);
            return Observable.just(( RecordDetail) os[0]);
        }
        // Null is passed downstream as the signal that the record is missing.
        return Observable.just((Object) null);
    }

    /**
     * Zip combiner: index 0 holds the record and index 1 the availability, which is the order
     * notifyRecordLoaded reads them in.
     */
    private static Object[] pairRecordAndAvailability(RecordDetail record, AvailabilityResponse availability) {
        return new Object[]{record, availability};
    }

    private Observable dispatchRecordDetails(RecordContract.RecordListener listener, String recordId, String from, RecordDetail recordDetail) {
        // Missing record: loading is reported, and the physical resource and recommendations are
        // requested with the id the caller passed. No rating is loaded and no visit is registered.
        if (recordDetail == null) {
            listener.onLoadStarted();
            loadPhysicalResource(recordId, listener);
            if (AppPreferences.getInstance().isShowRecommendationsEnabled())
                loadRecommendations(RecommendationType.RECOMMENDATIONS, listener);
            loadUserRecommendations(recordId, RecommendationType.ALSO_VIEWED, listener);
            loadUserRecommendations(recordId, RecommendationType.ALSO_BOUGHT, listener);
        } else {
            // Loaded record: the follow-up requests use the record's own id, and the physical
            // resource is requested only when the record is physical.
            if (recordDetail.isPhysical()) loadPhysicalResource(recordId, listener);

            boolean hasLearningExperience = recordDetail.getLearningExperienceId() != null && !recordDetail.getLearningExperienceId().isEmpty();

            // A non-empty learning experience id selects the rating request that sends no ISBN.
            if (hasLearningExperience) {
                loadRatingWithoutIsbn(recordDetail.getId(), listener);
            } else {
                loadRating(recordDetail.getId(), recordDetail.getIsbn(), listener);
            }
            if (AppPreferences.getInstance().isShowRecommendationsEnabled())
                loadRecommendations(RecommendationType.RECOMMENDATIONS, listener);
            loadUserRecommendations(recordDetail.getId(), RecommendationType.ALSO_VIEWED, listener);
            loadUserRecommendations(recordDetail.getId(), RecommendationType.ALSO_BOUGHT, listener);
            // A visit is registered only for a loaded record, with its title and the caller's from
            // value.
            registerVisit(recordDetail.getId(), recordDetail.getTitle(), from);
        }
        return null;
    }

    public void loadRating(String recordId, String isbn, RecordContract.RecordListener listener) {
        // isbn must be non-null. An empty one is replaced by the library id followed by the user
        // id; for example, library "L1" and user "42" give "L142".
        if (isbn.isEmpty()) isbn = AppPreferences.getInstance().getLibraryId() + AppPreferences.getInstance().getUserId();
        service.getRecordServices().getRecordRating(recordId, isbn, AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordResultSubscriber(listener));
    }

    public void loadRatingWithoutIsbn(String recordId, RecordContract.RecordListener listener) {
        service.getRecordServices().getRecordRatingWithoutISBN(recordId, AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordResultSubscriber(listener));
    }

    public void loadPhysicalResource(String recordId, RecordContract.RecordListener listener) {
        service.getRecordServices().getPhysicalReource(recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhysicalSubscriber(listener));
    }

    public void postRating(String recordId, String isbn, boolean noIsbnState, int rate, RecordContract.RecordListener listener) {
        // Same substitution as in loadRating, but skipped when noIsbnState is true; in that case
        // an empty isbn is sent as it is.
        if (isbn.isEmpty() && !noIsbnState) isbn = AppPreferences.getInstance().getLibraryId() + AppPreferences.getInstance().getUserId();
        service.getRecordServices().postRecordRating(recordId, AppPreferences.getInstance().getUserId(), rate, isbn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordResultSubscriber(listener));
    }

    public void loadLibraryRecord(String recordId, RecordContract.RecordListener listener) {
        // A new LibraryLoanRepository is used for each call, and the record id is also passed to
        // the subscriber.
        new LibraryLoanRepository().loadImageStreams(recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LibraryItemsSubscriber(recordId, listener));
    }

    public void checkAvailabilityIssue(String recordId, String issueDate, RecordContract.RecordListener listener) {
        service.getRecordServices().getRecordAvailabilityIssue(recordId, issueDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordInfoSubscriber(listener));
    }

    /**
     * The body holds the user as patronId, the record screen as from and, only when it is
     * non-empty, the issue date.
     */
    public void checkoutRecord(Record recordDb, String issueDate, RecordContract.RecordListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("patronId", AppPreferences.getInstance().getUserId());
        body.put("from", RegisterScreenType.RECORD_SCREEN.getTypeRegister());
        if (issueDate != null && !issueDate.isEmpty()) body.put("issueDate", issueDate);

        // On success, onCheckoutDone runs on the main thread before CheckoutSubscriber receives
        // the same loan. A null listener is skipped. On failure, only the subscriber is involved.
        service.requestCheckout(recordDb.getRecordId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(loan -> notifyCheckout(listener, loan))
                .subscribe(new CheckoutSubscriber(recordDb, listener));
    }

    private static void notifyCheckout(RecordContract.RecordListener listener, Loan loan) {
        if (listener != null) listener.onCheckoutDone();
    }

    public void placeHold(String recordId, String issueDate, RecordContract.RecordListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("patronId", AppPreferences.getInstance().getUserId());
        params.put("from", RegisterScreenType.RECORD_SCREEN.getTypeRegister());
        if (issueDate != null && !issueDate.isEmpty()) params.put("issueDate", issueDate);

        // The body is the same as in checkoutRecord. On success, showAction(CHECKOUT_HOLD) is
        // called before CheckoutHoldSubscriber sees the hold, and a null listener is skipped.
        service.requestHold(recordId, params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(hold -> notifyHold(listener, hold))
                .subscribe(new CheckoutHoldSubscriber(listener));
    }

    private static void notifyHold(RecordContract.RecordListener listener, HoldDto hold) {
        if (listener != null) listener.showAction(RecordContract.RecordAction.CHECKOUT_HOLD);
    }

    public void cancelHold(String recordId, RecordContract.RecordListener listener) {
        // The hold is read from the local database on the calling thread. Without one, no request
        // is made and onRecordMissing is called, so the listener must be non-null in that case.
        Hold hold = App.getDatabase().getHoldDao().getByRecordId(recordId);
        if (hold != null) {
            service.getHoldsServices().cancelHold(hold.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CancelHoldSubscriber(listener));
        } else {
            listener.onRecordMissing();
        }
    }

    public void loadPreview(String recordId, String format, RecordContract.RecordListener listener) {
        // A null format is sent as an empty string.
        if (format == null) format = "";
        service.getRecordServices().getRecordPreview(recordId, format, RegisterScreenType.RECORD_SCREEN.getTypeRegister())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreviewSubscriber(listener));
    }

    public void addFavorite(String resourceId, RecordContract.RecordListener listener) {
        Map<String, String> body = new HashMap<>();
        // The favorite is posted under the current user, with the resource id as the only body
        // field.
        body.put("resourceId", resourceId);
        service.getFavoritesServices().postFavorite(AppPreferences.getInstance().getUserId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddFavoriteSubscriber(listener));
    }

    public void removeFavorite(String resourceId, RecordContract.RecordListener listener) {
        service.getFavoritesServices().deleteFavoritesList(AppPreferences.getInstance().getUserId(), resourceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoveFavoriteSubscriber(listener));
    }

    public void loadUserRecommendations(String recordId, RecommendationType typeRecomenadtion, RecordContract.RecordListener listener) {
        // Tracked so that dispose can cancel it. The type's value is sent with the request, and
        // the type itself is passed to CarouselSubscriber.
        subscriptions.add(service.getRecordServices().getRecordRecomendationUser(recordId, typeRecomenadtion.getTypeRecommendation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarouselSubscriber(listener, typeRecomenadtion))
        );
    }

    public void loadRecommendations(RecommendationType typeRecomenadtion, RecordContract.RecordListener listener) {
        // Only the user id is sent. The type is used by CarouselSubscriber, not by the request.
        subscriptions.add(service.getRecordServices().getRecordRecomendation(AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarouselSubscriber(listener, typeRecomenadtion))
        );
    }
}
