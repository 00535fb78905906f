/*
 * Binds ContainerReaderFragment's view fields, one long-click listener and several resource values
 * from a root view, and clears them again in unbind. Each required lookup fails with an exception
 * naming the field when the id is missing or the view has another type. Resource values are read
 * once here, so they only change when a new binding is made. unbind nulls the view fields and
 * detaches the listener but leaves the resource-derived fields set.
 */
package velvitro.reader.reader.containerReader.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.readerTts.view.ReaderTTSItemView;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.widgets.ImageViewLoading;

public class ContainerReaderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private ContainerReaderFragment target;

  /**
   * Held only so unbind can remove the long-click listener from the same view.
   */
  private View containerReaderItemView;

  public ContainerReaderFragment_ViewBinding(final ContainerReaderFragment target, View source) {
    this.target = target;

    View view;
    target.mNavigationBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field "
        + "'mNavigationBarView'", NavigationBarView.class);
    target.mWidgetSelectedText = Utils.findRequiredViewAsType(source, R.id.widget_selected_word,
        "field 'mWidgetSelectedText'", WidgetSelectedTextView.class);
    target.mImageViewLoading = Utils.findRequiredViewAsType(source, R.id.cover_image, "field "
        + "'mImageViewLoading'", ImageViewLoading.class);
    // One view backs both the mContainerFrameLayout field and the long-click handler. It is found
    // untyped first, then cast to FrameLayout.
    view = Utils.findRequiredView(source, R.id.container_reader_item, "field "
        + "'mContainerFrameLayout' and method 'onLongClick'");
    target.mContainerFrameLayout = Utils.castView(view, R.id.container_reader_item, "field "
        + "'mContainerFrameLayout'", FrameLayout.class);
    containerReaderItemView = view;
    // Forwards to target.onLongClick, whose boolean tells Android whether the long click was
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.mReadiumBookmark = Utils.findRequiredView(source, R.id.readium_bookmark, "field 'mReadiumBookmark'");
    target.mContainerReaderPageInfo = Utils.findRequiredViewAsType(source, R.id.container_reader_page_info,
        "field 'mContainerReaderPageInfo'", TextView.class);
    target.mContainerReaderPageProgress = Utils.findRequiredViewAsType(source, R.id.container_reader_page_progress,
        "field 'mContainerReaderPageProgress'", TextView.class);
    target.mMotionToggle = Utils.findRequiredViewAsType(source, R.id.motion_container_reader, "field 'mMotionToggle'",
        MotionLayout.class);
    target.mReaderTTSItemView = Utils.findRequiredViewAsType(source, R.id.reader_tts_item, "field "
        + "'mReaderTTSItemView'", ReaderTTSItemView.class);
    target.container_reader_loading_view = Utils.findRequiredViewAsType(source, R.id.container_reader_loading_view,
        "field 'container_reader_loading_view'", ConstraintLayout.class);
    // getDimensionPixelSize converts each dimension to whole pixels by rounding, and gives at
    // least 1 for a non-zero size.
    Resources res = source.getContext().getResources();
    target.showWidgetText = res.getBoolean(R.bool.showWidgetText);
    target.navigationHeight = res.getDimensionPixelSize(R.dimen.dimen_navigation_bar_reader_height);
    target.bookmarkTranslationHide = res.getDimensionPixelSize(R.dimen.dimen_readium_bookmark_image_translation_hide);
    target.bookmarkTranslationShow = res.getDimensionPixelSize(R.dimen.dimen_readium_bookmark_image_translation_show);
    target.mEpubProgressLabel = res.getString(R.string.STRING_READER_LABEL_COUNT_PROGRESS);
    target.mPdfProgressLabel = res.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS);
  }

  @Override
  public void unbind() {
    ContainerReaderFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBarView = null;
    target.mWidgetSelectedText = null;
    target.mImageViewLoading = null;
    target.mContainerFrameLayout = null;
    target.mReadiumBookmark = null;
    target.mContainerReaderPageInfo = null;
    target.mContainerReaderPageProgress = null;
    target.mMotionToggle = null;
    target.mReaderTTSItemView = null;
    target.container_reader_loading_view = null;

    // The listener is removed so the view no longer forwards long clicks to the fragment.
    containerReaderItemView.setOnLongClickListener(null);
    containerReaderItemView = null;
  }
}
