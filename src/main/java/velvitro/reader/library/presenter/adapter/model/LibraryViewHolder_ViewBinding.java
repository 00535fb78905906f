/*
 * Wires a LibraryViewHolder to its row layout. The constructor looks up each required view by id
 * and casts it into the holder's fields. It attaches debounced click listeners to five views, each
 * forwarding to the holder's onClick, and loads the drawables and strings from the row's context.
 * unbind nulls every field the constructor set and detaches the listeners, after which the
 * holder's views must not be used.
 */
package velvitro.reader.library.presenter.adapter.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CircleFillProgress;

public class LibraryViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then acts as the marker that bindings are cleared.
   */
  private LibraryViewHolder target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View circleProgressView;
  private View gridOptionsView;
  private View renewButtonView;
  private View downloadStatusView;

  /**
   * The row container has no holder field; it is looked up only to receive clicks.
   */
  private View containerView;

  /**
   * The description strings passed to each lookup name the field or method in the error raised
   * when a view is missing or has the wrong type.
   */
  public LibraryViewHolder_ViewBinding(LibraryViewHolder target, View source) {
    this.target = target;

    target.mThumbnail =
        Utils.findRequiredViewAsType(source, R.id.list_view_thumbnail, "field 'mThumbnail'", AppCompatImageView.class);
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.listNameTextView, "field 'mBookName'", TextView.class);
    target.mAuthorName =
        Utils.findRequiredViewAsType(source, R.id.listAuthorTextView, "field 'mAuthorName'", TextView.class);

    target.mLastReading =
        Utils.findRequiredViewAsType(source, R.id.last_reading, "field 'mLastReading'", TextView.class);

    target.mIconFormat = Utils.findRequiredViewAsType(source, R.id.ic_format_checkout, "field 'mIconFormat'", AppCompatImageView.class);

    target.mExpiredDate =
        Utils.findRequiredViewAsType(source, R.id.expired_date_value, "field 'mExpiredDate'", TextView.class);
    // Views that fill a field and also take clicks are found once and then cast, so the listener
    // goes on the same object the holder holds.
    View circle_progress =
        Utils.findRequiredView(source, R.id.circle_progress, "field 'circle_progress' and method 'onClick'");
    target.circle_progress =
        Utils.castView(circle_progress, R.id.circle_progress, "field 'circle_progress'", CircleFillProgress.class);
    this.circleProgressView = circle_progress;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onClick once.
    circle_progress.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.mCurrentPageLabel =
        Utils.findRequiredViewAsType(source, R.id.current_page, "field 'mCurrentPageLabel'", TextView.class);
    View grid = Utils.findRequiredView(source, R.id.grid_options, "field 'mGridOptions' and method 'onClick'");
    target.mGridOptions =
        Utils.castView(grid, R.id.grid_options, "field 'mGridOptions'", ImageButton.class);
    this.gridOptionsView = grid;
    grid.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.mProgressReadingBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressReadingBar'", ProgressBar.class);
    View renew = Utils.findRequiredView(source, R.id.renew_load, "field 'mRenewButton' and method 'onClick'");
    target.mRenewButton = Utils.castView(renew, R.id.renew_load, "field 'mRenewButton'", AppCompatButton.class);
    this.renewButtonView = renew;
    renew.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.mDownloadingLabel =
        Utils.findRequiredViewAsType(source, R.id.download_label, "field 'mDownloadingLabel'", TextView.class);
    target.errorDownload = Utils.findRequiredView(source, R.id.errorDownload, "field 'errorDownload'");

    View downloadStatus =
        Utils.findRequiredView(source, R.id.download_status, "field 'mStatusDownloadView' and method 'onClick'");

    target.mStatusDownloadView =
        Utils.castView(downloadStatus, R.id.download_status, "field 'mStatusDownloadView'", AppCompatImageView.class);
    this.downloadStatusView = downloadStatus;
    downloadStatus.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });

    // The description names only the method, since no holder field takes this view.
    View viewObject = Utils.findRequiredView(source, R.id.container_list_item, "method 'onClick'");
    containerView = viewObject;
    viewObject.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });

    // Drawables and strings come from the row view's own context and resources.
    Context context = source.getContext();
    Resources resources = context.getResources();

    target.thumbnail = ContextCompat.getDrawable(context, R.drawable.acsm_thumbnail);
    // The holder's onClick compares the status view's drawable to this exact object, so this is
    // the instance that must be set as the downloaded icon.
    target.offLineIcon = ContextCompat.getDrawable(context, R.drawable.ic_offline_status);
    target.mDownloadIcon = ContextCompat.getDrawable(context, R.drawable.ic_download_icon);
    target.mErrorThumbnail = ContextCompat.getDrawable(context, R.drawable.acsm_thumbnail);
    target.labelAuthor = resources.getString(R.string.STRING_AUTHOR);
    target.labelPageReadFormat = resources.getString(R.string.STRING_PAGE_READ_FORMAT);
    target.labelChapterReadFormat = resources.getString(R.string.STRING_CHAPTER_READ_FORMAT);
    target.labelChapterTotalReadFormat = resources.getString(R.string.STRING_CHAPTER_TOTAL_READ_FORMAT);
    target.labelLasReading = resources.getString(R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL);
    target.labelLastListening = resources.getString(R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL);
    target.labelDownloadPercent = resources.getString(R.string.STRING_IMPORT_IN_PROGRESS);
    target.labelWrongDownload = resources.getString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD);
    target.labelLoadingResource = resources.getString(R.string.STRING_READER_LOADING_CHAPTER);
    target.labelErrorConnection = resources.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION);
    target.contentDownload = resources.getString(R.string.STRING_DOWNLOAD_BUTTON);
    target.contentDownloadCompleted = resources.getString(R.string.STRING_DOWNLOAD_COMPLETE_BUTTON);
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException instead of repeating
   * the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    LibraryViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnail = null;
    target.mBookName = null;
    target.mAuthorName = null;
    target.mLastReading = null;
    target.mIconFormat = null;
    target.mExpiredDate = null;
    target.circle_progress = null;
    target.mCurrentPageLabel = null;
    target.mGridOptions = null;
    target.mProgressReadingBar = null;
    target.mRenewButton = null;
    target.mDownloadingLabel = null;
    target.errorDownload = null;
    target.mStatusDownloadView = null;
    target.thumbnail = null;
    target.offLineIcon = null;
    target.mDownloadIcon = null;
    target.mErrorThumbnail = null;
    target.labelAuthor = null;
    target.labelPageReadFormat = null;
    target.labelChapterReadFormat = null;
    target.labelChapterTotalReadFormat = null;
    target.labelLasReading = null;
    target.labelLastListening = null;
    target.labelDownloadPercent = null;
    target.labelWrongDownload = null;
    target.labelLoadingResource = null;
    target.labelErrorConnection = null;
    target.contentDownload = null;
    target.contentDownloadCompleted = null;

    // The saved views are needed here because the holder's fields are already null, and the
    // container never had one.
    circleProgressView.setOnClickListener(null);
    circleProgressView = null;
    gridOptionsView.setOnClickListener(null);
    gridOptionsView = null;
    renewButtonView.setOnClickListener(null);
    renewButtonView = null;
    downloadStatusView.setOnClickListener(null);
    downloadStatusView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
