/*
 * Shows one catalogue record's detail screen and passes user actions to a RecordPresenter, which
 * calls back through the RecordInfoView methods to fill the title, cover, lists, buttons and
 * footer. onAttach reads the record, its id and visit data from the parent fragment's arguments
 * and takes the parent as the RecordView listener. onCreateView then binds the views, builds the
 * presenter and starts loading through initRecord. On phones a double tap on the cover moves a
 * guideline to enlarge it; on tablets a separate guideline follows the scroll position up to a
 * threshold measured after the carousel lays out. State such as the record, the physical item
 * lists and the favourite flag is filled by presenter callbacks and read later by click handlers.
 */
package velvitro.reader.record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.transition.TransitionManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.galleryImages.view.intent.GalleryIntent;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.record.view.widget.RatingDialogFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.click.DebouncedClickListener;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

/**
 * Fragment side of the record screen; views are bound by ButterKnife in onCreateView, so every
 * bound field is null before that call.
 */
public class RecordInfoFragment extends BaseFragment implements RecordInfoView {

    @BindView(R.id.btnLoan)
    ButtonView btnLoan;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.txtAutor)
    AppCompatTextView txtAutor;
    @BindView(R.id.txtSubjetcs)
    AppCompatTextView txtSubjetcs;
    @BindView(R.id.txtDescription)
    AppCompatTextView txtDescription;
    @BindView(R.id.imgCover)
    ThumbnailImageView imgCover;
    @BindView(R.id.copys_recycle_view)
    RecyclerView mAvailabilityRecyclerView;
    @BindView(R.id.details_recycle_view)
    RecyclerView mDetailsRecyclerView;
    @BindView(R.id.constraintGroup)
    ConstraintLayout constraintGroup;
    @BindView(R.id.guide_bottom_buttons)
    Guideline mGuideBottomButtons;
    @BindView(R.id.subjetcs_recycle_view)
    RecyclerView mSubjetcsRecyclerView;
    @BindView(R.id.btnPreview)
    ButtonView btnPreview;
    @BindView(R.id.txtDownload)
    AppCompatTextView txtDownload;
    @BindView(R.id.btnDownload)
    AppCompatTextView btnDownload;
    @BindView(R.id.iconBook)
    AppCompatImageView iconBook;
    @BindView(R.id.rvCarousel)
    RecyclerView mCarousel;
    @BindView(R.id.btnIssueDates)
    AppCompatTextView btnIssueDates;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.wbFooter)
    WebView wbFooter;

    /**
     * Bound from resources but not read by the code here.
     */
    @BindString(R.string.REUSABLE_DATA_EMPTY)
    String mEmptyLabel;

    @BindView(R.id.physicalFragment)
    PhysicalFrameView physicalFrameView;
    @BindView(R.id.btnShowPhysical)
    AppCompatTextView btnShowPhysical;
    @BindView(R.id.btnShowPhysicalMagazine)
    AppCompatTextView btnShowPhysicalMagazine;
    @BindView(R.id.btnShowPhysicalDescendients)
    AppCompatTextView btnShowPhysicalDescendients;

    @BindView(R.id.carrousel_images)
    RecyclerView mCarrouselImages;

    @BindView(R.id.rvAssociatedExperiences)
    RecyclerView rvAssociatedExperiences;

    @BindView(R.id.tvPromptLeaningExperience)
    AppCompatTextView tvPromptLeaningExperience;

    @BindString(R.string.app_name)
    String mTitleApp;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.viewSeparate3)
    View viewSeparate3;

    /**
     * Parent fragment when it implements RecordView, set in onAttach; stays null otherwise, and
     * most navigation calls go through it.
     */
    private RecordView listener;
    /**
     * Record passed in the parent's arguments or later delivered by showRecord; several click
     * paths read it without a null check, so they need it set first.
     */
    private Record record;
    /**
     * Built in onAttach and built again in onCreateView, so the adapters and callbacks used by the
     * lists come from the second instance.
     */
    private RecordPresenter presenter;
    /**
     * True while the cover is enlarged; each double tap flips it and picks the guideline offset to
     * apply.
     */
    private boolean coverExpanded = false;
    /**
     * Lazily cloned from constraintGroup on the first double tap and reused after that, so it
     * keeps the constraints as they were at that moment.
     */
    private androidx.constraintlayout.widget.ConstraintSet constraintSet;
    private androidx.transition.ChangeBounds boundsTransition;
    /**
     * Phone-only resting position of the cover guideline, 45% of the screen height; the expanded
     * position adds an offset to it.
     */
    private int guidelineBegin;
    private boolean notCompatible = false;
    /**
     * These three lists are kept only when the matching RecordInfo list is non-empty, and are read
     * later by the "show more" buttons and item lookups.
     */
    private List<RecordInfo.HoldItem> physicalItems;
    private List<RecordInfo.PhysicalFascicle> magazineItems;
    private List<RecordInfo.DescendantRecord> descendantItems;
    private String recordId;
    /**
     * Visit data from the parent's arguments, forwarded to the presenter when the record is loaded
     * or fetched.
     */
    private String registerVisit;
    private boolean recordIsEpub;
    /**
     * Reused by buildShareText, which overwrites the same three keys on every share.
     */
    HashMap<String, String> params = new HashMap<>();
    @BindString(R.string.app_name)
    String appName;
    private boolean favorite;
    private Menu menu;
    private boolean issueDatesVisible;

    /**
     * Found only on tablets running Android M or later; null elsewhere, and only the scroll
     * listener touches it.
     */
    private androidx.constraintlayout.widget.Guideline tabletGuideline;
    /**
     * Largest scroll offset for which the tablet guideline still follows the scroll; measured in
     * refreshCarousels and 0 until then.
     */
    private int scrollThreshold = 0;
    /**
     * URL of the cover last sent to Glide; starts empty so the first non-empty URL always differs
     * and gets loaded.
     */
    private String coverUrl = "";

    public static RecordInfoFragment newInstance() {
        return new RecordInfoFragment();
    }

    /**
     * Resource switch that must be true, together with the presenter's flag, for the copies list
     * to appear.
     */
    @BindBool(R.bool.hasRecordCopyAvailable)
    boolean hasRecordCopyAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_record_info, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // Puts the screen in its loading state with no title; setTitle later calls showLoading
        // again with the real title.
        showLoading("");
        // Replaces the presenter made in onAttach, now with the hosting activity.
        presenter = new RecordPresenter(this, listener, activity);

        if (!AppUtils.isTablet()) {
            // Example: with a screen height of 2000 px the guideline begins at round(900.0) = 900
            // px.
            guidelineBegin = (int) Math.round(App.getScreenHeight() * 0.45);

            Guideline guideline = rootView.findViewById(R.id.guideline);
            if (guideline != null) {
                guideline.setGuidelineBegin(guidelineBegin);
                // Registered here and again at the setupCoverClick call below; the second call
                // replaces this listener, so one handler remains.
                setupCoverClick();
            }
        } else {
            // View.setOnScrollChangeListener exists only from API 23, so older tablets get no
            // scroll-driven guideline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tabletGuideline = rootView.findViewById(R.id.guideTablet);
                bindScrollListener();
            }
            // Forces the root view to the full screen width once layout reveals a different
            // measured width.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (rootView.getMeasuredWidth() != App.getScreenWidth()) {
                                // The cast requires the parent container to give FrameLayout
                                // layout params.
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                                lp.width = App.getScreenWidth();
                                rootView.setLayoutParams(lp);
                                // The listener removes itself only after a width mismatch was
                                // corrected; while the widths match it stays registered and runs
                                // on each layout pass.
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
        AnalyticsTracker.getInstance().logEvent("event_book_record");
        setupCoverClick();
        // Must run after the presenter exists, since it hands the record or id to it.
        initRecord();

        // Uses the configured book club name as the prompt, falling back to the generic
        // learning-experience string when that name is empty.
        tvPromptLeaningExperience.setText(
                AppPreferences.getInstance().getConfigurationResponse().getBookClubName().isEmpty() ?
                        getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCE) :
                        AppPreferences.getInstance().getConfigurationResponse().getBookClubName()
        );

        return rootView;
    }

    @OnTouch(R.id.rating)
    public void onClickRating(MotionEvent event) {
        // Only the finger-up event opens the dialog, so one tap opens one dialog instead of one
        // per touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RatingDialogFragment ratingDialog = RatingDialogFragment.newInstance(presenter.getRating());
            // A chosen rating is shown on the bar at once and then sent to the presenter.
            ratingDialog.setRatingListener(rating -> applyRating(rating));
            ratingDialog.show();
        }
    }

    private void applyRating(int rating) {
        ratingBar.setRating(rating);
        this.presenter.rateRecord(rating);
    }

    public void bindScrollListener() {
        // The explicit cast picks View's scroll listener type for the lambda; only called on API
        // 23 or later.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrolled(view, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    private void onScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // While scrollThreshold is still 0 (before refreshCarousels's layout pass on tablets),
        // no scroll position passes this check, so the guideline stays put.
        if (scrollY < scrollThreshold)
            tabletGuideline.post(() -> moveGuideline(scrollY));
    }

    private void moveGuideline(int update) {
        tabletGuideline.setGuidelineBegin(update);
    }

    @Override
    public void initLists() {
        // Each list is set up only if the layout contains it; disabling nested scrolling makes the
        // lists move with the outer NestedScrollView instead of scrolling on their own.
        if (mDetailsRecyclerView != null) {
            // Details and copies are shown as two-column grids.
            mDetailsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mDetailsRecyclerView.setAdapter(presenter.getDetailsAdapter());
            mDetailsRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mAvailabilityRecyclerView != null) {
            mAvailabilityRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAvailabilityRecyclerView.setAdapter(presenter.getCopyDetailsAdapter());
            mAvailabilityRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mCarousel != null) {
            mCarousel.setLayoutManager(new CustomLinearLayoutManager(activity));
            mCarousel.setAdapter(presenter.getCarouselAdapter());
            mCarousel.setNestedScrollingEnabled(false);
        }
        if (mSubjetcsRecyclerView != null) {
            // Subjects and associated experiences use a flexbox layout, so chips wrap onto new
            // lines as they run out of width.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
            manager.setFlexDirection(0);
            manager.setJustifyContent(0);
            mSubjetcsRecyclerView.setLayoutManager(manager);
            mSubjetcsRecyclerView.setAdapter(presenter.getSubjectsAdapter());
            mSubjetcsRecyclerView.setNestedScrollingEnabled(false);
        }
        if (rvAssociatedExperiences != null) {
            FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
            manager.setFlexDirection(0);
            manager.setJustifyContent(0);
            rvAssociatedExperiences.setLayoutManager(manager);
            rvAssociatedExperiences.setAdapter(presenter.getAssociatedAdapter());
            rvAssociatedExperiences.setNestedScrollingEnabled(false);
        }
        if (mCarrouselImages != null) {
            // Image carousel scrolls sideways, unlike the vertical carousel above.
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mCarrouselImages.setLayoutManager(manager);
            mCarrouselImages.setAdapter(presenter.getImagesAdapter());
            mCarrouselImages.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public boolean isNotCompatible() {
        // Read by the presenter and by the author click handler, which ignores taps while this is
        // true.
        return notCompatible;
    }

    @Override
    public void showNotCompatibleDialog() {
        // -1 is passed as the dialog title, and the only button just closes the dialog.
        showResDialog(-1, R.string.FREE_DOWNLOAD_NOT_COMPATIBLE, R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void showPhysicalDetails(RecordInfo recordInfo) {
        // Holds show the physical frame, and the "show all" button appears only with more than
        // three holds, e.g. 4 holds show it and 3 do not.
        if (recordInfo.getHolds() != null && recordInfo.getHolds().size() > 0) {
            physicalItems = recordInfo.getHolds();
            physicalFrameView.setVisibility(View.VISIBLE);
            btnShowPhysical.setVisibility(recordInfo.getHolds().size() > 3 ? View.VISIBLE : View.GONE);
            physicalFrameView.setItems(physicalItems, this);
        }
        // Fascicles and descendants only show their buttons; their lists open when those buttons
        // are tapped.
        if (recordInfo.getPhysicalFascicles() != null && recordInfo.getPhysicalFascicles().size() > 0) {
            magazineItems = recordInfo.getPhysicalFascicles();
            btnShowPhysicalMagazine.setVisibility(View.VISIBLE);
        }
        if (recordInfo.getDescendants() != null && recordInfo.getDescendants().size() > 0) {
            descendantItems = recordInfo.getDescendants();
            btnShowPhysicalDescendients.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhysicalItemInfo(String itemId) {
        // Needs physicalItems from showPhysicalDetails; the first hold whose record id equals
        // itemId is opened, and no match does nothing.
        for (RecordInfo.HoldItem item : physicalItems) {
            if (item.getRecordId().equals(itemId)) {
                listener.showPhysicalInfoView(item);
                break;
            }
        }
    }

    @Override
    public void openExternalLink(String link) {
        // The branches are tried in order: embedded iframe, then a URL outside the allowed list,
        // then an allowed one. The last branch builds the bouncer URL from record.getExternalLink(), not
        // from the link, so it needs record to be set.
        if (link.contains("<iframe")) {
            openLink(AppUtils.extractUrl(link));
        } else if (!isAvailableUrl(link)) {
            new WebViewerIntent(link).launch();
        } else {
            // Result is the library URL, then "/opac/bouncer.jsp?url=", then the record's external
            // link as it stands.
            String availableUrl = AppPreferences.getInstance().getLibraryUrl().concat("/opac/bouncer.jsp?url=").concat(record.getExternalLink());
            // The ".zip" test runs on the whole built URL, so it also matches if the library URL
            // contains that text.
            if (availableUrl.contains(".zip")) {
                new WebViewerIntent(availableUrl).launch();
            } else {
                openLink(availableUrl);
            }

        }
    }

    @Override
    public void showMessage(String message) {
        showMessageDialog(message, (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void openRecord(String recordId) {
        ((MainActivity) activity).showRecordByKey(recordId, RegisterScreenType.RECORD_SCREEN);
    }

    private void initRecord() {
        // A record from the parent's arguments is loaded directly; otherwise the id from the
        // parent, or this fragment's own "bundler_record_id" argument, is fetched. With neither,
        // nothing is requested and the loading state stays.
        if (record != null) {
            this.presenter.loadRecordFormat(record, registerVisit);
        } else if (recordId != null || getArguments() != null) {
            this.presenter.fetchRecord(
                    recordId != null ? recordId : getArguments().getString("bundler_record_id"),
                    registerVisit);
        }
    }

    private void setupCoverClick() {
        imgCover.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (constraintSet == null) {
                    constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone(constraintGroup);
                }
                if (boundsTransition == null) boundsTransition = new androidx.transition.ChangeBounds();

                if (coverExpanded) {
                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineBegin);
                    coverExpanded = false;
                } else {
                    // Example: screen width 1080, cover width 600 and 8 dp = 24 px give ceil((1080
                    // - 576) × 1.4142) = ceil(712.76) = 713, so the guideline moves from 900 to
                    // 1613.
                    int offset = (int) Math.ceil((App.getScreenWidth() - (imgCover.getMeasuredWidth() - AppUtils.dpToPx(8))) * 1.4142);
                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineBegin + offset);
                    coverExpanded = true;
                }

                // ChangeBounds animates the size and position change over half a second.
                boundsTransition.setDuration(500L);

                // The delayed transition must start before applyTo so the constraint change is
                // animated instead of jumping.
                TransitionManager.beginDelayedTransition(constraintGroup, boundsTransition);
                constraintSet.applyTo(constraintGroup);
            }

            @Override
            public void onSingleClick(View v) {

            }
        });
    }

    @Override
    public void onPause() {
        // Hides the loading overlay when the screen leaves the foreground so it is not still
        // showing on return.
        hideLoadingIndicator();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first keeps repeated calls from adding the toolbar items twice.
            menu.clear();
        }

        inflater.inflate(R.menu.toolbar_record_title, menu);
        menu.findItem(R.id.action_shared).setVisible(presenter.isShareEnabled());
        // Kept so setFavorite can change the favourite icon after the menu exists.
        this.menu = menu;
        updateFavoriteIcon();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on favourite and share are ignored while the loading overlay is visible.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            int id = item.getItemId();

            if (id == R.id.action_favorite) {
                // si ya esta marcado como favorito ...
                if (favorite) {
                    presenter.onFavoriteRemoved();
                } else {
                    AnalyticsTracker.getInstance().logEvent("book_record_favorite");
                    presenter.onFavoriteAdded();
                }
                return true;
            } else if (id == R.id.action_shared) {
                // Without a record the link is built from the title on screen and the stored id.
                String contentUrl = record != null ? AppPreferences.getInstance().buildInfoUrl(record.getTitle(), record.getRecordId()) : AppPreferences.getInstance().buildInfoUrl(getRecordTitle(), recordId);
                androidx.core.app.ShareCompat.IntentBuilder.from(activity).setType("text/plain")
                        .setChooserTitle(record != null ? record.getTitle() : getString(R.string.share_via))
                        .setText(buildShareText().concat(contentUrl)).startChooser();
                return true;
            }
        }
        // Reached for other menu items or while loading; it shows the loading state with the
        // current title and returns false so other handlers can take the item.
        if (txtTitle != null) {
            showLoading(txtTitle.getText().toString());
        }
        return false;
    }

    private String buildShareText() {
        try {
            // A null pointer while reading the title or author is caught so sharing can go on with
            // what was filled in.
            params.put("cliente", appName);
            params.put("titulo", record != null ? record.getTitle() : getRecordTitle());
            params.put("autor", record != null ? record.getAuthor() : getRecordAuthor());
        } catch (NullPointerException e) {
            //can't recover from exception
        }
        // Without a record the share text is empty and only the content URL is shared; otherwise
        // the library's share label is filled from params and ends with a newline before the URL.
        if (record == null) return "";
        return AppUtils.formatTemplate(record.getCachedLibraryId().getShareLabel(), params) + "\n";
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        // Showing flattens the toolbar. Hiding removes the footer web view by hiding and
        // destroying it, then elevates the toolbar.
        if (!hidden) {
            activity.flattenToolbar();
        } else {
            if (wbFooter != null) {
                wbFooter.setVisibility(View.GONE);
                // After destroy the web view cannot load content again while this view lives.
                wbFooter.destroy();
            }
            activity.elevateToolbar();
        }
    }

    @OnClick(R.id.btnLoan)
    public void onClickLoan(View v) {
        // The action depends on the button type currently set by showLoanButton or
        // setLoanButtonType. All three download types lead to the same presenter call.
        if (btnLoan.getTypeButton() == ButtonView.ButtonType.LOAN.getValue()) {
            this.presenter.onLoanRequested(null);
        } else if (btnLoan.getTypeButton() == ButtonView.ButtonType.HOLD.getValue())
            this.presenter.onReserveRequested(null);
        else if (btnLoan.getTypeButton() == ButtonView.ButtonType.ONLOAN.getValue()) {
            // The overlay is shown before the library query for this record; hiding it is left to
            // later callbacks or onPause.
            showLoadingIndicator();
            LibraryFragment.getInstance().submitQuery(record.getRecordId());
        } else if (btnLoan.getTypeButton() == ButtonView.ButtonType.CANCEL_HOLD.getValue()) {
            this.presenter.onCancelHoldRequested();
        } else if (btnLoan.getTypeButton() == ButtonView.ButtonType.VISUALIZE.getValue()) {
            // Images open the gallery at the first picture, info-only records open their external
            // link, and anything else, including a record with no cached library id, goes through
            // requestVisualize.
            if (record.getCachedLibraryId() != null) {
                if (record.getCachedLibraryId().isImage()) {
                    // Each branch records the view with the presenter before opening anything.
                    presenter.registerImageView(RegisterScreenType.RECORD_SCREEN.getTypeRegister());
                    new GalleryIntent(getContext(), presenter.getImageUrls(), 0).launch();
                } else if (record.getCachedLibraryId().isInfoOnly()) {
                    showLoadingIndicator();
                    this.presenter.registerExternalView(RegisterScreenType.RECORD_SCREEN.getTypeRegister());
                    openExternalLink(record.getExternalLink());
                } else {
                    requestVisualize();
                }
            } else {
                requestVisualize();
            }
        } else if (btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_EPUB.getValue())
            this.presenter.onReadRequested();
        else if (btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_PDF.getValue())
            this.presenter.onReadRequested();
        else if (btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD.getValue())
            this.presenter.onReadRequested();
    }

    private void requestVisualize() {
        // The view is recorded even when the device turns out to be offline and only the
        // no-internet dialog appears.
        presenter.registerExternalView(RegisterScreenType.RECORD_SCREEN.getTypeRegister());
        if (CookieHelper.isNetworkAvailable()) {
            this.presenter.onExternalLinkRequested();
        } else showNoInternetDialog();
    }

    @OnClick(R.id.btnPreview)
    public void onClickPreview(View v) {
        presenter.onPreviewRequested();
    }

    @OnClick(R.id.btnDownload)
    public void onDownloadPreview(View v) {
        presenter.onReadRequested();
    }

    public void holdCopy(String recordId) {
        this.presenter.onCopyHoldRequested(recordId);
    }

    public void cancelCopyHold(String recordId) {
        this.presenter.onCopyHoldCancelRequested(recordId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setIssueDatesVisible(boolean visible) {
        // Also read by the author click handler, which ignores taps while issue dates are shown.
        issueDatesVisible = visible;
        btnIssueDates.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonsVisibility(boolean visibilityDetails,
                                     boolean visibilityCopies,
                                     boolean visibilityGenres,
                                     boolean visibilityAssociatedExperiences) {
        // Adapters are refreshed before their visibility is set, so lists appear with current
        // data.
        presenter.getDetailsAdapter().notifyDataSetChanged();
        presenter.getSubjectsAdapter().notifyDataSetChanged();
        presenter.getCopyDetailsAdapter().notifyDataSetChanged();

        mDetailsRecyclerView.setVisibility(visibilityDetails ? View.VISIBLE : View.GONE);
        mSubjetcsRecyclerView.setVisibility(visibilityGenres ? View.VISIBLE : View.GONE);
        rvAssociatedExperiences.setVisibility(visibilityAssociatedExperiences ? View.VISIBLE : View.GONE);
        // The associated experiences list, its prompt and the separator above it share one flag
        // and show or hide together.
        tvPromptLeaningExperience.setVisibility(visibilityAssociatedExperiences ? View.VISIBLE : View.GONE);
        viewSeparate3.setVisibility(visibilityAssociatedExperiences ? View.VISIBLE : View.GONE);
        int visibility =
                visibilityCopies && hasRecordCopyAvailable
                        ? View.VISIBLE
                        : View.GONE;
        mAvailabilityRecyclerView.setVisibility(visibility);
        // Hidden directly here rather than posted, so this call is expected on the UI thread.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void refreshCarousels() {
        presenter.getCarouselAdapter().notifyDataSetChanged();

        if (AppUtils.isTablet()) {
            // Bottoms and tops are read only after the next layout pass, when they hold real
            // positions.
            mCarousel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Takes whichever bottom is lower on screen. Example: list bottom 1200 and
                    // button bottom 1100 give 1200; with the carousel top at 1500 the scroll
                    // threshold becomes 300.
                    int lastView = mAvailabilityRecyclerView.getBottom() > btnDownload.getBottom() ?
                            mAvailabilityRecyclerView.getBottom() : btnDownload.getBottom();

                    int lastViewDetails = mDetailsRecyclerView.getBottom();

                    scrollThreshold = mCarousel.getTop() - lastView;

                    // 3 and 4 are the top and bottom sides of a constraint
                    if (lastView > lastViewDetails) {
                        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
                        set.clone(constraintGroup);

                        set.connect(R.id.rvCarousel, 3, R.id.btnDownload, 4, 0);
                        set.applyTo(constraintGroup);
                    } else {
                        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
                        set.clone(constraintGroup);

                        set.connect(R.id.rvCarousel, 3, R.id.rvAssociatedExperiences, 4, 0);
                        set.applyTo(constraintGroup);
                    }
                    // Removing the listener makes the measurement run once for each
                    // refreshCarousels call.
                    mCarousel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Posting through the view's queue makes the change run on the UI thread even when called
        // from elsewhere.
        mLoadingView.post(this::showLoadingView);
    }

    @Override
    public void hideLoadingIndicator() {
        // Tolerates a call made before the views are bound.
        if (mLoadingView != null)
            mLoadingView.post(this::hideLoadingView);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCover(String url) {
        // A URL that differs only in letter case is treated as the same and not reloaded.
        if(!this.coverUrl.equalsIgnoreCase(url)){
            this.coverUrl = url;
            // The placeholder drawable is shown until the image loads; animation is turned off.
            GlideHelper.getInstance().loadImageWithAuth(
                    url,
                    imgCover,
                    R.drawable.acsm_thumbnail, false /*animateStatus*/);
        }
    }

    @Override
    public void showRecord(Record record) {
        this.record = record;
    }

    private void openLink(String url) {
        try {
            // URI.create throws on a malformed URL; any exception here, including one from a
            // missing record or from the listener, shows the open-book error view instead.
            URI.create(url);
            listener.openExternalLinkView(url, record.getSpecialFormat());
        } catch (Exception e) {
            listener.showOpenBookErrorView();
        }
    }

    @Override
    public void setTitle(String title) {
        // Passes the title to the base class's loading state before showing it in the text view.
        super.showLoading(title);
        if (txtTitle != null) {
            txtTitle.post(() -> applyTitle(title));
        }
        // Set at once so the cover is described by the title even before the posted text update
        // runs.
        imgCover.setContentDescription(title);
    }

    private void applyTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void setAuthor(String author) {
        // Compared ignoring case, so a change only in letter case leaves the text as it is.
        if (!txtAutor.getText().toString().equalsIgnoreCase(author))
            txtAutor.setText(author);
    }

    @Override
    public void setRatingValue(float ratingValue) {
        if(ratingBar != null){
            ratingBar.post(() -> applyRatingValue(ratingValue));
        }
    }

    private void applyRatingValue(float ratingValue) {
        ratingBar.setRating(ratingValue);
    }

    @Override
    public void setDescription(String description) {
        // Compares the rendered text with the raw input, so an input containing HTML markup never
        // matches and is parsed again on each call.
        if (!txtDescription.getText().toString().equalsIgnoreCase(description)) {
            setHtmlText(txtDescription, description);
        }
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        txtDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        btnPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoanButton(int buttonType) {
        // Sets the type that onClickLoan reads, then makes room for the button by animating the
        // guideline.
        btnLoan.setTypeButton(buttonType);
        btnLoan.setVisibility(View.VISIBLE);
        // Posted so the button has been measured and getHeight returns its real size.
        mGuideBottomButtons.post(this::animateLoanButton);
    }

    private void animateLoanButton() {
        // Example: a 120 px tall button moves the guideline end from 0 to 128 px over 250 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, btnLoan.getHeight() + 8);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(this::updateGuideline);
        anim.start();
    }

    private void updateGuideline(ValueAnimator animation) {
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mGuideBottomButtons.getLayoutParams();
        // The animated float is cut down to whole pixels; setting the params again triggers a new
        // layout.
        params.guideEnd = ((Float) animation.getAnimatedValue()).intValue();
        mGuideBottomButtons.setLayoutParams(params);
    }


    @Override
    public void setLoanButtonType(int buttonType) {
        // Changes what the button does without showing it or running the animation again.
        btnLoan.setTypeButton(buttonType);
    }

    @Override
    public void showFormatIcon(BookFormat format) {
        iconBook.post(() -> applyBookIcon(format));
    }

    private void applyBookIcon(BookFormat format) {
        // A positive resource id means the format has an icon; otherwise the icon goes INVISIBLE
        // and keeps its space.
        if (format.getIconResId() > 0) {
            iconBook.setImageResource(format.getIconResId());
            iconBook.setContentDescription(format.getFormatName());
            iconBook.setVisibility(View.VISIBLE);
        } else {
            iconBook.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Stored for onOptionsItemSelected, which uses it to choose between adding and removing.
        this.favorite = favorite;
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (menu != null) {
            // Does nothing until onCreateOptionsMenu has stored the menu, which then calls this
            // method itself.
            runOnUiThread(() -> refreshFavoriteIcon());
        }
    }

    private void refreshFavoriteIcon() {
        // The favourite item is taken to be the second item of the inflated menu; smaller menus
        // are skipped.
        if (menu.size() > 1) {
            menu.getItem(1).setIcon(favorite ? R.drawable.ic_favorites_color : R.drawable.ic_favorites_record);
        }
    }


    public Record getRecord() {
        return record;
    }

    @Override
    public void showFooter(MenuItem2 mainItem) {
        wbFooter.post(() -> applyFooter(mainItem));
    }

    private void applyFooter(MenuItem2 mainItem) {
        // A footer is shown only when the menu item exists and has content; otherwise the web view
        // is hidden.
        if (mainItem != null && !mainItem.getContent().isEmpty()) {
            wbFooter.setVisibility(View.VISIBLE);
            wbFooter.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            // No base URL is given, so relative links in the footer HTML have nothing to resolve
            // against.
            wbFooter.loadDataWithBaseURL(
                    null, AppUtils.wrapHtmlWithStyle(mainItem.getContent()),
                    "text/html;",
                    "UTF-8", null);
        } else {
            wbFooter.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnIssueDates, R.id.btnShowPhysical, R.id.btnShowPhysicalMagazine, R.id.btnShowPhysicalDescendients})
    public void clickMoreBooks(View view) {
        // Pending presenter requests are cancelled before leaving for another list view.
        presenter.cancelRequests();
        switch (view.getId()) {
            case R.id.btnShowPhysical:
                // Each button is shown only after its list was stored, so a visible button has
                // data to open.
                listener.showPhysicalItemsList(physicalItems, this);
                break;
            case R.id.btnShowPhysicalMagazine:
                listener.showPhysicalFasciclesList(magazineItems);
                break;
            case R.id.btnShowPhysicalDescendients:
                listener.showPhysicalDescendientsList(descendantItems);
                break;
            case R.id.btnIssueDates:
                listener.openIssueSelectorView(record);
                break;
        }
    }

    /**
     * Searches for other records by the author shown in the record.
     */
    @OnClick(R.id.txtAutor)
    public void onClick(View view) {
        // Ignore Links on not available and issues
        if (notCompatible || issueDatesVisible) return;
        // The name is wrapped in double quotes for an exact-phrase search in the "author:" facet;
        // a name A B is sent as "A B" with the quotes.
        listener.searchByFacet("\"" + txtAutor.getText().toString() + "\"", "author:");
    }

    public boolean isAvailableUrl(String url) {
        // The allowed list is read from resources on each call; a URL matches when it contains any
        // entry as a substring, and null entries are skipped.
        List<String> urls = new ArrayList<>(Arrays.asList(App.getAppContext().getResources().getStringArray(R.array.available_urls)));
        for (String availableUrl : urls) {
            if (availableUrl != null && url.contains(availableUrl))
                return true;
        }
        return false;
    }

    public String getRecordTitle() {
        return txtTitle.getText().toString();
    }

    public String getRecordAuthor() {
        return txtAutor.getText().toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent that implements RecordView becomes the listener and supplies the record
        // data; otherwise listener and record stay null.
        if (getParentFragment() instanceof RecordView) {
            listener = (RecordView) getParentFragment();
            if (getParentFragment().getArguments() != null) {
                record = ((Record) getParentFragment().getArguments().getParcelable("bundler_record"));
                recordId = getParentFragment().getArguments().getString("bundler_record_id");
                registerVisit = getParentFragment().getArguments().getString("bundle_register_visit");
                recordIsEpub = getParentFragment().getArguments().getBoolean("bundle_record_is_epub");
            }
        }

        // This first presenter uses the plain context; onCreateView builds the one used
        // afterwards.
        this.presenter = new RecordPresenter(this, listener, getContext());
    }

    /**
     * Extracts the links in the text an performs the navigation with listener
     *
     * @param textView The {@link TextView}
     * @param html     The text as HTML
     */
    protected void setHtmlText(TextView textView, String html) {
        // Parsed spans keep the same text range in the builder, so the URL spans found here can be
        // swapped in place.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                sequence);
        URLSpan[] urls = stringBuilder.getSpans(0, sequence.length(),
                URLSpan.class);

        for (final URLSpan span : urls) {
            makeLinkClickable(stringBuilder, span);
        }

        textView.setText(stringBuilder);
        // LinkMovementMethod is what makes the clickable spans react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the given {@link URLSpan} with a span that opens the linked record
     *
     * @param stringBuilder The text holding the span
     * @param span          The span to replace
     */
    protected void makeLinkClickable(SpannableStringBuilder stringBuilder, final URLSpan span) {
        int start = stringBuilder.getSpanStart(span);
        int end = stringBuilder.getSpanEnd(span);
        // The new span takes the old span's range and flags so the tappable text stays the same.
        int flags = stringBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openRecordById(span.getURL());
            }
        };
        stringBuilder.setSpan(clickable, start, end, flags);
        // The original span is removed so tapping opens the record in the app instead of following
        // the raw URL.
        stringBuilder.removeSpan(span);
    }

    /**
     * Opens a URL from the {@link TextView} in the application
     *
     * @param url The URL of the record
     */
    private void openRecordById(String url) {
        // Matches the last run of digits, one with no digit anywhere after it: "rec/77/view" gives
        // 77 and "a12b34" gives 34; a URL without digits does nothing.
        Pattern p = Pattern.compile("(\\d+)(?!.*\\d)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            String recordId = m.group();
            listener.openUrlView(recordId);
        }
    }
}
