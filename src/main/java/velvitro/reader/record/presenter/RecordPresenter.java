/*
 * Drives a catalogue record's detail screen: it asks RecordRepository for data, receives the
 * results through the RecordContract.RecordListener callbacks, and turns them into view calls,
 * adapter rows and a single loan/hold/download button type. fetchRecord leads to
 * showRecord(RecordDetail), which builds the Record and its detail, subject and associated lists.
 * loadRecordWithFormat leads to showAvailability, which fills the copy rows and picks the button
 * through updateButtons and showButton. The current record, selectedFormat, onHold, isFavorite and
 * the has* section flags are shared across these callbacks. Most user actions dereference record,
 * so a record must be loaded or passed in before they are called.
 */
package velvitro.reader.record.presenter;

import android.content.Context;

import es.velvitro.nswales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.bookClub.model.BookClubContract;
import velvitro.reader.bookClub.model.BookClubModel;
import velvitro.reader.favorites.model.FavoritesModel;
import velvitro.reader.holds.model.HoldsCallbacks;
import velvitro.reader.holds.model.HoldsModel;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.nubePlayer.view.intents.NubePlayerIntent;
import velvitro.reader.nubePlayer.view.intents.NubeReaderIntent;
import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.RecordRepository;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.entity.RecordAttribute;
import velvitro.reader.record.model.entity.RecordGroup;
import velvitro.reader.record.model.network.enums.RecommendationType;
import velvitro.reader.record.model.network.dto.AvailabilityResponse;
import velvitro.reader.record.model.network.dto.ExternalLinkResponse;
import velvitro.reader.record.model.network.dto.RatingResponse;
import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.model.network.dto.RecordSummary;
import velvitro.reader.record.model.network.dto.SeriesData;
import velvitro.reader.record.presenter.adapter.AssociatedExperiencesRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.DetailsRecordAdapter;
import velvitro.reader.record.presenter.adapter.ImageRowAdapter;
import velvitro.reader.record.presenter.adapter.MagazineRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PairStringListener;
import velvitro.reader.record.presenter.adapter.PhysicalDescendientsRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PhysicalFascicleRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.RecordSelectListener;
import velvitro.reader.record.presenter.adapter.StringActionListener;
import velvitro.reader.record.presenter.adapter.StringListener;
import velvitro.reader.record.presenter.adapter.SubjectRowAdapter;
import velvitro.reader.record.presenter.adapter.TypeCarouselAdapter;
import velvitro.reader.record.view.RecordActionListener;
import velvitro.reader.record.view.RecordInfoView;
import velvitro.reader.record.view.RecordView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.ButtonView;

/**
 * Besides the repository callbacks, it handles facet clicks from detail rows (onPairAction) and
 * picks in recommendation carousels (onRecordSelected). The lazily created adapters get this
 * presenter as their listener.
 */
public class RecordPresenter implements RecordContract.RecordListener, PairStringListener, RecordSelectListener {
    /**
     * Every network request goes through this repository, and its callbacks come back to this
     * presenter. Every constructor sets it.
     */
    private final RecordRepository recordLoader;
    /**
     * Null when the presenter is built by the second or third constructor. Most callbacks check
     * for null before using it, and showButton then falls back to fallbackView.
     */
    private RecordInfoView recordDetailView;
    private final RecordView mainView;
    private DetailsRecordAdapter detailsAdapter;

    /**
     * Set only by the second constructor. It receives onCancel after most results and onAction
     * after availability arrives.
     */
    private RecordActionListener fallbackView;
    /**
     * Replaced by showRecord, loadRecordWithFormat and showRecord(RecordDetail). Action methods
     * such as onLoanRequested read it without a null check, so one of those must run first.
     */
    private Record record;
    private final HoldsModel holdsModel;
    /**
     * Created only by the first constructor, so openLearningExperience requires a presenter built
     * that way.
     */
    private BookClubModel bookClubModel;
    /**
     * Created only by the first constructor. fetchRecord calls checkFavorite, which uses it.
     */
    private FavoritesModel favoritesModel;

    private ImageRowAdapter imagesAdapter;
    private MagazineRecyclerAdapter magazineAdapter;
    private DetailsRecordAdapter copyDetailsAdapter;
    private TypeCarouselAdapter carouselAdapter;
    private SubjectRowAdapter subjectsAdapter;
    private AssociatedExperiencesRecyclerAdapter associatedAdapter;
    private PhysicalFascicleRecyclerAdapter fascicleAdapter;
    private PhysicalDescendientsRecyclerAdapter descendantsAdapter;

    /**
     * Set to true by updateButtons and checkHold when a local hold exists. buildCopyDetails reads
     * it to decide whether to add the wait-time row.
     */
    private boolean onHold = false;
    /**
     * Updated optimistically before the add or remove request is sent. showAction(FAVORITE) then
     * pushes the value to the view.
     */
    private boolean isFavorite = false;

    /**
     * The four has* flags feed setButtonsVisibility. hasDetails and hasCopyDetails are only ever
     * set to true, while hasExperiences and hasAssociated are recomputed on each
     * showRecord(RecordDetail).
     */
    private boolean hasDetails;
    private boolean hasCopyDetails;
    private boolean hasExperiences;
    private boolean hasAssociated;
    /**
     * Recomputed only when availability supplies a copy count; otherwise it keeps its previous
     * value. It suppresses the holds-queue and wait-time rows while a copy is free.
     */
    private boolean hasCopiesAvailable = false;

    /**
     * Holds either the id passed to loadRecordWithFormat or, for records with issue dates, the
     * newest issue date chosen in showRecord. Preview requests and updateButtons use it.
     */
    private String selectedFormat;
    /**
     * Null until showLibraryItems runs. getImageUrls iterates it.
     */
    private List<CatalogRecord> items;
    private final Context context;
    private StringListener magazineListener;
    private boolean issueDatesLoaded = false;
    /**
     * Parses issue dates written as a four-digit year, two-digit month and two-digit day with no
     * separators.
     */
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the month label shown on the first issue of each month in buildDateGroups.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(DateHelper.getMonthYearPattern());
    /**
     * Only the current user's own vote is stored here. When the user has not voted it stays at its
     * previous value, starting at 0, even though the view shows the mean.
     */
    private float rating = 0;
    /**
     * The library id from the most recent fetchRecord, reused by reloadRecord.
     */
    private String lastSourceId;

    /**
     * Full-screen variant: all UI updates go to the detail view, and all four models are created.
     */
    public RecordPresenter(RecordInfoView detailView,
                           RecordView mainView,
                           Context context) {
        this.recordDetailView = detailView;
        this.context = context;
        this.mainView = mainView;
        recordLoader = new RecordRepository();
        holdsModel = new HoldsModel();
        bookClubModel = new BookClubModel();
        favoritesModel = new FavoritesModel();
    }

    /**
     * Compact variant: recordDetailView stays null, so button choices reach
     * fallbackView.onPageChanged. The book club and favorites models are not created.
     */
    public RecordPresenter(RecordActionListener fallBackView, RecordView mainView, Context context) {
        this.mainView = mainView;
        this.fallbackView = fallBackView;
        this.context = context;
        recordLoader = new RecordRepository();
        holdsModel = new HoldsModel();
    }

    /**
     * Minimal variant with no detail or fallback view; only the repository and holds model exist.
     */
    public RecordPresenter(RecordView mainView, Context context) {
        this.context = context;
        this.mainView = mainView;
        recordLoader = new RecordRepository();
        holdsModel = new HoldsModel();
    }

    /**
     * Disposes the repository's outstanding requests so no further callbacks reach this
     * presenter's views.
     */
    public void cancelRequests() {
        if (recordLoader != null) {
            recordLoader.dispose();
        }
    }

    /**
     * Acts only when the configuration carries a non-empty book club URL. It requests a token and
     * then opens the club link in an external view, titled with the current record. Both outcomes
     * hide the detail view's loading indicator, so record and recordDetailView must be set.
     */
    public void openLearningExperience(String token) {

        AnalyticsTracker.getInstance().logEvent("EVENT_OPEN_LEARNING_EXPERIENCE");

        if (!AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl().isEmpty()) {
            bookClubModel.setBaseUrl(AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl());
            bookClubModel.requestToken(new BookClubContract.TokenCallback() {
                @Override
                public void onSuccess() {
                    recordDetailView.hideLoadingIndicator();
                    // The club id of the current record is appended as a query parameter; for
                    // example, an id of 42 adds "&clubId=42" to the token URL. The error path
                    // opens the token URL without it.
                    String url = AppUtils.getTokenInUrl() + "&clubId=" + record.getLearningExperienceId();
                    mainView.openExternalLinkView(url, record.getTitle());

                }

                @Override
                public void onError(String error) {
                    recordDetailView.hideLoadingIndicator();
                    String url = AppUtils.getTokenInUrl();
                    mainView.openExternalLinkView(url, record.getTitle());
                }
            });
        }
    }

    /**
     * Shows the loader and fetches again, passing lastSourceId as the library id, so the reload
     * targets the same library as the previous fetch.
     */
    public void reloadRecord(String source, String id) {
        recordDetailView.showLoadingIndicator();
        fetchRecord(source, lastSourceId);

    }

    /**
     * Does nothing when no user id is stored; no loader is hidden and no callback follows.
     * Otherwise it remembers the library id, requests details (answered through
     * showRecord(RecordDetail)) and checks the favorite state at the same time.
     */
    public void fetchRecord(final String id, final String idLibrary) {
        if (!AppPreferences.getInstance().getUserId().isEmpty()) {
            lastSourceId = idLibrary;
            recordLoader.loadRecordDetails(id, idLibrary, this);
            checkFavorite(id);
        }
    }

    /**
     * Also gated on a stored user id. Setting record before the request matters, because
     * showAvailability writes the availability counts into this object.
     */
    public void loadRecordWithFormat(final Record record, final String idLibrary) {
        if (!AppPreferences.getInstance().getUserId().isEmpty()) {
            this.record = record;
            selectedFormat = idLibrary;
            recordLoader.checkAvailabilityIssue(record.getRecordId(), idLibrary, this);
        }
    }

    /**
     * Asks the favorites service first. On error it logs and falls back to the local favorites
     * table keyed by record id, so the heart still reflects the last known local state.
     */
    public void checkFavorite(final String id) {
        favoritesModel.checkFavorite(id, new FavoritesModel.FavoriteCheckCallback() {
            @Override
            public void onCheckResult(boolean isFavorite) {
                RecordPresenter.this.isFavorite = isFavorite;
                recordDetailView.setFavorite(isFavorite);
            }

            @Override
            public void onError(String error) {
                timber.log.Timber.e(error);
                RecordPresenter.this.isFavorite = App.getDatabase().getFavoritesDao().findByRecordId(id) != null;
                recordDetailView.setFavorite(isFavorite);
            }
        });
    }


    /**
     * Pushes the record to the view, substituting empty strings for a null cover, title,
     * description and author. The download button appears only for records that are not free
     * downloads and have a valid label.
     */
    private void showRecord(Record record) {
        this.record = record;
        this.recordDetailView.showRecord(record);
        this.recordDetailView.setCover(record.getCoverImageUrl() != null ? record.getCoverImageUrl() : "");
        this.recordDetailView.setTitle(record.getTitle() != null ? record.getTitle() : "");
        this.recordDetailView.setDescription(record.getDescription() != null ? record.getDescription() : "");
        this.recordDetailView.setDownloadVisible(!record.isFreeDownload() && record.hasValidLabel());
        // Scorm records never show the preview button.
        this.recordDetailView.setPreviewVisible(!record.getCachedLibraryId().isScorm() ? record.hasPreview() : false);
        // The issue dates button shows exactly when issue dates are present.
        this.recordDetailView.setIssueDatesVisible(record.getAvailableIssueDates().size() > 0);
        if (record.getAvailableIssueDates().size() > 0) {
            // Sorts the record's own list in place, newest first, for strings in the
            // year-month-day form. The first entry then overwrites selectedFormat, and the author
            // line shows its relative date instead of the author.
            Collections.sort(record.getAvailableIssueDates(), Collections.reverseOrder());
            selectedFormat = record.getAvailableIssueDates().get(0);
            this.recordDetailView.setAuthor(AppUtils.formatRelativeDate(selectedFormat));
        } else {
            this.recordDetailView.setAuthor(record.getAuthor() != null ? record.getAuthor() : "");
        }
        // Icon priority is the explicit icon id, then the special format, then the cached library
        // format.
        if (record.getIconId() != null && !record.getIconId().isEmpty()) {
            this.recordDetailView.showFormatIcon(new BookFormat(record.getIconId()));
        } else if (record.getSpecialFormat() != null && !record.getSpecialFormat().isEmpty()) {
            this.recordDetailView.showFormatIcon(new BookFormat(record.getSpecialFormat()));
        } else {
            this.recordDetailView.showFormatIcon(record.getCachedLibraryId());
        }
        this.recordDetailView.showFooter(AppPreferences.getInstance().getFooterResponse());

        // Image records also load their library items; the answer arrives in showLibraryItems and
        // feeds the images adapter.
        if (record.getCachedLibraryId().isImage()) {
            recordLoader.loadLibraryRecord(record.getRecordId(), this);
        }
    }

    /**
     * True when the built key contains the marker case-insensitively, or when the record has a
     * non-empty external link. Either case gives a visualize button instead of loan actions.
     */
    private boolean hasVisualContent(Record record) {
        return (record.buildKey() != null && record.buildKey().toLowerCase().contains("tipo_imagen")) || (record.getExternalLink() != null && !record.getExternalLink().isEmpty());
    }

    /**
     * The first matching rule wins, in this order: already on loan locally, visual content, no
     * formats, available copies, cached hold, free download, known formats. When none match, no
     * button is set.
     */
    private void updateButtons(Record record, String idLibrary) {
        // Local loans and holds are keyed by record id plus an optional library suffix
        String idLibraryLabel = record.getRecordId() + (idLibrary != null && !idLibrary.isEmpty() ? "_" + idLibrary : "");
        if (new LibraryRepository().findBookByName(idLibraryLabel) != null) {
            showButton(ButtonView.ButtonType.ONLOAN.getValue());
        } else if (hasVisualContent(record)) {
            showButton(ButtonView.ButtonType.VISUALIZE.getValue());
        } else if (record.getFormats().size() == 0) {
            showButton(ButtonView.ButtonType.LOAN.getValue());
        } else if (record.getPosition() != null && record.getPosition() > 0) {
            showButton(ButtonView.ButtonType.LOAN.getValue());
        } else if (App.getDatabase().getHoldDao().getByRecordId(idLibraryLabel) != null) {
            onHold = true;
            showButton(ButtonView.ButtonType.CANCEL_HOLD.getValue());
        } else if (record.isFreeDownload()) {
            if (record.getLibraryIdFromLabel().isDigital()) {
                if (record.getLibraryIdFromLabel().isEpub()) {
                    showButton(ButtonView.ButtonType.DOWNLOAD_EPUB.getValue());
                } else if (record.getLibraryIdFromLabel().isPdf()) {
                    showButton(ButtonView.ButtonType.DOWNLOAD_PDF.getValue());
                } else {
                    showButton(ButtonView.ButtonType.DOWNLOAD.getValue());
                }
            } else {
                showButton(ButtonView.ButtonType.DOWNLOAD.getValue());
            }
        } else if (record.hasKnownFormats()) {
            // This branch decides the button asynchronously, only after checkHold's refresh
            // returns.
            checkHold(idLibraryLabel, false);
        }
    }

    /**
     * Refreshes holds from the service, passing the two numbers unchanged. On success it consults
     * the local hold table by label, not the returned list. With notUpdateView true only the
     * refresh happens. On error it only logs, leaving any button unchanged.
     */
    private void checkHold(final String idLibraryLabel, final boolean notUpdateView) {
        holdsModel.loadHolds(18, 0, new HoldsCallbacks.HoldsListCallback() {
            @Override
            public void onError(String error) {
                timber.log.Timber.e(new Throwable(error));
            }

            @Override
            public void onSuccess(List<Hold> holds) {
                if (!notUpdateView) {
                    if (App.getDatabase().getHoldDao().getByRecordId(idLibraryLabel) != null) {
                        onHold = true;
                        showButton(ButtonView.ButtonType.CANCEL_HOLD.getValue());
                    } else {
                        onHold = false;
                        showButton(ButtonView.ButtonType.HOLD.getValue());
                    }
                }
            }
        });
    }

    /**
     * Prefers the detail view. Without one, the value goes to fallbackView.onPageChanged; with
     * neither view, the choice is dropped.
     */
    private void showButton(int value) {
        if (recordDetailView != null) {
            recordDetailView.showLoanButton(value);
        } else if (fallbackView != null) {
            fallbackView.onPageChanged(value);
        }
    }

    /**
     * Also decides the action button as a side effect: digital records go through updateButtons,
     * and physical ones show visualize or silently refresh holds by the plain record id. Rows are
     * built in a fixed order: total copies, available, holds queue, wait time, checkouts, views.
     */
    public List<SeriesData> buildCopyDetails(Record record, boolean hasReports) {
        List<SeriesData> details = new ArrayList<>();
        if (!record.isPhysical()) {
            updateButtons(record, selectedFormat);
        } else if (hasVisualContent(record)) {
            showButton(ButtonView.ButtonType.VISUALIZE.getValue());
        } else {
            checkHold(record.getRecordId(), true);
        }
        // Following showAvailability, currentPage carries the total copy count. That row also
        // requires the copies preference.
        if (record.getCurrentPage() != null && AppPreferences.getInstance().isShowCopies()) {
            SeriesData copies = new SeriesData();
            copies.setTitle(context.getString(R.string.STRING_CATALOGUE_TOTAL_COPY));
            copies.setSeriesName(record.getCurrentPage().toString());
            details.add(copies);
        }
        // Following showAvailability, position carries the available copy count. A zero still adds
        // a row showing "0".
        if (record.getPosition() != null) {
            hasCopiesAvailable = record.getPosition() > 0;
            SeriesData available = new SeriesData();
            available.setTitle(context.getString(R.string.STRING_CATALOGUE_COPY_AVAILABLE));
            available.setSeriesName(record.getPosition().toString());
            details.add(available);

        }
        // Following showAvailability, lastPage carries the holds queue size. For example, 0
        // available and 3 queued adds a row "3"; with 2 available the row is skipped.
        if (record.getLastPage() != null && record.getLastPage() > 0 && !hasCopiesAvailable) {
            SeriesData holds = new SeriesData();
            holds.setTitle(context.getString(R.string.HOLDS));
            holds.setSeriesName(record.getLastPage().toString());
            details.add(holds);
        }
        // Because checkHold answers later, onHold here reflects only a local hold found
        // synchronously or an earlier refresh. The plural form follows the day count, so 1 picks
        // the singular resource.
        if (record.getRating() != null && record.getRating() > 0 && onHold && !hasCopiesAvailable) {
            SeriesData wait = new SeriesData();
            wait.setTitle(context.getString(R.string.STRING_CATALOGUE_WAIT_TIME));
            wait.setSeriesName(context.getResources().getQuantityString(R.plurals.STRING_RECORD_NUMBER_DAY, record.getRating(), record.getRating()));
            details.add(wait);

        }
        // Checkout and view counts need both their own preference and the hasReports flag from the
        // availability response.
        if (record.getTotalCheckouts() != null && AppPreferences.getInstance().isShowTotalCheckouts() && hasReports) {
            SeriesData copies = new SeriesData();
            copies.setTitle(context.getString(R.string.STRING_CATALOGUE_TOTAL_CHECKOUT));
            copies.setSeriesName(record.getTotalCheckouts().toString());
            details.add(copies);
        }
        if (record.getTotalViews() != null && AppPreferences.getInstance().isShowResourceTotalViews() && hasReports) {
            SeriesData visits = new SeriesData();
            visits.setTitle(context.getString(R.string.STRING_CATALOGUE_TOTAL_VISIT));
            visits.setSeriesName(record.getTotalViews().toString());
            details.add(visits);
        }

        if (details.size() > 0) {
            hasCopyDetails = true;
        }
        return details;
    }

    /**
     * Builds rows in a fixed order. Publisher, collection and audience are marked selected and
     * carry a search key prefix, which lets them act as facet searches; the remaining rows carry
     * neither.
     */
    public List<SeriesData> buildDetails(Record record) {
        List<SeriesData> details = new ArrayList<>();
        if (record.getPublisher() != null && !record.getPublisher().isEmpty()) {
            SeriesData publisher = new SeriesData();
            publisher.setTitle(context.getString(R.string.REUSABLE_KEY_PUBLISHER));
            publisher.setSeriesName(record.getPublisher());
            publisher.setSelected(true);
            publisher.setSeriesKey("publisher:");
            details.add(publisher);
        }

        // A collection value of length 0 or 1 is skipped, not just an empty one.
        if (record.getSeries() != null && record.getSeries().length() > 1) {
            SeriesData collection = new SeriesData();
            collection.setTitle(context.getString(R.string.REUSABLE_KEY_COLLECTION));
            collection.setSeriesName(record.getSeries());
            collection.setSelected(true);
            collection.setSeriesKey("490$a_txt:");
            details.add(collection);
        }
        if (record.getGradeLevel() != null && !record.getGradeLevel().isEmpty()) {
            SeriesData audience = new SeriesData();
            audience.setTitle(context.getString(R.string.REUSABLE_KEY_AUDIENCE));
            audience.setSeriesName(record.getGradeLevel());
            audience.setSelected(true);
            audience.setSeriesKey("524$a_txt:");
            details.add(audience);
        }
        if (record.getPublicationDate() != null && !record.getPublicationDate().isEmpty()) {
            SeriesData year = new SeriesData();
            year.setTitle(context.getString(R.string.REUSABLE_KEY_PUBLISHING_YEAR));
            // Shows only the first four characters as the year, and a shorter value is shown
            // whole.
            year.setSeriesName(record.getPublicationDate().substring(0, Math.min(4, record.getPublicationDate().length())));
            details.add(year);

        }
        // A value of a single space counts as missing. Otherwise the code is turned into a display
        // name by AppUtils.getLanguageName.
        if (record.getLanguage() != null && !record.getLanguage().isEmpty() && !record.getLanguage().equals(" ")) {
            SeriesData language = new SeriesData();
            language.setTitle(context.getString(R.string.REUSABLE_KEY_LANGUAGE));

            language.setSeriesName(AppUtils.getLanguageName(record.getLanguage()));

            details.add(language);
        }

        // Not shown for LeFormat records, matching rateRecord, which sends no rating URL for
        // them.
        if (record.getIsbn() != null && !record.getIsbn().isEmpty() && record.getCachedLibraryId() != null && !record.getCachedLibraryId().isLeFormat()) {
            SeriesData isbn = new SeriesData();
            isbn.setTitle(context.getString(R.string.REUSABLE_KEY_ISBN));
            isbn.setSeriesName(record.getIsbn());
            details.add(isbn);
        }
        if (record.getFileType() != null && !record.getFileType().isEmpty()) {
            SeriesData type = new SeriesData();
            type.setTitle(context.getString(R.string.REUSABLE_KEY_TYPE));

            type.setSeriesName(record.getFileType());

            details.add(type);
        }

        if (record.getFileSize() != null && !record.getFileSize().isEmpty()) {
            SeriesData size = new SeriesData();
            size.setTitle(context.getString(R.string.REUSABLE_KEY_SIZE));

            size.setSeriesName(record.getFileSize());

            details.add(size);
        }
        if (details.size() > 0) {
            hasDetails = true;
        }
        return details;
    }

    /**
     * Lazy getters return one adapter instance per presenter, so later setDetails calls replace
     * the rows of the list already shown.
     */
    public DetailsRecordAdapter getDetailsAdapter() {
        if (detailsAdapter == null) {
            detailsAdapter = new DetailsRecordAdapter(this);
        }
        return detailsAdapter;
    }

    public SubjectRowAdapter getSubjectsAdapter() {
        if (subjectsAdapter == null) {
            subjectsAdapter = new SubjectRowAdapter(this);
        }
        return subjectsAdapter;
    }

    /**
     * A separate instance from the details adapter, so copy rows and bibliographic rows never
     * overwrite each other.
     */
    public DetailsRecordAdapter getCopyDetailsAdapter() {
        if (copyDetailsAdapter == null) {
            copyDetailsAdapter = new DetailsRecordAdapter(this);
        }
        return copyDetailsAdapter;
    }

    public TypeCarouselAdapter getCarouselAdapter() {
        if (carouselAdapter == null) {
            carouselAdapter = new TypeCarouselAdapter(this);
        }
        return carouselAdapter;
    }

    public ImageRowAdapter getImagesAdapter() {
        if (imagesAdapter == null) {
            imagesAdapter = new ImageRowAdapter();
        }
        return imagesAdapter;
    }

    /**
     * The listener is stored and used only on the first call; later arguments are ignored.
     * showAvailability calls this with the stored field, so if it runs first the adapter is
     * created with a null listener.
     */
    public MagazineRecyclerAdapter getMagazineAdapter(StringListener magazineListener) {
        if (magazineAdapter == null) {
            this.magazineListener = magazineListener;
            magazineAdapter = new MagazineRecyclerAdapter(magazineListener);
        }
        return magazineAdapter;
    }

    /**
     * Like the other listener-taking getters, the argument matters only on the first call.
     */
    public PhysicalFascicleRecyclerAdapter getFascicleAdapter(StringActionListener fascicleListener) {
        if (fascicleAdapter == null) {
            fascicleAdapter = new PhysicalFascicleRecyclerAdapter(fascicleListener);
        }
        return fascicleAdapter;
    }

    public PhysicalDescendientsRecyclerAdapter getDescendantsAdapter(StringActionListener descendantsListener) {
        if (descendantsAdapter == null) {
            descendantsAdapter = new PhysicalDescendientsRecyclerAdapter(descendantsListener);
        }
        return descendantsAdapter;
    }

    /**
     * A successful checkout marks the button as on loan, closes the compact view and switches the
     * main view to the bookshelf.
     */
    @Override
    public void onCheckoutDone() {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (recordDetailView != null) {
            recordDetailView.setLoanButtonType(ButtonView.ButtonType.ONLOAN.getValue());
        }
        if (fallbackView != null) {
            fallbackView.onCancel();
        }
        mainView.showBookshelf();
    }

    /**
     * Uses the same three-way dialog choice as showActionMessage, applied to a fixed resource
     * message, and then refreshes section visibility.
     */
    @Override
    public void onRecordMissing() {
        String errorMsg = App.getStringResource(R.string.ERROR_CANCEL_HOLD);
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (fallbackView != null) {
            fallbackView.onCancel();
        }
        if (!CookieHelper.isNetworkAvailable()) {
            mainView.showConfirmDialogView(App.getStringResource(R.string.STRING_CONNECTION_ERROR_DETECTED), false);
        } else if (errorMsg.contains("Unable to resolve host")) {
            mainView.showConfirmDialogView(App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR), false);
        } else {
            // The second argument is true when the view reports the record not compatible or the
            // message contains the no-available text.
            mainView.showConfirmDialogView(errorMsg, (recordDetailView != null && recordDetailView.isNotCompatible()) || errorMsg.contains(App.getStringResource(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE)));
        }
        updateSectionVisibility();

    }

    @Override
    public void onRecordHidden() {
        this.recordDetailView.hideLoadingIndicator();
        this.recordDetailView.showMessage(context.getString(R.string.ERROR_EXTERNAL_LINK));
    }

    /**
     * Digital records with a detail view switch to cancel-hold. Physical records reload their
     * physical resource so copy details refresh. The bookmarks screen is shown in every case.
     */
    public void onCheckoutHold() {
        if (recordDetailView != null && !record.isPhysical()) {
            recordDetailView.setLoanButtonType(ButtonView.ButtonType.CANCEL_HOLD.getValue());
        } else if (record.isPhysical()) {
            recordLoader.loadPhysicalResource(record.getRecordId(), this);
        }
        mainView.showBookmarks();
    }

    public void registerImageView(String key) {
        recordLoader.registerImage(record.getRecordId(), key);
    }

    public void registerExternalView(String key) {
        recordLoader.registerExternal(record.getRecordId(), key);
    }

    /**
     * Results of this and the following request methods arrive through this presenter's
     * RecordListener callbacks, which hide the loader again.
     */
    public void onReserveRequested(String formatId) {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.placeHold(record.getRecordId(), formatId, this);
    }

    public void onLoanRequested(String formatId) {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.checkoutRecord(record, formatId, this);
    }

    /**
     * Places a hold on a specific copy id, not the current record, and passes no format.
     */
    public void onCopyHoldRequested(String recordId) {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.placeHold(recordId, null, this);
    }

    public void onCopyHoldCancelRequested(String recordId) {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.cancelHold(recordId, this);
    }

    public void onExternalLinkRequested() {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.loadExternalLink(record.getRecordId(), this);
    }

    public void onCancelHoldRequested() {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.cancelHold(record.getRecordId(), this);
    }

    /**
     * selectedFormat may be an issue date chosen in showRecord rather than a format id.
     */
    public void onPreviewRequested() {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        recordLoader.loadPreview(record.getRecordId(), selectedFormat, this);
    }

    /**
     * Borrowable records open the loan dialog, which asks for confirmation when the label code
     * contains ".epub". Other records get the not-compatible dialog, and a null record does
     * nothing.
     */
    public void onReadRequested() {
        if (record != null) {
            if (record.isBorrowable()) {
                boolean needConfirmation = record.getLabel() != null && record.getLabel().getCode().contains(".epub");
                mainView.showLoanDialog(record, needConfirmation);
            } else {
                recordDetailView.showNotCompatibleDialog();
            }
        }
    }

    /**
     * The flag flips before the request, so showAction(FAVORITE) reports the intended state. The
     * loader is shown even when no record is loaded.
     */
    public void onFavoriteAdded() {
        recordDetailView.showLoadingIndicator();
        isFavorite = true;
        if (record != null) {
            recordLoader.addFavorite(record.getRecordId(), this);
        }
    }

    public void onFavoriteRemoved() {
        recordDetailView.showLoadingIndicator();
        isFavorite = false;
        recordLoader.removeFavorite(record.getRecordId(), this);
    }

    /**
     * Clicking an associated experience asks the detail view to open that record by id.
     */
    public AssociatedExperiencesRecyclerAdapter getAssociatedAdapter() {
        if (associatedAdapter == null) {
            associatedAdapter = new AssociatedExperiencesRecyclerAdapter();

            associatedAdapter.setListener(associatedRecord -> onAssociatedClicked(associatedRecord));
        }
        return associatedAdapter;
    }

    /**
     * Returns image URLs in item order. It requires showLibraryItems to have run, because items is
     * null before that.
     */
    public List<String> getImageUrls() {
        List<String> names = new ArrayList<>();
        for (CatalogRecord item : items) {
            names.add(item.getImageUrl());
        }

        return names;
    }

    public boolean hasLoadedData() {
        return recordLoader.canReadPhysical();
    }

    public float getRating() {
        return rating;
    }

    /**
     * Sharing a record is offered when the library's configuration shows the social icons.
     */
    public boolean isShareEnabled() {
        return AppPreferences.getInstance().getConfigurationResponse().getShowSocialIcons();
    }

    /**
     * Section buttons reflect the has* flags accumulated so far; without a detail view nothing
     * happens.
     */
    private void updateSectionVisibility() {
        if (recordDetailView != null) {
            recordDetailView.setButtonsVisibility(hasDetails, hasCopyDetails, hasExperiences, hasAssociated);
        }
    }

    private void refreshCarousels() {
        recordDetailView.refreshCarousels();
    }

    public void reloadRecordFromListener(String recordId, String idLibrary) {
        reloadRecord(recordId, idLibrary);
    }

    @Override
    public void onPairAction(String subject, String facet) {
        mainView.searchByFacet(subject, facet);

    }

    /**
     * Shows the summary record at once, then requests full details, whose callback replaces record
     * with a new instance.
     */
    public void loadRecordFormat(Record item, String idLibrary) {
        showRecord(item);
        fetchRecord(item.getRecordId(), idLibrary);
    }

    /**
     * A null message becomes the generic error. When offline the connection message is shown, and
     * a host-resolution failure is replaced by the generic error. Otherwise the raw message is
     * shown, with the second flag true when the view reports incompatibility or the message
     * contains the not-available text.
     */
    @Override
    public void showActionMessage(String message, RecordContract.RecordAction action) {
        if (message == null) {
            message = App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (fallbackView != null) {
            fallbackView.onCancel();
        }
        if (!CookieHelper.isNetworkAvailable()) {
            mainView.showConfirmDialogView(App.getStringResource(R.string.STRING_CONNECTION_ERROR_DETECTED), false);
        } else if (message.contains("Unable to resolve host")) {
            mainView.showConfirmDialogView(App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR), false);
        } else {
            mainView.showConfirmDialogView(message, (recordDetailView != null && recordDetailView.isNotCompatible()) || message.contains(App.getStringResource(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE)));
        }
        updateSectionVisibility();
    }

    /**
     * Hides the loader only while no record has been loaded yet.
     */
    @Override
    public void onLoadStarted() {
        if (record == null && mainView != null) {
            recordDetailView.hideLoadingIndicator();
        }
    }

    /**
     * Every action first clears the loader and closes the compact view; then the follow-up depends
     * on the action.
     */
    @Override
    public void showAction(RecordContract.RecordAction action) {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (fallbackView != null) {
            fallbackView.onCancel();
        }
        if (action == RecordContract.RecordAction.FAVORITE) {
            if (recordDetailView != null) {
                recordDetailView.setFavorite(isFavorite);
            }
        } else if (action == RecordContract.RecordAction.CANCEL_HOLD) {
            // A physical cancellation reloads the physical resource and keeps the loader until it
            // returns. A digital one switches straight to the hold button, leaving onHold
            // unchanged.
            if (record.isPhysical()) {
                if (recordDetailView != null) {
                    recordDetailView.showLoadingIndicator();
                }
                recordLoader.loadPhysicalResource(record.getRecordId(), this);
            } else {
                showButton(ButtonView.ButtonType.HOLD.getValue());
            }
        } else if (action == RecordContract.RecordAction.CHECKOUT_HOLD) {
            onCheckoutHold();
        }
    }

    /**
     * A null detail is ignored. Otherwise it builds a new Record, fills the header, then
     * initialises the lists before their adapters receive rows.
     */
    @Override
    public void showRecord(RecordDetail recordDetail) {
        if (recordDetail != null) {
            this.record = new Record(recordDetail);
            this.showRecord(record);
            recordDetailView.initLists();
            getDetailsAdapter().setDetails(buildDetails(record));

            // Copies the subject list, so adding the simultaneous-use label below does not change
            // the record's own subjects.
            List<String> subjects = new ArrayList<>(record.getSubjects());
            List<RecordSummary> associated = record.getAssociatedExperiences() != null ? record.getAssociatedExperiences() : new ArrayList<RecordSummary>();
            // The label appears for completed pay-per-use licences or pay-per-checkout records,
            // unless a boolean resource hides it.
            boolean showSimultaneousUse = (recordDetail.isPpuLicenseComplete() || recordDetail.getPayPerCheckout()) && !App.getBooleanResource(R.bool.hiddenSimultaneousUse);
            if (showSimultaneousUse) {
                subjects.add(App.getStringResource(R.string.REUSABLE_KEY_SIMULTANEOUS_USE));
            }
            hasExperiences = subjects.size() > 0;
            hasAssociated = associated.size() > 0;
            getSubjectsAdapter().setSubjects(subjects);
            getAssociatedAdapter().setItems(associated);
            updateSectionVisibility();
            if (fallbackView != null) {
                fallbackView.onCancel();
            }
        }
    }

    private void onAssociatedClicked(RecordSummary recordSummary) {
        this.recordDetailView.openRecord(recordSummary.getRecordId());
    }

    /**
     * Ignores a null response or one without a record id. It writes the counts into the current
     * record, rebuilds the copy rows (which also picks the button), fills the issue list once, and
     * tells the compact view through onAction.
     */
    @Override
    public void showAvailability(AvailabilityResponse availability, boolean hasReports) {
        if (availability != null && availability.getRecordId() != null) {
            record.setPosition(availability.getAvailableCopies());
            record.setCurrentPage(availability.getTotalCopies());
            record.setTotalPagesValue(availability.getNotifiedHolds());
            record.setRatingValue(availability.getEstimatedWait());
            record.setFormats(availability.getFormats());
            record.setAvailableIssueDates(availability.getAvailableIssueDates());
            record.setLastPage(availability.getHoldsQueueSize());

            // The lazy getter never returns null, so this check always passes.
            if (getCopyDetailsAdapter() != null) {

                getCopyDetailsAdapter().setDetails(buildCopyDetails(record, hasReports));
            }

            // issueDatesLoaded limits filling the issue list to the first availability response for
            // this presenter.
            if (getMagazineAdapter(magazineListener) != null && !issueDatesLoaded && availability.getAvailableIssueDates() != null) {
                getMagazineAdapter(magazineListener).setItems(buildDateGroups(availability.getAvailableIssueDates()));
                issueDatesLoaded = true;
            }
            if (fallbackView != null) {
                fallbackView.onAction();
            }
            updateSectionVisibility();

        }
    }

    /**
     * Walks the user votes and stops at the first whose user id matches the stored one, ignoring
     * case. Only when none match does the view show the mean.
     */
    @Override
    public void showRating(RatingResponse ratingResponse) {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (ratingResponse != null) {
            // The current user's own vote takes precedence over the mean rating
            for (RatingResponse.RatingVote ratingVote : ratingResponse.getUserVotes()) {
                if (ratingVote.getUserId().equalsIgnoreCase(AppPreferences.getInstance().getUserId())) {
                    recordDetailView.setRatingValue(ratingVote.getVote());
                    rating = ratingVote.getVote();
                    return;
                }
            }
            recordDetailView.setRatingValue(ratingResponse.getMean());
        }
    }

    /**
     * Sorts the given list in place, ascending, and makes one row per date. A row is active and
     * labelled when its month differs from the previous row's month. For example, two dates in one
     * month followed by one in the next labels the first and third rows.
     */
    private List<RecordAttribute> buildDateGroups(List<String> originalDates) {
        Collections.sort(originalDates);
        List<RecordAttribute> dates = new ArrayList<>();
        int lastMonth = -1;
        Calendar calendar = Calendar.getInstance();

        for (String date : originalDates) {
            RecordAttribute service;
            try {
                calendar.setTime(apiDateFormat.parse(date));
                service = new RecordAttribute(date);
                if (calendar.get(Calendar.MONTH) != lastMonth) {
                    service.setActive(true);
                    service.setLabel(displayDateFormat.format(calendar.getTime()));
                }
                lastMonth = calendar.get(Calendar.MONTH);
                dates.add(service);

            } catch (ParseException e) {
                // An unparsable date ends the loop, returning only the rows built before it.
                return dates;
            }
        }
        return dates;
    }

    /**
     * The non-empty result is launched as content: encrypted or free formats open in the reader,
     * everything else in the player titled with the record. A null or empty result only hides the
     * loader.
     */
    @Override
    public void showMessage(String results) {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
        }
        if (results != null && !results.isEmpty()) {
            if (record.getCachedLibraryId() != null && record.getCachedLibraryId().toString() != null && (record.getCachedLibraryId().isEncrypted() || record.getCachedLibraryId().isFree())) {
                new NubeReaderIntent(App.getCurrentActivity(), results).launch();
            } else {
                new NubePlayerIntent(App.getCurrentActivity(), record.getTitle(), results).launch();
            }
        }
    }

    /**
     * Physical copy details are shown only with a detail view; the compact view is simply closed.
     */
    @Override
    public void showHoldResult(RecordInfo recordInfo) {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
            if (recordInfo != null) {
                recordDetailView.showPhysicalDetails(recordInfo);
            }
        }
        if (fallbackView != null) {
            fallbackView.onCancel();
        }

    }

    @Override
    public void showLibraryItems(List<CatalogRecord> items) {
        this.items = items;
        getImagesAdapter().setImages(this.items);
    }

    /**
     * Empty lists add nothing. Each non-empty call appends another carousel rather than replacing
     * one, and a type outside the three cases keeps an empty title.
     */
    @Override
    public void showRecommendations(List<RecordBrief> recordBriefs, RecommendationType recommendationType) {
        if (recordBriefs.size() > 0) {
            String recommendationTitle = "";
            switch (recommendationType) {

                case ALSO_BOUGHT:
                    recommendationTitle = context.getString(R.string.STRING_OTHER_USERS_ALSO_BOUGHT);
                    break;
                case ALSO_VIEWED:
                    recommendationTitle = context.getString(R.string.STRING_OTHER_USERS_ALSO_VIEWED);
                    break;
                case RECOMMENDATIONS:
                    recommendationTitle = context.getString(R.string.STRING_RECOMMENDATIONS_FOR_USER);
                    break;
            }
            getCarouselAdapter().addCarousel(new RecordGroup(recordBriefs, recommendationTitle));
            refreshCarousels();
        }
    }

    /**
     * Without a detail view the link is not opened.
     */
    @Override
    public void showExternalLink(ExternalLinkResponse externalLinkResponse) {
        if (recordDetailView != null) {
            recordDetailView.hideLoadingIndicator();
            this.recordDetailView.openExternalLink(externalLinkResponse.getExternalLink());
        }
    }

    @Override
    public void onRecordSelected(RecordBrief record) {
        mainView.openUrlView(record.getRecordId());
    }

    /**
     * LeFormat records send an empty rating URL with the library flag set; all others send the
     * ISBN. The new value reaches the view through showRating.
     */
    public void rateRecord(int rating) {
        if (recordDetailView != null) {
            recordDetailView.showLoadingIndicator();
        }
        boolean isLibrary = record.getCachedLibraryId() != null && record.getCachedLibraryId().isLeFormat();

        String rateUrl = "";
        if (!isLibrary) {
            rateUrl = record.getIsbn();
        }
        recordLoader.postRating(record.getRecordId(), rateUrl, isLibrary, rating, this);
    }
}
