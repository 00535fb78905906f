/*
 * Fills one row of the library list with a book's name, author, cover, reading position, last-read
 * and expiry dates, format icon and download status area. The adapter calls the setter methods to
 * fill the row. Download events arrive through the DownloadStateListener callbacks, which move
 * their work onto the UI thread through the current activity, so they can be called from any
 * thread. The download area has two states, both switched in showDownloadProgress: either a
 * circular progress with a percent label, or the status icon. Clicks on five views are sent to the
 * LibraryItemListener with the record id of the Book2 stored in the row's view tag, so that tag
 * must be set before any click.
 */
package velvitro.reader.library.presenter.adapter.model;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.library.presenter.adapter.LibraryItemListener;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.CircleFillProgress;

/**
 * The annotated views, drawables and strings are all filled by ButterKnife.bind in the
 * constructor.
 */
public class LibraryViewHolder extends RecyclerView.ViewHolder
    implements DownloadStateListener {

  @BindView(R.id.listNameTextView)
  TextView mBookName;

  @BindView(R.id.listAuthorTextView)
  TextView mAuthorName;

  @BindView(R.id.list_view_thumbnail)
  AppCompatImageView mThumbnail;

  @BindView(R.id.renew_load)
  AppCompatButton mRenewButton;

  View rootView;

  @BindView(R.id.progressBar)
  ProgressBar mProgressReadingBar;

  @BindView(R.id.circle_progress)
  CircleFillProgress circle_progress;

  @BindView(R.id.grid_options)
  ImageButton mGridOptions;

  @BindView(R.id.current_page)
  TextView mCurrentPageLabel;

  @BindView(R.id.download_label)
  TextView mDownloadingLabel;

  @BindView(R.id.errorDownload)
  View errorDownload;

  @BindView(R.id.download_status)
  AppCompatImageView mStatusDownloadView;

  @BindView(R.id.last_reading)
  TextView mLastReading;

  @BindView(R.id.expired_date_value)
  TextView mExpiredDate;

  @BindView(R.id.ic_format_checkout)
  AppCompatImageView mIconFormat;

  @BindDrawable(R.drawable.acsm_thumbnail)
  Drawable thumbnail;

  /**
   * Marks a downloaded book; onClick compares the status view's current drawable to this object by
   * reference.
   */
  @BindDrawable(R.drawable.ic_offline_status)
  Drawable offLineIcon;

  @BindDrawable(R.drawable.ic_download_icon)
  Drawable mDownloadIcon;

  /**
   * Shown by setThumbnail when the cover path is null or empty.
   */
  @BindDrawable(R.drawable.acsm_thumbnail)
  Drawable mErrorThumbnail;

  @BindString(R.string.STRING_AUTHOR)
  String labelAuthor;

  @BindString(R.string.STRING_PAGE_READ_FORMAT)
  String labelPageReadFormat;

  @BindString(R.string.STRING_CHAPTER_READ_FORMAT)
  String labelChapterReadFormat;

  @BindString(R.string.STRING_CHAPTER_TOTAL_READ_FORMAT)
  String labelChapterTotalReadFormat;

  @BindString(R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL)
  String labelLasReading;

  @BindString(R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL)
  String labelLastListening;

  /**
   * Format string taking one int percentage, filled with the current progress value.
   */
  @BindString(R.string.STRING_IMPORT_IN_PROGRESS)
  String labelDownloadPercent;

  @BindString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD)
  String labelWrongDownload;

  @BindString(R.string.STRING_READER_LOADING_CHAPTER)
  String labelLoadingResource;

  @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION)
  String labelErrorConnection;

  @BindString(R.string.STRING_DOWNLOAD_BUTTON)
  String contentDownload;

  @BindString(R.string.STRING_DOWNLOAD_COMPLETE_BUTTON)
  String contentDownloadCompleted;

  /**
   * Receives a record id from each handled click in onClick.
   */
  private final LibraryItemListener listener;

  /**
   * Until ButterKnife.bind returns, every annotated field is null, so no setter may run before
   * construction finishes.
   */
  public LibraryViewHolder(View view, LibraryItemListener listener) {
    super(view);
    this.rootView = view;
    this.listener = listener;
    ButterKnife.bind(this, view);
  }

  /**
   * The same name also serves as the cover's content description.
   */
  public void setBookName(String bookName) {
    mBookName.setText(bookName);
    mThumbnail.setContentDescription(bookName);
  }

  public void setAuthorName(String authorName) {
    mAuthorName.setText(authorName);
  }

  /**
   * Three cases: a web URL is loaded through Glide with authentication and the acsm_thumbnail
   * placeholder. A non-empty local path is decoded synchronously on the calling thread. Null or
   * empty falls back to the error thumbnail.
   */
  public void setThumbnail(String thumbnailFile) {
    if (AppUtils.isWebUrl(thumbnailFile)) {
      GlideHelper.getInstance()
          .loadImageWithAuth(
              thumbnailFile, mThumbnail, R.drawable.acsm_thumbnail, false);
    } else if (thumbnailFile != null && !thumbnailFile.isEmpty()) {
      mThumbnail.setImageBitmap(
          BitmapFactory.decodeFile(thumbnailFile.replace("file://", "")));
    } else {
      mThumbnail.setImageDrawable(mErrorThumbnail);
    }
  }

  /**
   * When the circle is still hidden, it switches to the download display, which starts at 0, and
   * then sets the real value. For example, a first call with 40 shows the circle, resets it to 0
   * and then sets 40, with the label formatted with 40.
   */
  @Override
  public synchronized void onDownloadProgress(final int progress) {
    App.getCurrentActivity()
        .runOnUiThread(
            () -> {
              // The check keeps later updates from resetting the circle to 0 and re-hiding the
              // error marker each time.
              if (circle_progress.getVisibility() != View.VISIBLE) {
                showDownloadProgress(true);
              }
              circle_progress.setProgress(progress);
              mDownloadingLabel.setText(String.format(labelDownloadPercent, progress));
            });
  }

  /**
   * Posted to the status view's queue, so it runs on the UI thread. Only the circle is hidden
   * here; the percent label and the status icon's visibility are changed only by
   * showDownloadProgress.
   */
  public void updateDownloadState(final boolean isDownloaded, final boolean isDownloadError) {
    mStatusDownloadView.post(() -> {
      mStatusDownloadView.setImageDrawable(isDownloaded ? offLineIcon : mDownloadIcon);
      mStatusDownloadView.setContentDescription(isDownloaded ? contentDownloadCompleted : contentDownload);
      errorDownload.setVisibility(isDownloadError ? View.VISIBLE : View.GONE);
      circle_progress.setVisibility(View.GONE);
    });
  }

  /**
   * The same number drives both the progress bar and the label. For example, 12 with isAudio false
   * sets the bar to 12 and formats the page label with 12. With isAudio true, the chapter label is
   * used instead.
   */
  public void setCurrentPosition(final int resourceNumber, final boolean isAudio) {
    if (!isAudio) {
      setReadingProgress(resourceNumber);
      setCurrentPage(resourceNumber);
    } else {
      setReadingProgress(resourceNumber);
      setCurrentChapter(resourceNumber);
    }
  }

  public void setRenewVisible(final boolean hasRenewButton) {
    mRenewButton.setVisibility(hasRenewButton ? View.VISIBLE : View.GONE);
  }

  /**
   * The error marker stays visible until showDownloadProgress(true) or updateDownloadState with no
   * error hides it; unlike a stall, no reset is scheduled.
   */
  @Override
  public void onDownloadError() {
    App.getCurrentActivity().runOnUiThread(
        () -> {
          showDownloadProgress(false);
          errorDownload.setVisibility(View.VISIBLE);
        }
    );
  }

  /**
   * Activity.runOnUiThread runs the action at once when already on the UI thread, and otherwise
   * posts it.
   */
  public void hideDownloadProgress() {
    App.getCurrentActivity().runOnUiThread(
        () -> showDownloadProgress(false)
    );
  }

  /**
   * Same display as an error, plus a reset after 7000 ms. That reset restores the download icon
   * but leaves the error marker as it is.
   */
  @Override
  public void onDownloadStalled() {
    App.getCurrentActivity()
        .runOnUiThread(
            () -> {
              showDownloadProgress(false);
              errorDownload.setVisibility(View.VISIBLE);
              startResetTimer();
            });
  }

  /**
   * Must run on the UI thread. true shows the circle and label at 0 and hides the error marker. It
   * sets the status icon to INVISIBLE, so the icon keeps its layout space. false hides the circle
   * and label and shows the status icon again, but leaves the error marker untouched.
   */
  private void showDownloadProgress(boolean isDownloading) {
    if (isDownloading) {
      mDownloadingLabel.setVisibility(View.VISIBLE);
      circle_progress.setVisibility(View.VISIBLE);
      circle_progress.setProgress(0);
      mDownloadingLabel.setText(String.format(labelDownloadPercent, 0));
      mStatusDownloadView.setVisibility(View.INVISIBLE);
      errorDownload.setVisibility(View.GONE);
    } else {
      mDownloadingLabel.setVisibility(View.GONE);
      circle_progress.setVisibility(View.GONE);
      mStatusDownloadView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ignored while the circle is visible, so the icon never reappears over an active download.
   */
  public void setStatusVisible(final boolean statusVisible) {
    if (circle_progress.getVisibility() != View.VISIBLE) {
      mStatusDownloadView.setVisibility(statusVisible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private void startResetTimer() {
    // The 7000 ms wait is posted to the row's view so the UI thread is not blocked. The reset is
    // skipped if the row has been rebound to another book when the wait ends.
    final Object bookTag = itemView.getTag();
    itemView.postDelayed(
        () -> {
          // The tags are compared by identity, so a rebind to a different Book2 object skips the
          // reset, even if it holds the same record.
          if (itemView.getTag() == bookTag) {
            resetDownloadIcon();
          }
        }, 7000);
  }

  /**
   * A null date or time 0 hides the label. Otherwise the text is the reading or listening label, a
   * space and the relative date, chosen by isAudiobook.
   */
  public void setLastReading(final Date lastReading, final boolean isAudiobook) {
    if (lastReading == null || lastReading.getTime() == 0) {
      mLastReading.setVisibility(View.GONE);
    } else {
      mLastReading.setVisibility(View.VISIBLE);
      if (!isAudiobook){
        mLastReading.setText(
            labelLasReading
                + " "
                + DateHelper.getRelativeDate(lastReading.getTime()));
      }
      else{
        mLastReading.setText(
            labelLastListening
                + " "
                + DateHelper.getRelativeDate(lastReading.getTime()));
      }
    }
  }

  /**
   * Zero or negative hides the label.
   */
  public void setExpiredDate(long lastRead) {
    if (lastRead > 0) {
      mExpiredDate.setVisibility(View.VISIBLE);
      // Right-pads the value with zeros to 13 digits before formatting it as a date
      mExpiredDate.setText(
          DateHelper.getRelativeDate(Long.parseLong(String.format("%-13s", lastRead).replace(' ', '0'))));
    } else {
      mExpiredDate.setVisibility(View.GONE);
    }
  }

  /**
   * format must be non-null. A non-positive icon id leaves the icon INVISIBLE, keeping its space,
   * but the content description is still set.
   */
  public void setFormat(BookFormat format) {
    if (format.getIconResId() > 0) {
      mIconFormat.setVisibility(View.VISIBLE);
      mIconFormat.setImageResource(format.getIconResId());
    } else {
      mIconFormat.setVisibility(View.INVISIBLE);
    }
    mIconFormat.setContentDescription(format.getDisplayLabel());
  }

  public void setCurrentPage(int currentPage) {
    if (mCurrentPageLabel != null) {
      mCurrentPageLabel.setText(String.format(labelPageReadFormat, currentPage));
      mCurrentPageLabel.setVisibility(View.VISIBLE);
    }
  }

  public void setCurrentChapter(int currentChapter) {
    if (mCurrentPageLabel != null) {
      timber.log.Timber.d("SetCurrentChapter " + currentChapter);
      mCurrentPageLabel.setText(
          String.format(labelChapterReadFormat, currentChapter));
      mCurrentPageLabel.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The text is always set, but the label is hidden when the current chapter exceeds the total.
   * For example, 5 of 3 is hidden and 3 of 3 is shown.
   */
  public void setChapterProgress(int currentChapter, int totalChapters) {
    if (mCurrentPageLabel != null) {
      mCurrentPageLabel.setText(String.format(labelChapterTotalReadFormat, currentChapter, totalChapters));
      mCurrentPageLabel.setVisibility(currentChapter <= totalChapters ? View.VISIBLE : View.GONE);
    }
  }

  public void setReadingProgress(int readingProgress) {
    // ProgressBar clamps the value to its range.
    mProgressReadingBar.setProgress(readingProgress);
  }

  /**
   * Moves to the UI thread, where only false starts the progress display.
   */
  @Override
  public void onDownloadActiveChanged(boolean isOpening) {
    App.getCurrentActivity().runOnUiThread(
        () -> startDownloadDisplay(isOpening)
    );
  }

  private void startDownloadDisplay(boolean isOpening) {
    // Only an item that is not opening starts the progress display; true changes nothing.
    if (!isOpening) {
      showDownloadProgress(true);
    }
  }

  /**
   * Must run on the UI thread. The download icon makes a later tap on the status view request a
   * download in onClick.
   */
  public void resetDownloadIcon() {
    showDownloadProgress(false);
    mStatusDownloadView.setImageDrawable(mDownloadIcon);
  }

  /**
   * Clears the row for reuse. Passing the current time makes the expiry label visible with a
   * 13-digit value that needs no padding, and the empty path selects the error thumbnail. The
   * error marker, last-read label, format icon and page label are not reset here.
   */
  public void resetView() {
    setAuthorName("");
    setBookName("");
    setReadingProgress(0);
    setExpiredDate(System.currentTimeMillis());
    setThumbnail("");
    resetDownloadIcon();
    hideDownloadProgress();
  }

  /**
   * The tag is cast to Book2, so a missing tag fails at getRecordId before any listener runs. Only
   * the five ids bound here reach the switch.
   */
  @OnClick({R.id.circle_progress, R.id.grid_options, R.id.renew_load, R.id.download_status, R.id.container_list_item})
  public void onClick(View view) {
    int id = view.getId();
    boolean needsDownload = false;
    Book2 currentBook = (Book2) itemView.getTag();
    String recordId = currentBook.getRecordId();

    switch (id) {
      case R.id.renew_load:
        listener.onItemRenew(recordId);
        break;
      case R.id.grid_options:
        listener.onItemSelected(recordId);
        break;
      case R.id.container_list_item:
        // A tap on the row body never asks for a download.
        listener.onItemChecked(recordId, false);
        break;
      case R.id.circle_progress:
        listener.onItemCancelDownload(recordId);
        break;
      case R.id.download_status:
        // A reference check that holds because updateDownloadState assigns this same offLineIcon
        // object. Any other drawable, including the download icon, means a download is needed.
        if (mStatusDownloadView.getDrawable() != offLineIcon) {
          needsDownload = true;
        }
        listener.onItemChecked(recordId, needsDownload);
        break;
    }
  }
}
