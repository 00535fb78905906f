/*
 * Contract for the page view that renders a book; ContainerOpener returns either a
 * ReadiumContainerItemView or a PdfContainerItemView as this type. It covers opening and moving
 * through locations, bookmarks and highlights, text selection, media overlay, text-to-speech
 * paging and styling.
 */
package velvitro.reader.reader.containerReader.view;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.List;

import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;

public interface ContainerItemView {

  /**
   * Gives the item view the two reader interfaces it can call.
   */
  void attachView(ReaderView readerView, ContainerReaderView containerReaderView);

  void reopenPosition();

  void applyColumnWidth();

  void addAnnotationListener();

  void release();

  void removeBookmark();

  void addBookmark();

  void toggleMediaOverlay();

  View getItemView();

  void toggleFullscreen();

  void clearContentFocus();

  void previousMediaOverlay();

  void loadBook();

  void nextMediaOverlay();

  void openCfi(String idref, String cfi);

  void removeHighlight(String annotationId);

  /**
   * The text arrives through the ValueCallback rather than as a return value.
   */
  void getSelectedText(ValueCallback<String> callback);

  void stopTracking();

  void seekToProgress(double progress);

  void openSpineItemPage(String idref, int page);

  void updateHighlight(final String annotationId, final HighlightColor highlightColor);

  void startTracking();

  void setAnnotations(final List<Annotation2> annotations);

  void turnToPreviousPage();

  void onNextPage();

  void onPreviousPage();

  void enableFixedLayout();

  void setSpeechRate(double rate);

  void navigateTo(Chapter chapter);

  String getPageText(int chapterIndex);

  SelectedTextContractView getSelectedTextController();

  void addSelectionHighlight(final HighlightColor highlightColor, final String note);

  Bitmap getCoverBitmap();

  void forceRefreshPage();

  /**
   * nextPageForTts, previousPageForTts and notifyReaderElements have the same signatures as
   * ContainerReaderView.ContainerCallback.
   */
  void nextPageForTts();

  void previousPageForTts();

  void resetSnapshot();

  void notifyReaderElements();

  void setGestureDetector(GestureDetector gestureDetector);

  void setReadingTheme(PageStyle pageStyle);
}
