/*
 * Keeps the local library store in step with the remote loan service and the reading-progress
 * service. A sync starts in loadLoans. loadActiveLoans fetches the user's checkouts and
 * refreshActiveLoans writes them into the store and drops stale entries. buildLoanActions then
 * starts one follow-up per book by format and zips them: ebook streams plus a batched progress
 * fetch, Findaway resources, or audio or video tracks, each of the last three followed by
 * syncLastMedia. Most network failures become empty or null results, so a sync still ends by
 * emitting the books held in the store. The remaining public methods wrap single remote calls such
 * as checkout, hold, renewal and return.
 */
package velvitro.reader.library.model.network;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.FindawayNetworkClient;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.network.dto.BookDetails;
import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.network.dto.LoanSummary;
import velvitro.reader.library.model.network.dto.ReadingProgress;
import velvitro.reader.library.model.network.dto.Resource;
import velvitro.reader.library.model.storage.AudioTrack;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.nubePlayer.model.BookmarkRepository;
import velvitro.reader.reader.annotations.model.AnnotationsRepository;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Observable;
import rx.Single;

/**
 * Fetches remote data and stores
 * it locally if necessary
 */
public class LibraryLoanRepository {

    /**
     * Source of Retrofit instances; the two create methods below build a new service proxy from it
     * on every call.
     */
    private RetrofitProvider retrofitFactory = RetrofitProvider.getInstance();
    private AnnotationsRepository annotationRepository;
    /**
     * Local store for books, details, chapters, audio tracks and last readings; every sync step
     * reads and writes through it.
     */
    private LibraryRepository loanStore;
    private BookmarkRepository nubePlayerModel;
    private FindawayNetworkClient findawayModel;


    public LibraryLoanRepository() {
        this.annotationRepository = new AnnotationsRepository();
        this.loanStore = new LibraryRepository();
        this.nubePlayerModel = new BookmarkRepository();
        this.findawayModel = new FindawayNetworkClient();
    }

    /**
     * Reading-progress calls go to the host named in the BASE_URL string resource, while library
     * calls use the provider's default Retrofit.
     */
    private LastReadingService createLastReadingService() {
        return retrofitFactory.createRetrofit(App.getAppContext().getString(R.string.BASE_URL)).create(LastReadingService.class);
    }

    private LibraryNetworkService createLibraryService() {
        return retrofitFactory.createDefaultRetrofit().create(LibraryNetworkService.class);
    }

    /**
     * Sync user annotations
     *
     * @param book book to sync
     */
    public void syncAnnotations(Book2 book) {
        annotationRepository.syncAnnotations(book.getCompositeId());
    }

    /**
     * Load all loans from the service
     * after that, download their metadata
     */
    public Observable<List<Book2>> loadLoans(final LibraryModel.SyncCallback callback) {
        // Loans are fetched and stored first, then the per-book actions run, and the last step
        // ignores their outcome and re-reads the store. Because onErrorReturn comes after the
        // action step, a failing action is reported through the callback and emits false, yet the
        // stream still ends with the stored books. loadActiveLoans already swallows its own
        // errors, so a failed loan fetch arrives here as an empty list.
        return loadActiveLoans(AppPreferences.getInstance().getUserId())
                .toObservable()
                .flatMap(books -> onLoansLoaded(callback, books))
                .onErrorReturn(throwable -> onLoadError(callback, throwable))
                .flatMap(saved -> currentLoans(saved));
    }

    private Observable<Boolean> onLoansLoaded(LibraryModel.SyncCallback callback, List<Book2> books) {
        // onStart fires only after the loan list has arrived, just before the actions are built; a
        // null callback is allowed here and in onLoadError.
        if (callback != null) {
            callback.onStart();
        }

        return buildLoanActions(books, callback);
    }

    /**
     * Turns any failure from the action step into false so the chain can go on; the callback gets
     * only the localized message text, which may be null.
     */
    private static Boolean onLoadError(LibraryModel.SyncCallback callback, Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable.getLocalizedMessage());
        }
        return false;
    }

    /**
     * The saved flag is ignored: after success or failure, subscribers get the current contents of
     * the store.
     */
    private Observable<List<Book2>> currentLoans(Boolean saved) {
        return Observable.just(loanStore.getBooks());
    }

    /**
     * Format checks run in order and the first match wins, so a book flagged as both ebook and
     * audio is handled only as an ebook; a book matching none adds no action. Ebook ids are
     * gathered so that progress for all ebooks is fetched in one request. Example: two ebooks and
     * one audio book in a normal build give two stream actions, one audio action and one progress
     * action, four in all.
     */
    private Observable<Boolean> buildLoanActions(List<Book2> books, final LibraryModel.SyncCallback callback) {
        List<Observable<?>> actions = new ArrayList<>();
        List<String> bookIds = new ArrayList<>();
        for (Book2 book : books) {
            if (book.getFormatInfo().isEbook()) {
                bookIds.add(book.getCompositeId());
                // Partner builds skip the ebook stream fetch but still join the batched progress
                // fetch.
                if (!AppUtils.isPartnerBuild()) {
                    actions.add(loadLoanStreams(book).toObservable());
                }
            } else if (book.getFormatInfo().isFindaway()) {
                // syncLastMedia runs after the resources arrive; a failure from either call is not
                // caught here and reaches onLoadError through the zip.
                actions.add(findawayModel.requestResources(book).flatMap(resources -> syncFindawayBook(book, callback, resources)).toObservable());
            } else if (book.getFormatInfo().isAudio()) {
                // Audio and video tracks are looked up by base id, not composite id; their loaders
                // return an empty list on failure, so here only an error from syncLastMedia can
                // fail the zip.
                actions.add(loadAudioStreams(book.getBaseId()).flatMap(audioStreams -> syncPlaybackOnList(book, callback, audioStreams)).toObservable());
            } else if (book.getFormatInfo().isVideo()) {
                actions.add(loadVideoStreams(book.getBaseId()).flatMap(videoFiles -> syncPlaybackOnVideo(book, callback, videoFiles)).toObservable());
            }
        }

        if(!bookIds.isEmpty()) {
            // A failed progress fetch becomes a null list, which saveLastReadings skips, so this
            // action does not fail the zip.
            actions.add(createLastReadingService().getLastReadingByBookIds(AppPreferences.getInstance().getLibraryId(), AppPreferences.getInstance().getUserId(), bookIds)
                    .onErrorResumeNext(LibraryLoanRepository::emptyOnError)
                    .flatMap(this::saveLastReadings)
                    .toObservable());
        }
        // Needed because zipping an empty list emits no item, and loadLoans would then never reach
        // the step that re-reads the store.
        if (actions.isEmpty()) {
            return Observable.just(true);
        }
        // zip waits for the first item from every action; an error from any one of them ends the
        // zip with that error instead.
        return Observable.zip(actions, objects -> allSucceeded(objects));
    }

    private Single syncFindawayBook(Book2 book, LibraryModel.SyncCallback callback, FindawayResources resources) {
        return nubePlayerModel.syncLastMedia(book, callback).flatMap(LibraryLoanRepository::emitTrue);
    }

    /**
     * This helper and the two like it below replace the sync result with true, whatever its value.
     */
    private static Single emitTrue(Boolean synced) {
        return Single.just(true);
    }

    private static Single emitTrueAfterSync(Boolean synced) {
        return Single.just(true);
    }

    private Single syncPlaybackOnList(Book2 book, LibraryModel.SyncCallback callback, List<AudioTrack> audioStreams) {
        return nubePlayerModel.syncLastMedia(book, callback).flatMap(LibraryLoanRepository::emitTrueAfterSync);
    }

    private static Single emitTrueOnComplete(Boolean synced) {
        return Single.just(true);
    }

    private Single syncPlaybackOnVideo(Book2 book, LibraryModel.SyncCallback callback, List<AudioTrack> videoFiles) {
        return nubePlayerModel.syncLastMedia(book, callback).flatMap(LibraryLoanRepository::emitTrueOnComplete);
    }

    /**
     * Replaces a progress-fetch failure with a null list rather than an error.
     */
    private static Single<List<ReadingProgress>> emptyOnError(Throwable error) {
        return Single.just(null);
    }

    /**
     * Each entry is merged separately through saveLastReading; a null list saves nothing but still
     * reports true.
     */
    private Single<Boolean> saveLastReadings(List<ReadingProgress> readingProgressList) {
        if(readingProgressList != null) {
            for (ReadingProgress readingProgress : readingProgressList) {
                saveLastReading(readingProgress);
            }
        }

        return Single.just(true);
    }

    /**
     * Ignores the zipped values; it is reached only after every action has emitted.
     */
    private static Boolean allSucceeded(Object[] objects) {
        return true;
    }

    /**
     * Builds the query map for getLoanStream. Audio sends AUDIO and video sends VIDEO; any other
     * format sends no format key, and an empty date sends no issueDate. Example: an audio book
     * with an empty date yields {format=AUDIO}, and an ebook with an empty date yields an empty
     * map. The date must not be null, since isEmpty is called on it.
     */
    private Map<String, String> buildStreamParams(Book2 book) {
        Map<String, String> options = new HashMap<>();
        String format = "";

        if (book.getFormatInfo().isAudio()) {
            format = "AUDIO";
        } else if (book.getFormatInfo().isVideo()) {
            format = "VIDEO";
        }

        if (!book.getDate().isEmpty()) {
            options.put("issueDate", book.getDate());
        }

        if (!format.isEmpty()) {
            options.put("format", format);
        }

        return options;
    }

    /**
     * Mix loans from local storage
     * and what it's in the remote service
     *
     * @param loans list obtained from service
     */
    private void refreshActiveLoans(List<Loan> loans) {
        // A null list leaves the store untouched. An empty list falls through and removes every
        // stored book that has a record id and is not local.
        if (loans == null) {
            return;
        }

        /**
         * Store remote changes locally
         */
        for (Loan loan : loans) {
            // All remote loans are written before the cleanup pass, so that pass also sees the
            // books just saved.
            loanStore.saveBook(new Book2(loan));
        }

        /**
         * Remove deprecated loans from storage
         */
        for (Book2 book : loanStore.getBooks()) {
            // Record ids are compared with loan ids ignoring case, and each stored book scans the
            // whole loan list. Books with an empty record id and books marked local are kept.
            // Example: stored record ids A and B with loans [a] keep A and remove B unless B is
            // local. Removal goes by base id, not record id.
            boolean notFound = true;

            for (Loan loan : loans) {
                if (book.getRecordId().equalsIgnoreCase(loan.getId())) {
                    notFound = false;
                    break;
                }
            }

            if (notFound && !book.getRecordId().isEmpty()) {
                if (!book.isLocal()) {
                    loanStore.removeBookById(book.getBaseId());
                }
            }
        }
    }

    /**
     * Process request for loan content
     *
     * @param book     book in the service
     * @param resource remote loan content
     */
    private void storeStreamInfo(Book2 book, Resource resource) {
        timber.log.Timber.i("------Request Loan Stream------");

        // The detail comes from the book's own info, gets its size, format label and media id from
        // the resource, and is then merged into the store.
        BookInfo detail = book.getBookInfo().getInfo();
        detail.setFileSize(resource.getSize());
        detail.addFormat(resource.getFormatLabel());
        detail.setMediaId(resource.getNubeplayerId());

        loanStore.mergeBookDetail(detail);

        // With no stream list only the detail is updated and stored chapters stay as they were.
        // Otherwise one chapter per stream is saved, each tagged with the book's composite id so
        // that getChapters can find it.
        if (resource.getStreams() != null) {
            List<BookStream> chapters = new ArrayList<>();

            for (Resource.Stream stream : resource.getStreams()) {
                BookStream chapter = new BookStream(stream);
                chapter.setResourceId(book.getCompositeId());
                chapters.add(chapter);
            }

            loanStore.saveChapters(chapters);
        }
    }

    private void saveLastReading(ReadingProgress readingProgress) {
        if(readingProgress != null) {
            // Remote progress replaces the local record only when none exists or when its
            // dateLastRead is strictly later; equal timestamps keep the local one. Example: local
            // 100 with remote 100 keeps local, and remote 101 overwrites it.
            LastReading localLastReading = loanStore.getLastReading(readingProgress.getBookId());
            // Remote values
            if(localLastReading == null ||
                    (localLastReading != null && readingProgress.getDateLastRead() > localLastReading.getDateLastRead())) {
                loanStore.saveLastReading(readingProgress.toModel());
            }
        }
    }

    /**
     * Send request for loaned books
     */
    public Single<List<Book2>> loadActiveLoans(String userId) {
        // Without a user id no request is made and the store is not refreshed.
        if (userId == null || userId.isEmpty()) {
            return Single.just(new ArrayList());
        }

        // The user id is sent both as the path segment and as the patronId query. On any error an
        // empty list comes back instead of the stored books, and the store is not refreshed.
        return createLibraryService().getActiveLoans(userId, userId)
                .flatMap(books -> refreshAndLoad(books))
                .onErrorReturn(throwable -> emptyListOnError(throwable));
    }

    private Single<List<Book2>> refreshAndLoad(List<Loan> books) {
        refreshActiveLoans(books);
        // Returns the whole store after the refresh, so books kept by refreshActiveLoans, such as
        // local ones, appear alongside the remote loans.
        return Single.just(loanStore.getBooks());
    }

    private static List<Book2> emptyListOnError(Throwable throwable) {
        return new ArrayList();
    }

    /**
     * Obtain the content of a loan, download it if necessary
     *
     * @param book book on service
     */
    private Single<List<BookStream>> loadLoanStreams(Book2 book) {
        BookInfo detail = loanStore.getBookDetail(book.getCompositeId());
        List<BookStream> streams = loanStore.getChapters(book.getCompositeId());

        // Cached chapters are reused unless one of these holds: none are cached; the detail is
        // audio or video with an empty media id; or the format needs a stream update and has
        // neither local nor fixed streams. When chapters exist the detail and its media id must be
        // non-null, since their methods are called without a check.
        if (streams == null ||
                streams.isEmpty() ||
                ((detail.getFormatInfo().isAudio() || detail.getFormatInfo().isVideo()) && detail.getMediaId().isEmpty()) ||
                (detail.getFormatInfo().needsStreamUpdate() && !detail.getFormatInfo().hasLocalStreams() && !detail.getFormatInfo().hasFixedStreams())) {

            // A failed request becomes a null resource, which storeStreamAndLoad turns into an
            // empty list, so stream loading does not fail the sync.
            return createLibraryService().getLoanStream(book.getBaseId(), buildStreamParams(book))
                    .onErrorResumeNext(LibraryLoanRepository::nullOnError)
                    .flatMap(resource -> storeStreamAndLoad(book, resource));
        }

        return Single.just(streams);
    }

    private static Single<Resource> nullOnError(Throwable error) {
        return Single.just(null);
    }

    private Single<List<BookStream>> storeStreamAndLoad(Book2 book, Resource resource) {
        if (resource != null) {
            storeStreamInfo(book, resource);
            // Chapters are re-read from the store, so a resource without a stream list returns
            // whatever was already stored.
            return Single.just(loanStore.getChapters(book.getCompositeId()));
        } else {
            return Single.just(new ArrayList());
        }
    }

    public Single<List<CatalogRecord>> loadImageStreams(String recordId) {
        return createLibraryService().getLoanStreamImage(recordId);
    }

    private Single<List<AudioTrack>> loadAudioStreams(String recordId) {
        // Tracks already stored for the record id are returned without a request, so a stored list
        // is not refreshed here.
        if (loanStore.getAudioTracks(recordId).size() > 0) {
            return Single.just(loanStore.getAudioTracks(recordId));
        }

        return createLibraryService().getLoanStreamAudio(recordId)
                .flatMap(catalogRecords -> cacheAudioAndLoad(recordId, catalogRecords))
                .onErrorReturn(LibraryLoanRepository::emptyAudioOnError);
    }

    private Single<List<AudioTrack>> cacheAudioAndLoad(String recordId, List<CatalogRecord> catalogRecords) {
        cacheStreams(catalogRecords, recordId);

        return Single.just(loanStore.getAudioTracks(recordId));
    }

    private static List<AudioTrack> emptyAudioOnError(Throwable throwable) {
        return new ArrayList();
    }

    private Single<List<AudioTrack>> loadVideoStreams(String recordId) {
        // Video files are stored as AudioTrack entries under the record id, just as audio is, so
        // any tracks already stored for it skip the request.
        if (loanStore.getAudioTracks(recordId).size() > 0) {
            return Single.just(loanStore.getAudioTracks(recordId));
        }

        // Same fallback as audio: fetched records are cached and then re-read, and any failure
        // gives an empty list.
        return createLibraryService().getLoanStreamVideo(recordId)
                .flatMap(catalogRecords -> cacheVideoAndLoad(recordId, catalogRecords))
                .onErrorReturn(LibraryLoanRepository::emptyVideoOnError);
    }

    private Single<List<AudioTrack>> cacheVideoAndLoad(String recordId, List<CatalogRecord> catalogRecords) {
        cacheStreams(catalogRecords, recordId);

        return Single.just(loanStore.getAudioTracks(recordId));
    }

    private static List<AudioTrack> emptyVideoOnError(Throwable throwable) {
        return new ArrayList();
    }

    private void cacheStreams(List<CatalogRecord> records, String bookId) {
        List<AudioTrack> audioTracks = new ArrayList<>();
        // One track per record, each keyed by the given book id; the record list must not be null.
        for (CatalogRecord record : records) {
            audioTracks.add(new AudioTrack(bookId, record));
        }

        loanStore.saveAudioTracks(audioTracks);
    }

    public Single<BookDetails> loadLoanInformation(Book2 book) {
        return createLibraryService().getLoanInformation(book.getBaseId());
    }

    public Single<Loan> requestCheckout(String recordId, Map<String, String> params) {
        // With a refresh token, its token goes in the OAuth-Token header; without one, the request
        // is sent without that header. requestHold and renewCheckout make the same choice.
        return AppPreferences.getInstance().getRefreshToken() == null ?
                createLibraryService().requestCheckout(recordId, params) :
                createLibraryService().requestCheckout(AppPreferences.getInstance().getRefreshToken().getAccessToken(), recordId, params);
    }

    public Single<HoldDto> requestHold(String recordId, Map<String, String> params) {
        return AppPreferences.getInstance().getRefreshToken() == null ?
                createLibraryService().requestHold(recordId, params) :
                createLibraryService().requestHold(AppPreferences.getInstance().getRefreshToken().getAccessToken(), recordId, params);
    }

    public Single<LoanSummary> renewCheckout(String patronId, String loanId) {
        return AppPreferences.getInstance().getRefreshToken() == null ?
                createLibraryService().postCheckoutRenew(patronId, loanId) :
                createLibraryService().postCheckoutRenew(AppPreferences.getInstance().getRefreshToken().getAccessToken(), patronId, loanId);
    }

    /**
     * Unlike loadActiveLoans, this has no check for a missing user id, does not store the result
     * and does not replace errors with an empty list.
     */
    public Single<List<Loan>> loadAllActiveLoans() {
        return createLibraryService().getActiveLoans(AppPreferences.getInstance().getUserId(), AppPreferences.getInstance().getUserId());
    }

    /**
     * Always sent without the OAuth-Token header, unlike checkout, hold and renewal.
     */
    public Single<LoanSummary> returnCheckout(String patronId, String loanId) {
        return createLibraryService().postCheckoutReturn(patronId, loanId);
    }

    /**
     * Only posts the progress; the local last-reading record is not updated here.
     */
    public Single<ReadingProgress> saveLastReadingRemote(ReadingProgress readingProgress) {
        return createLastReadingService().postLastReading(readingProgress);
    }
}
