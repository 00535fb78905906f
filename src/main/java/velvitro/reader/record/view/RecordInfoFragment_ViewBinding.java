/*
 * Wires a RecordInfoFragment to its inflated layout. The constructor looks up each required view,
 * casts it to the field's type, attaches click and touch listeners that call back into the
 * fragment, and copies one boolean and three strings from resources. Views that carry listeners
 * are also kept in this object, so unbind can detach the listeners after the fragment's fields are
 * nulled. Four buttons share clickMoreBooks, so the fragment must tell them apart by the view it
 * receives.
 */
package velvitro.reader.record.view;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class RecordInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set until the first unbind; a null value marks the bindings as already cleared.
     */
    private RecordInfoFragment target;
    /**
     * Kept apart from the target's fields because those are nulled first in unbind, and these are
     * still needed to remove the listeners.
     */
    private View viewRating;
    private View viewTxtAutor;
    private View viewBtnShowPhysical;
    private View viewBtnIssueDates;
    private View viewBtnShowPhysicalDescendients;
    private View viewBtnPreview;
    private View viewBtnLoan;
    private View viewBtnShowPhysicalMagazine;
    private View viewBtnDownload;

    /**
     * Any missing id or wrong view type throws from Utils and stops binding partway, leaving later
     * fields unset. The fragment is final because the anonymous listeners capture it.
     */
    public RecordInfoFragment_ViewBinding(final RecordInfoFragment recordInfoFragment, View view) {
        this.target = recordInfoFragment;
        recordInfoFragment.mGuideBottomButtons = Utils.findRequiredViewAsType(view, R.id.guide_bottom_buttons, "field 'mGuideBottomButtons'", Guideline.class);
        recordInfoFragment.mDetailsRecyclerView = Utils.findRequiredViewAsType(view, R.id.details_recycle_view, "field 'mDetailsRecyclerView'", RecyclerView.class);
        recordInfoFragment.mSubjetcsRecyclerView = Utils.findRequiredViewAsType(view, R.id.subjetcs_recycle_view, "field 'mSubjetcsRecyclerView'", RecyclerView.class);
        recordInfoFragment.rvAssociatedExperiences = Utils.findRequiredViewAsType(view, R.id.rvAssociatedExperiences, "field 'rvAssociatedExperiences'", RecyclerView.class);
        recordInfoFragment.mAvailabilityRecyclerView = Utils.findRequiredViewAsType(view, R.id.copys_recycle_view, "field 'mAvailabilityRecyclerView'", RecyclerView.class);
        recordInfoFragment.mCarrouselImages = Utils.findRequiredViewAsType(view, R.id.carrousel_images, "field 'mCarrouselImages'", RecyclerView.class);
        recordInfoFragment.imgCover = Utils.findRequiredViewAsType(view, R.id.imgCover, "field 'imgCover'", ThumbnailImageView.class);
        recordInfoFragment.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        recordInfoFragment.txtSubjetcs = Utils.findRequiredViewAsType(view, R.id.txtSubjetcs, "field 'txtSubjetcs'", AppCompatTextView.class);
        // Two steps, find and then cast, are used where a listener is attached as well. The
        // description names both the field and the method, for the error message.
        View txtAutorView = Utils.findRequiredView(view, R.id.txtAutor, "field 'txtAutor' and method 'onClick'");
        recordInfoFragment.txtAutor = Utils.castView(txtAutorView, R.id.txtAutor, "field 'txtAutor'", AppCompatTextView.class);
        this.viewTxtAutor = txtAutorView;
        // The debouncing listener drops clicks that come in before ButterKnife re-enables clicks
        // on the main thread, so a quick double tap calls onClick once.
        txtAutorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.onClick(view);
            }
        });
        recordInfoFragment.txtDescription = Utils.findRequiredViewAsType(view, R.id.txtDescription, "field 'txtDescription'", AppCompatTextView.class);
        View ratingView = Utils.findRequiredView(view, R.id.rating, "field 'ratingBar' and method 'onClickRating'");
        recordInfoFragment.ratingBar = Utils.castView(ratingView, R.id.rating, "field 'ratingBar'", RatingBar.class);
        this.viewRating = ratingView;
        // Returning true consumes every touch event, so the RatingBar never handles touches
        // itself. Each down, move and up event reaches onClickRating, which sees the raw action.
        ratingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                recordInfoFragment.onClickRating(motionEvent);
                return true;
            }
        });
        recordInfoFragment.mLoadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'mLoadingView'");
        recordInfoFragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        recordInfoFragment.txtDownload = Utils.findRequiredViewAsType(view, R.id.txtDownload, "field 'txtDownload'", AppCompatTextView.class);
        // The issue dates button shares clickMoreBooks with the three show-physical buttons below.
        View btnIssueDatesView = Utils.findRequiredView(view, R.id.btnIssueDates, "field 'btnIssueDates' and method 'clickMoreBooks'");
        recordInfoFragment.btnIssueDates = Utils.castView(btnIssueDatesView, R.id.btnIssueDates, "field 'btnIssueDates'", AppCompatTextView.class);
        this.viewBtnIssueDates = btnIssueDatesView;
        btnIssueDatesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.clickMoreBooks(view);
            }
        });
        // txtDownload is a plain bound field; the clickable download control is btnDownload, which
        // calls onDownloadPreview.
        View btnDownloadView = Utils.findRequiredView(view, R.id.btnDownload, "field 'btnDownload' and method 'onDownloadPreview'");
        recordInfoFragment.btnDownload = Utils.castView(btnDownloadView, R.id.btnDownload, "field 'btnDownload'", AppCompatTextView.class);
        this.viewBtnDownload = btnDownloadView;
        btnDownloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.onDownloadPreview(view);
            }
        });
        // Cast to the project's ButtonView, not to an AppCompat widget, and the same holds for
        // btnLoan below.
        View btnPreviewView = Utils.findRequiredView(view, R.id.btnPreview, "field 'btnPreview' and method 'onClickPreview'");
        recordInfoFragment.btnPreview = Utils.castView(btnPreviewView, R.id.btnPreview, "field 'btnPreview'", ButtonView.class);
        this.viewBtnPreview = btnPreviewView;
        btnPreviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.onClickPreview(view);
            }
        });
        View btnLoanView = Utils.findRequiredView(view, R.id.btnLoan, "field 'btnLoan' and method 'onClickLoan'");
        recordInfoFragment.btnLoan = Utils.castView(btnLoanView, R.id.btnLoan, "field 'btnLoan'", ButtonView.class);
        this.viewBtnLoan = btnLoanView;
        btnLoanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.onClickLoan(view);
            }
        });
        recordInfoFragment.iconBook = Utils.findRequiredViewAsType(view, R.id.iconBook, "field 'iconBook'", AppCompatImageView.class);
        recordInfoFragment.mCarousel = Utils.findRequiredViewAsType(view, R.id.rvCarousel, "field 'mCarousel'", RecyclerView.class);
        recordInfoFragment.constraintGroup = Utils.findRequiredViewAsType(view, R.id.constraintGroup, "field 'constraintGroup'", ConstraintLayout.class);
        recordInfoFragment.wbFooter = Utils.findRequiredViewAsType(view, R.id.wbFooter, "field 'wbFooter'", WebView.class);
        // Reuses the physicalFragment id that PhysicalFragment's own layout binds to a
        // PhysicalFrameView.
        recordInfoFragment.physicalFrameView = Utils.findRequiredViewAsType(view, R.id.physicalFragment, "field 'physicalFrameView'", PhysicalFrameView.class);
        View btnShowPhysicalView = Utils.findRequiredView(view, R.id.btnShowPhysical, "field 'btnShowPhysical' and method 'clickMoreBooks'");
        recordInfoFragment.btnShowPhysical = Utils.castView(btnShowPhysicalView, R.id.btnShowPhysical, "field 'btnShowPhysical'", AppCompatTextView.class);
        this.viewBtnShowPhysical = btnShowPhysicalView;
        btnShowPhysicalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.clickMoreBooks(view);
            }
        });
        View btnShowPhysicalMagazineView = Utils.findRequiredView(view, R.id.btnShowPhysicalMagazine, "field 'btnShowPhysicalMagazine' and method 'clickMoreBooks'");
        recordInfoFragment.btnShowPhysicalMagazine = Utils.castView(btnShowPhysicalMagazineView, R.id.btnShowPhysicalMagazine, "field 'btnShowPhysicalMagazine'", AppCompatTextView.class);
        this.viewBtnShowPhysicalMagazine = btnShowPhysicalMagazineView;
        btnShowPhysicalMagazineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.clickMoreBooks(view);
            }
        });
        View btnShowPhysicalDescendientsView = Utils.findRequiredView(view, R.id.btnShowPhysicalDescendients, "field 'btnShowPhysicalDescendients' and method 'clickMoreBooks'");
        recordInfoFragment.btnShowPhysicalDescendients = Utils.castView(btnShowPhysicalDescendientsView, R.id.btnShowPhysicalDescendients, "field 'btnShowPhysicalDescendients'", AppCompatTextView.class);
        this.viewBtnShowPhysicalDescendients = btnShowPhysicalDescendientsView;
        btnShowPhysicalDescendientsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                recordInfoFragment.clickMoreBooks(view);
            }
        });
        recordInfoFragment.tvPromptLeaningExperience = Utils.findRequiredViewAsType(view, R.id.tvPromptLeaningExperience, "field 'tvPromptLeaningExperience'", AppCompatTextView.class);
        recordInfoFragment.viewSeparate3 = Utils.findRequiredView(view, R.id.viewSeparate3, "field 'viewSeparate3'");
        // The values are read once, from the view's context, so they follow that context's
        // configuration and do not change later.
        Resources resources = view.getContext().getResources();
        // A boolean resource, so its value is fixed per build flavour and configuration, not at
        // runtime.
        recordInfoFragment.hasRecordCopyAvailable = resources.getBoolean(R.bool.hasRecordCopyAvailable);
        recordInfoFragment.mTitleApp = resources.getString(R.string.CATALOG);
        recordInfoFragment.mEmptyLabel = resources.getString(R.string.STRING_HOLD_LABEL_EMPTY);
        recordInfoFragment.appName = resources.getString(R.string.app_name_branding);
    }

    @Override
    public void unbind() {
        RecordInfoFragment target = this.target;
        // A second unbind throws instead of running into the already nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is cleared so the fragment no longer holds the old view tree after its
        // view is destroyed.
        target.mGuideBottomButtons = null;
        target.mDetailsRecyclerView = null;
        target.mSubjetcsRecyclerView = null;
        target.rvAssociatedExperiences = null;
        target.mAvailabilityRecyclerView = null;
        target.mCarrouselImages = null;
        target.imgCover = null;
        target.txtTitle = null;
        target.txtSubjetcs = null;
        target.txtAutor = null;
        target.txtDescription = null;
        target.ratingBar = null;
        target.mLoadingView = null;
        target.scrollView = null;
        target.txtDownload = null;
        target.btnIssueDates = null;
        target.btnDownload = null;
        target.btnPreview = null;
        target.btnLoan = null;
        target.iconBook = null;
        target.mCarousel = null;
        target.constraintGroup = null;
        target.wbFooter = null;
        target.physicalFrameView = null;
        target.btnShowPhysical = null;
        target.btnShowPhysicalMagazine = null;
        target.btnShowPhysicalDescendients = null;
        target.tvPromptLeaningExperience = null;
        target.viewSeparate3 = null;

        // Removing each listener drops the anonymous class that captured the fragment, so the
        // views no longer point back to it. The setOnTouchListener call must match how rating was
        // wired.
        viewRating.setOnTouchListener(null);
        viewRating = null;
        viewTxtAutor.setOnClickListener(null);
        viewTxtAutor = null;
        viewBtnShowPhysical.setOnClickListener(null);
        viewBtnShowPhysical = null;
        viewBtnIssueDates.setOnClickListener(null);
        viewBtnIssueDates = null;
        viewBtnShowPhysicalDescendients.setOnClickListener(null);
        viewBtnShowPhysicalDescendients = null;
        viewBtnPreview.setOnClickListener(null);
        viewBtnPreview = null;
        viewBtnLoan.setOnClickListener(null);
        viewBtnLoan = null;
        viewBtnShowPhysicalMagazine.setOnClickListener(null);
        viewBtnShowPhysicalMagazine = null;
        viewBtnDownload.setOnClickListener(null);
        viewBtnDownload = null;
    }
}
