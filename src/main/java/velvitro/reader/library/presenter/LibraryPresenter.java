/*
 * Drives a library screen of borrowed books: it loads stored loans from the model, keeps them
 * sorted in an in-memory list, and reports list changes, dialogs and snackbars to the view. A tap
 * on a loan goes through availability, network, size and storage checks, then opens it, downloads
 * it through a DownloadPresenter, or requests a streaming URL. The download presenter reports back
 * through the DownloadView callbacks, which update the persisted book, the list entry and the
 * matching row holder. Syncing, returning, renewing and deleting loans go through the model with
 * callbacks that refresh the list. Bookmarks flagged for pending add or delete can also be pushed
 * to the server.
 */
package velvitro.reader.library.presenter;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.network.dto.BookDetails;
import velvitro.reader.library.model.network.dto.LoanSummary;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.presenter.download.DownloadPresenter;
import velvitro.reader.library.presenter.download.DownloadView;
import velvitro.reader.library.presenter.adapter.LibraryAdapter;
import velvitro.reader.library.presenter.adapter.LibraryItemListener;
import velvitro.reader.library.presenter.adapter.model.DownloadStateListener;
import velvitro.reader.library.presenter.sort.SortType;
import velvitro.reader.library.view.LibraryView;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.view.intents.NubePlayerIntent;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.CookieHelper;

import rx.Observable;

public class LibraryPresenter implements DownloadView, LibraryItemListener {

  /**
   * Titles and authors are compared after removing accents, so an accented and an unaccented
   * spelling of the same word sort together.
   */
  private static Comparator<Book2> titleComparator = (bookM1, bookM2) -> compareByTitle(bookM1, bookM2);
  private static Comparator<Book2> authorComparator = (bookM1, bookM2) -> compareByAuthor(bookM1, bookM2);
  private static Comparator<Book2> readComparator = (bookM1, bookM2) -> compareByLastRead(bookM1, bookM2);

  /**
   * All dialogs, snackbars and list notifications go through this view; the loans list is the data
   * behind those list notifications.
   */
  private final LibraryView view;
  private final LibraryModelImpl model;
  private final DownloadPresenter loanDownloader;

  /**
   * Replaced as a whole by loadLoans and otherwise edited in place; positions sent to the view are
   * indexes into this list.
   */
  private List<Book2> loans = new ArrayList<>();
  private boolean firstLoad = true;
  /**
   * Record id to open once the next library sync starts; an empty string means none is waiting.
   */
  private String pendingLoanId = "";
  /**
   * Created lazily by getAdapter; the download callbacks and downloadById dereference it directly,
   * so getAdapter must have run before them.
   */
  private LibraryAdapter libraryAdapter;
  /**
   * An empty string means no playback URL request is in flight.
   */
  private String lastRequestedId = "";

  public LibraryPresenter(LibraryView view) {
    this.view = view;
    this.model = new LibraryModelImpl();
    loanDownloader = new DownloadPresenter(this);
  }

  private static int compareByTitle(Book2 bookM1, Book2 bookM2) {
    String title1 = AppUtils.removeAccents(bookM1.getTitle());
    String title2 = AppUtils.removeAccents(bookM2.getTitle());
    return title1.compareTo(title2);
  }

  private static int compareByAuthor(Book2 bookM1, Book2 bookM2) {
    String author1 = AppUtils.removeAccents(bookM1.getAuthor());
    String author2 = AppUtils.removeAccents(bookM2.getAuthor());
    return author1.compareTo(author2);
  }

  // Most recently read first
  private static int compareByLastRead(Book2 bookM1, Book2 bookM2) {
    // A loan with no last reading counts as date 0, so it sorts after every loan that has been
    // read.
    long readDate1 = (bookM1.getLastReading() != null)
        ? bookM1.getLastReading().getDateLastRead()
        : 0;
    long readDate2 = (bookM2.getLastReading() != null)
        ? bookM2.getLastReading().getDateLastRead()
        : 0;
    // Arguments are swapped to sort newest first: dates 200 and 100 give Long.compare(100, 200) =
    // -1, so the 200 loan comes first.
    return Long.compare(readDate2, readDate1);
  }

  private void loadLoans() {
    // Each stored loan is passed to autoDownload after the list is shown, so any automatic
    // downloads begin from the freshly loaded set.
    loans = model.getBooks();
    notifyListChanged();
    for (Book2 loan : loans) {
      loanDownloader.autoDownload(loan);
    }
  }

  private synchronized void sortLoans() {
    // A stored order matching none of the three types leaves the list in its current order.
    int sortOrder = model.getSortOrder();
    if (sortOrder == SortType.SP_TITLE.getNumVal()) {
      Collections.sort(loans, titleComparator);
    } else if (sortOrder == SortType.SP_AUTHOR.getNumVal()) {
      Collections.sort(loans, authorComparator);
    } else if (sortOrder == SortType.SP_READ.getNumVal()) {
      Collections.sort(loans, readComparator);
    }
  }

  /**
   * Matches on record id ignoring case and returns the first hit, or -1 when absent; download
   * callbacks pass this index straight to the adapter.
   */
  private int indexOfLoan(Book2 loan) {
    for (int i = 0; i < loans.size(); i++) {
      if (loans.get(i).getRecordId().equalsIgnoreCase(loan.getRecordId())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the field itself, so callers see later sorts and in-place edits.
   */
  public List<Book2> getLoans() {
    return loans;
  }

  public int getCount() {
    return loans.size();
  }

  private void updateEmptyState() {
    view.setEmptyState(getCount() == 0);
  }

  public LibraryAdapter getAdapter() {
    if (libraryAdapter == null) {
      libraryAdapter = new LibraryAdapter(this);
    }
    return libraryAdapter;
  }

  /**
   * Sorts before notifying so the view redraws rows in the current sort order, then refreshes the
   * empty state.
   */
  private void notifyListChanged() {
    timber.log.Timber.d("------  notifyLibraryListDataSetChanged   ---------");
    sortLoans();
    view.notifyDataSetChanged();
    updateEmptyState();
  }

  private void updateLoan(Book2 loan) {
    // Replaces an existing entry in place, or appends a new one at the end without re-sorting; the
    // appended item stays last until the next notifyListChanged.
    int position = indexOfLoan(loan);
    if (position >= 0) {
      loans.set(position, loan);
      view.notifyItemChangedAt(position);
      timber.log.Timber.d("------  notifyLibraryListDataSetChanged  " + position + " ---------");
    } else {
      loans.add(loan);
      // The loan was absent before the add, so this finds the appended entry at size - 1.
      position = indexOfLoan(loan);
      timber.log.Timber.d("------  notifyLibraryListDataSetChanged Inserted  " + position + " ---------");
      view.notifyItemInsertedAt(position);
      updateEmptyState();
    }
  }

  private void removeLoan(Book2 loan) {
    int position = indexOfLoan(loan);
    if (position >= 0) {
      loans.remove(position);
      updateEmptyState();
      timber.log.Timber.d("------  notifyLibraryListDataSetChanged Removed  " + position + " ---------");
      // An emptied list is already handled by updateEmptyState, so no item removal is sent.
      if (!loans.isEmpty()) {
        view.notifyItemRemovedAt(position);
      }
    }
  }

  public void refresh() {
    notifyListChanged();
  }

  public void sortByTitle() {
    AnalyticsTracker.getInstance().logEvent("menu_shelf_sort_by_title");
    setSortOrder(SortType.SP_TITLE);
  }

  public void sortByAuthor() {
    AnalyticsTracker.getInstance().logEvent(AnalyticsTracker.sortByAuthorKey);
    setSortOrder(SortType.SP_AUTHOR);
  }

  public void sortByRead() {
    AnalyticsTracker.getInstance().logEvent(AnalyticsTracker.sortByReadingKey);
    setSortOrder(SortType.SP_READ);
  }

  /**
   * The order is persisted first because sortLoans reads it back from the model.
   */
  private void setSortOrder(SortType sort) {
    model.saveSortOrder(sort);
    notifyListChanged();
  }

  public void refreshSortOrder() {
    view.showSortDialog(model.getSortOrder());
  }

  /**
   * The book is marked pending and saved even when no row holder is found; the deletion and the
   * row error state happen only when the view returns a holder.
   */
  public void discardDamagedBook(String loanId) {
    Book2 loan = model.getBook(loanId);
    if (loan != null) {
      loan.setPending(true);
      model.updateBook(loan);
      DownloadStateListener holder = view.findBookViewHolder(model.getBook(loanId));
      if (holder != null) {
        deleteLoanOnMainThread(model.findBook(loan.getRecordId()));
        holder.onDownloadError();
      }
    }
  }

  /**
   * Maps dialog positions 0, 1 and 2 to title, author and last-read order; other values are
   * ignored.
   */
  public void sortBy(int sortOrder) {
    switch (sortOrder) {
      case 0:
        sortByTitle();
        break;
      case 1:
        sortByAuthor();
        break;
      case 2:
        sortByRead();
        break;
      default:
    }
  }

  public void showInformation(String baseId) {
    AnalyticsTracker.getInstance().logEvent("three_dots_menu_button_information");
    view.showRecordInformation(baseId);
  }

  /**
   * Nothing is sent until the user accepts the confirm dialog.
   */
  public void returnLoan(final Book2 loan) {
    AnalyticsTracker.getInstance().logEvent("three_dots_menu_button_return_loan");
    view.showReturnLoanConfirm(() -> performReturn(loan));
  }

  private void performReturn(final Book2 loan) {
    view.showReturningLoan();

    // On success the download is cancelled and audio or video playback stopped before the book is
    // deleted from storage and the list, then loans are reloaded from the server.
    model.returnBook(loan.getRecordId(), new LibraryModel.BookInfoCallback() {
      @Override
      public void onError(String onlineError) {
        view.dismissProgress();
        // With a network the failure is followed by a reload so the list reflects the server
        // state; offline only an error is shown.
        if (CookieHelper.isNetworkAvailable()) {
          loadActiveLoans();
        } else {
          view.showNoInternetError();
        }
      }

      @Override
      public void onSuccess(LoanSummary summary) {
        loanDownloader.cancelDownload(loan);
        if (loan.getFormatInfo().isAudioOrVideo()) {
          view.stopAudioPlayback(loan.getBaseId());
        }
        model.deleteBook(loan);
        removeLoan(loan);
        view.dismissProgress();
        loadActiveLoans();
      }
    });
  }


  /**
   * The title is shown in the confirm dialog; progress appears only after the user accepts.
   */
  public void deleteLoan(final Book2 loan) {
    AnalyticsTracker.getInstance().logEvent("three_dots_menu_button_delete_loan");
    view.showDeleteConfirm(loan.getTitle(), new LibraryView.ConfirmDialog() {
      @Override
      public void acceptDialog() {
        view.showDeletingLoan();
        deleteLoanOnMainThread(loan);
      }
    });

  }

  /**
   * doDeleteLoan is subscribed on the Android main thread because it touches the view and the
   * list; any exception is logged and the progress dialog is dismissed.
   */
  private void deleteLoanOnMainThread(final Book2 loan) {
    Observable
            .fromCallable(() -> doDeleteLoan(loan))
            .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(done -> { }, error -> {
              timber.log.Timber.e(error);
              view.dismissProgress();
            });
  }

  /**
   * Returns true only as a value for fromCallable; failures reach the error handler in
   * deleteLoanOnMainThread.
   */
  private Boolean doDeleteLoan(Book2 loan) throws Exception {
    loanDownloader.cancelDownload(loan);
    if (loan.getFormatInfo().isAudioOrVideo()) {
      view.stopAudioPlayback(loan.getBaseId());
    }
    // Downloadable loans are removed entirely. Others stay in the list with the file deleted and
    // progress reset to 0.
    if (loan.getFormatInfo().isDownloadable()) {
      model.deleteBook(loan);
      removeLoan(loan);
    } else {
      model.deleteBookFile(loan);
      model.updateProgress(loan.getBookInfo(), 0);
      updateLoan(loan);
    }
    view.dismissProgress();
    return true;
  }

  /**
   * Starts a model sync; onStart shows the stored loans, each onSuccess inserts or replaces a
   * synced book, and onComplete or onError re-sort the whole list.
   */
  public void loadActiveLoans() {

    model.syncLibrary(new LibraryModel.SyncCallback() {
      @Override
      public void onStart() {
        view.stopRefreshing();
        // A record requested by fetchLoanById is handled here with mobile checks on, and the id is
        // cleared so it runs only once.
        if (pendingLoanId.isEmpty() == false) {
          onItemChecked(pendingLoanId, true);
          pendingLoanId = "";
        }
        loadLoans();
      }

      @Override
      public void onComplete() {
        notifyListChanged();
      }

      @Override
      public void onSuccess(Book2 book) {
        timber.log.Timber.i("------Request Active Loans" + book.getRecordId() + "------");
        updateLoan(book);
      }

      @Override
      public void onError(String onlineError) {
        view.stopRefreshing();
        notifyListChanged();
      }

    });
  }

  /**
   * Taps are refused while the loan is downloading. Branches are tested in order, so a known
   * downloadable format is downloaded before the ebook, Findaway or audio and video checks are
   * reached.
   */
  private synchronized void handleLoanClick(Book2 loan, boolean checkMobile) {
    if (loan != null && !loanDownloader.isDownloading(loan)) {
      if (loan.getFormatInfo() == null) {
        view.showOpenResourceError(loan.getCompositeId());
      } else if (!loan.getFormatInfo().isKnownFormat() && !loan.getFormatInfo().isStreaming()) {
        view.showNotCompatibleDialog();
      } else if (loan.getFormatInfo().isDownloadable() && loan.getFormatInfo().isKnownFormat()) {
        downloadLoan(loan, true);
      } else if (loan.getFormatInfo().isEbook()) {
        downloadLoan(loan, checkMobile);
      } else if (loan.getFormatInfo().isFindaway()) {
        openLoanOnline(loan, checkMobile);
      } else if (loan.getFormatInfo().isAudioOrVideo()) {
        // An audio title on an e-ink device is refused before any completeness check.
        if (AppUtils.isEinkDevice() && loan.getFormatInfo().isAudio()) {
          view.showTitleNotCompatible();
        } else if (model.isBookComplete(loan.getBaseId())) {
          view.showMediaPlayer(loan, loan.getFormatInfo().isDownloadable());
        } else if (loan.isLocal() && !loan.hasNoDetailId()) {
          if (checkMobile) {
            downloadLoan(loan, true);
          } else {
            view.showMediaPlayer(loan, loan.getFormatInfo().isDownloadable());
          }
        } else {
          view.showAudioPlayer(loan);
        }
      } else if (loan.getFormatInfo().isDownloadOnly()) {
        downloadLoan(loan, true);
      } else if (loan.getFormatInfo().isAudio() || loan.getFormatInfo().isVideo() ||
          loan.getFormatInfo().isStreaming() || loan.getFormatInfo().isEbookStreaming()) {
        playLoan(loan);
      } else if (loan.getFormatInfo().isInfoOnly()) {
        view.showBookInfo(loan);
      } else if (loan.getFormatInfo().isDownloadable() && loan.getFormatInfo().isKnownFormat()) {
        downloadLoan(loan, true);
      } else {
        view.showOpenResourceError(loan.getCompositeId());
      }
    } else {
      view.showDownloadInProgressSnackbar();
    }
  }

  private void downloadLoan(Book2 loan, boolean checkMobile) {
    // The ready flag is set only when a file is expected but missing. onDownloadDone and
    // onDownloadError read it to show one completion or error snackbar, then clear it.
    if (checkMobile && loan.getFile() != null && !loan.getFile().exists()) {
      loan.setReady(true);
      view.showDownloadingSnackbar();
    }
    loanDownloader.onLoanClicked(loan, checkMobile);
  }

  private void openLoanOnline(Book2 loan, boolean checkMobile) {
    // Opens at once when the Findaway audiobook is already downloaded or mobile checks are off;
    // otherwise the download presenter handles it.
    if (model.isFindawayDownloaded(loan.getBaseId()) || !checkMobile) {
      onLoanAlreadyAvailable(loan, true);
    } else {
      loanDownloader.handleLoanAction(loan, true);
    }
  }

  public void playLoan(Book2 loan) {

    // Ignores repeated taps on the same base id (case-insensitive) while a playback URL request is in
    // flight. Both callbacks reset it to "" so the next tap goes through.
    if (!lastRequestedId.equalsIgnoreCase(loan.getBaseId())) {
      lastRequestedId = loan.getBaseId();
      view.showLoadingPopUp();
      model.requestPlaybackUrl(loan, new LibraryModel.BookmarkCallback() {
        @Override
        public void onError(String error) {
          view.dismissProgress();
          view.showStreamingError();
          lastRequestedId = "";
        }

        @Override
        public void onSuccess(String url) {

          LastReading lastReading = new LastReading();
          // The detail id is used as the book id when present; an empty detail id falls back to
          // the composite id.
          lastReading.setBookId((loan.getDetailId().isEmpty()) ? loan.getCompositeId() : loan.getDetailId());
          lastReading.setContentCfi("");
          lastReading.setDateLastRead(System.currentTimeMillis());
          lastReading.setHref("");
          lastReading.setProgress(0.0);

          model.saveLastReading(lastReading, false);
          // Ebook streaming gets an extra format parameter here; onFileReady may append an MP4 or
          // MP3 format based on the full id before launching the player.
          onFileReady(loan, url.concat((loan.getFormatInfo().isEbookStreaming()) ? "&format=EBOOK_STREAMING" : ""));
          view.dismissProgress();
          lastRequestedId = "";
        }
      });
    }
  }

  public void openLoanById(String baseId) {
    handleLoanClick(model.getBook(baseId), false);
  }

  /**
   * Findaway books take the size from their parsed audiobook resources; others use the total size
   * the model reports for the base id.
   */
  public long getFileSize(Book2 loan) {
    if (loan.getFindawayBook() != null) {
      return loan.getFindawayBook().parseResources().getAudiobook().actualSize;
    } else {
      return model.getTotalSize(loan.getBaseId());
    }
  }

  public boolean hasDownloadingLoan() {
    for (Book2 loan : loans) {
      if (loanDownloader != null && loanDownloader.isDownloading(loan)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A record missing from the model triggers a sync that retries it through pendingLoanId; if the
   * book has no info object, nothing happens.
   */
  public void downloadById(String recordId) {

    Book2 loan = model.findBook(recordId);

    if (loan != null) {
      libraryAdapter.getItemAt(indexOfLoan(loan));

      if (loan.getBookInfo().getInfo() != null) {
        // Audio and video use getFileSize; other formats take the size stored in the book info.
        long size = (loan.getFormatInfo().isAudioOrVideo()) ? getFileSize(loan) : loan.getBookInfo().getInfo().getFileSize();
        if (size > 0) {
          downloadIfSpace(loan, size);
        } else if (AppUtils.isPartnerBuild()) {
          model.fetchBookInfo(loan)
              .subscribe(bookInfo -> onSizeResponse(loan, bookInfo), t -> onSizeError(loan, t));
        } else {
          checkAndOpen(loan);
        }
      }
    } else {
      fetchLoanById(recordId);
    }
  }

  // Reads the size from a text such as "1234 bytes"
  private void onSizeResponse(Book2 loan, BookDetails loanInfo) {
    // For "1234 bytes" the match is "1234 bytes", removing " bytes" leaves "1234", and that size
    // goes to the space check; text without a match skips to checkAndOpen.
    Pattern pattern = Pattern.compile("\\d+ bytes*");

    Matcher matcher = pattern.matcher(loanInfo.getFileSize());
    if (matcher.find()) {
      downloadIfSpace(loan, Long.parseLong(matcher.group().replace(" bytes", "")));
    } else {
      checkAndOpen(loan);
    }
  }

  /**
   * A failed details request still lets the user open the loan, only without a size check.
   */
  private void onSizeError(Book2 loan, Throwable throwable) {
    checkAndOpen(loan);
  }

  /**
   * On a mobile network the user must confirm data use before the loan opens with mobile checks
   * on.
   */
  private void checkAndOpen(Book2 loan) {
    if (CookieHelper.isMobileNetwork()) {
      view.showDataDownloadConfirm(() -> openLoanNow(loan));
    } else {
      handleLoanClick(loan, true);
    }
  }

  private void openLoanNow(Book2 loan) {
    handleLoanClick(loan, true);
  }

  /**
   * The size confirm dialog shows the byte count; the loan opens only after the user accepts it.
   */
  public void downloadIfSpace(Book2 loan, long size) {
    if (!AppUtils.hasEnoughStorage(size)) {
      view.showNotEnoughSpace();
    } else {
      view.showDownloadSizeConfirm(() -> openLoanLater(loan), size);
    }
  }

  private void openLoanLater(Book2 loan) {
    handleLoanClick(loan, true);
  }

  @Override
  public void onItemCancelDownload(String recordId) {
    // Cancelling a download goes through the same delete path as the menu, so downloadable loans
    // leave the list and others keep their entry with the file removed.
    deleteLoanOnMainThread(model.findBook(recordId));
  }

  @Override
  public void onItemRenew(String recordId) {
    AnalyticsTracker.getInstance().logEvent("event_renew_resource");
    // A failed renewal shows the error and reloads loans; a success replaces the row with the
    // renewed book.
    model.renewBook(recordId, new LibraryModel.BookCallback() {
      @Override
      public void onError(String error) {
        view.showErrorMessage(error);
        loadActiveLoans();
      }

      @Override
      public void onSuccess(Book2 book) {
        view.showRenewSnackbar();
        updateLoan(book);
      }
    });
  }

  @Override
  public void onItemSelected(String recordId) {
    AnalyticsTracker.getInstance().logEvent("three_dots_menu_button");
    Book2 book = model.findBook(recordId);
    if (book != null) {
      view.showLoanOptions(book);
    }
  }

  /**
   * The checks run in order: a running download blocks the tap, and an available local file opens
   * without any network check. Offline, the loan is not fetched. With mobile checks on, the size
   * and space flow runs; otherwise a mobile network needs confirmation before opening.
   */
  @Override
  public void onItemChecked(String recordId, boolean checkMobile) {
    Book2 loan = model.findBook(recordId);
    if (loan != null) {
      if (loanDownloader.isDownloading(loan)) {
        view.showDownloadInProgressSnackbar();
      } else if (loan.getFile() != null && model.isBookAvailable(loan)) {
        handleLoanClick(loan, checkMobile);
      } else if (!CookieHelper.isNetworkAvailable()) {
        view.showNoInternetError();
      } else if (checkMobile) {
        downloadById(recordId);
      } else if (CookieHelper.isMobileNetwork()) {
        view.showDownloadConfirm(() -> openLoanUnchecked(loan));
      } else {
        handleLoanClick(loan, false);
      }
    }
  }

  private void openLoanUnchecked(Book2 loan) {
    handleLoanClick(loan, false);
  }


  /**
   * Never true while downloading; otherwise the resource flag must be on and the book either
   * available locally or in a known downloadable format, since && binds tighter than ||.
   */
  public boolean canDelete(Book2 loan) {
    return (loanDownloader.isDownloading(loan)) ? false :
        App.getBooleanResource(R.bool.isDeleteEnabled) &&
            (model.isBookAvailable(loan) ||
                loan.getFormatInfo().isKnownFormat() && loan.getFormatInfo().isDownloadable());
  }

  public boolean isDownloading(Book2 loan) {
    return loanDownloader.isDownloading(loan);
  }

  /**
   * Reads the return-loan setting from the stored configuration and also requires the loan to be
   * returnable.
   */
  public boolean canShare(Book2 loan) {
    return AppPreferences.getInstance().getConfigurationResponse().getShowReturnLoanButton() && loan.isReturnable();
  }

  @Override
  public void onDownloadFailed(Book2 loan, String errorMessage) {

    // Before any row update, the sync runs with no callback and the space and size confirm flow
    // starts again with the loan's stored size.
    model.syncLibrary(null);
    downloadIfSpace(loan, loan.getFileSize());

    DownloadStateListener holder = libraryAdapter.getItemAt(indexOfLoan(loan));
    if (holder != null) {
      // With a network the loan is marked pending and persisted and the row shows an error;
      // offline the row shows a stall and a no-network dialog appears.
      if (CookieHelper.isNetworkAvailable()) {
        loan.setPending(true);
        model.updateBook(loan);
        holder.onDownloadError();
        if (loan.isReady()) {
          view.showDownloadErrorSnackbar();
        }
      } else {
        holder.onDownloadStalled();
        view.showNoInternetDialog();
      }
    }
  }

  @Override
  public void onDownloadError(Book2 loan, String message) {
    // The ready flag makes the error snackbar appear once per user-started download; clearing it
    // stops a repeat.
    if (loan.isReady()) {
      loan.setReady(false);
      view.showDownloadErrorSnackbar();
    }
    // The pending state is saved whether or not a row holder exists for the loan.
    loan.setPending(true);
    model.updateBook(loan);

    DownloadStateListener holder = libraryAdapter.getItemAt(indexOfLoan(loan));
    if (holder != null) {
      if (CookieHelper.isNetworkAvailable()) {
        loan.setPending(true);
        model.updateBook(loan);
        holder.onDownloadError();
      } else {
        holder.onDownloadStalled();
        view.showNoInternetDialog();
      }
    }
  }

  @Override
  public void onDownloadProgress(Book2 loan, int progress) {
    DownloadStateListener holder = libraryAdapter.getItemAt(indexOfLoan(loan));

    // Progress is dropped when the downloader no longer reports this loan as downloading.
    if (holder != null && loanDownloader.isDownloading(loan)) {
      holder.onDownloadProgress(progress);
    }
  }

  @Override
  public void onDownloadDone(Book2 loan, String filePath, boolean showPlayer) {
    // The completion snackbar appears only for a user-started download that does not open a player
    // and that now has a local copy.
    if (loan.isReady() && !showPlayer) {
      if (hasLocalCopy(loan)) {
        loan.setReady(false);
        view.showDownloadCompletedSnackbar();
      }
    }

    // Pending is cleared and saved before the list entry is refreshed, so the row shows the
    // finished state.
    loan.setPending(false);
    model.updateBook(loan);

    if (indexOfLoan(loan) >= 0) {
      loans.set(indexOfLoan(loan), loan);
    }

    updateLoan(loan);

    // Only ebooks open in the reader with the file path; audio or video opens in the media player,
    // and other formats only refresh the row.
    if (showPlayer) {
      loan.setBaseId(loan.getBaseId());
      if (loan.getFormatInfo().isEbook()) {
        view.onBookReady(loan, filePath, loan.getFormatInfo().isDownloadable());
      } else if (loan.getFormatInfo().isAudio() || loan.getFormatInfo().isVideo()) {
        view.showMediaPlayer(loan, loan.getFormatInfo().isDownloadable());
      }
    }
  }


  /**
   * Any one source counts: a downloaded Findaway audiobook, a complete book, or a downloaded file
   * found by composite id.
   */
  public boolean hasLocalCopy(Book2 loan) {
    return (model.isFindawayDownloaded(loan.getBaseId()) ||
        model.isBookComplete(loan.getBaseId()) ||
        model.findDownloadedFile(loan.getCompositeId()) != null);
  }

  @Override
  public void onLoanAlreadyAvailable(Book2 loan, boolean showPlayer) {
    // As in onDownloadDone, the ready flag gives one completion snackbar, but here no local-copy
    // check is made.
    if (loan.isReady()) {
      loan.setReady(false);
      if (view != null) {
        view.showDownloadCompletedSnackbar();
      }
    }
    loan.setPending(false);
    model.updateBook(loan);
    updateLoan(loan);
    if (showPlayer) {
      if (view != null) {
        // Playback uses the parsed Findaway resources, so a loan reaching this with showPlayer
        // true must carry a Findaway book.
        view.notifyPlayback(loan.getFindawayBook().parseResources());
      }
    }
  }

  @Override
  public void onFileReady(Book2 loan, String url) {
    // Example: a full id containing "MP3" turns a URL ending "?id=7" into "?id=7&format=MP3"; MP4
    // is checked first and wins when both appear.
    if (loan.getFullId().contains("MP4")) {
      url = url.concat("&format=MP4");
    } else if (loan.getFullId().contains("MP3")) {
      url = url.concat("&format=MP3");
    }

    // The player is launched from whatever activity the App reports as current.
    new NubePlayerIntent(App.getCurrentActivity(), loan, url).launch();
  }

  @Override
  public void onLoanOpenRequested(Book2 loan, boolean isOpening) {
    // The loading popup appears only when opening starts, while the row holder is told about both
    // start and end.
    if (isOpening) {
      view.showLoadingPopUp();
    }
    DownloadStateListener holder = libraryAdapter.getItemAt(indexOfLoan(loan));
    if (holder != null) {
      holder.onDownloadActiveChanged(isOpening);
    }
  }

  public void addLoanFromRecord(Record record) {
    // The model builds a placeholder book from the record; it is shown in the list at once and a
    // download starts with mobile checks on.
    Book2 placeholder = model.createBookFromRecord(record);
    updateLoan(placeholder);
    loanDownloader.onLoanClicked(placeholder, true);
  }

  public void fetchLoanById(String recordId) {
    // loadActiveLoans reads this id in its onStart callback, so it must be set before the sync
    // starts.
    pendingLoanId = recordId;
    loadActiveLoans();
  }

  public void syncPlaylists() {

    // The bookmark table is read twice, once per flag, so a bookmark flagged for both add and
    // delete goes into both batches.
    List<Bookmark> bookmarkPendingAdds = new ArrayList<>();
    for (Bookmark bookmark : App.getDatabase().getBookmarkDao().getAll()) {
      if (bookmark.getPendingAdd()) {
        bookmarkPendingAdds.add(bookmark);
      }
    }

    // Each non-empty batch goes to the model in a single call; an empty batch makes no call.
    if (!bookmarkPendingAdds.isEmpty()) {
      model.postBookmarkList(bookmarkPendingAdds);
    }

    List<Bookmark> bookmarkPendingDeletes = new ArrayList<>();
    for (Bookmark bookmark : App.getDatabase().getBookmarkDao().getAll()) {
      if (bookmark.getPendingDel()) {
        bookmarkPendingDeletes.add(bookmark);
      }
    }


    if (!bookmarkPendingDeletes.isEmpty()) {
      model.deleteBookmarks(bookmarkPendingDeletes);
    }

  }
}
