/*
 * Contract between the reader fragment and the rest of the reader: page navigation, highlights and
 * annotations, bookmarks, loading progress and errors, reading theme and text selection.
 * ReaderViewActivity uses it through getContainerView and reaches the current ContainerItemView
 * through getContainerItemView. The nested interfaces group callbacks for selected-text lookup
 * results, media overlay playback and text-to-speech page turns.
 */
package velvitro.reader.reader.containerReader.view;

import android.view.MotionEvent;

import java.util.List;

import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.base.book.source.ContentSource;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationBar.view.options.ViewMode;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface ContainerReaderView {

  void openSpineItemPage(String idref, int page);

  void updateHighlight(String annotationId, HighlightColor highlightColor, String note);

  void setReadiumItems(List<ReadiumElement> readiumItemsFromTocNavigation);

  void finishReader();

  void showHighlightMenu(HighlightColor highlightColor, int x, int y);

  void addSelectionHighlight(HighlightColor highlightColor, String note);

  void reportLoadError(String errorMessage);

  void onTextSelected(final SelectionRange selectionRange, boolean selectionMoved);

  void applyReadingTheme(PageStyle pageStyle);

  void setSettingsButtonsHidden(boolean hidden);

  /**
   * ReaderViewActivity.openLocation calls this just before openCfi.
   */
  void requestBookmarkToggle();

  /**
   * ReaderViewActivity forwards ReaderView.loadBookContent to this.
   */
  void loadBookContent();

  void onContentLoaded();

  MotionEvent getLastTouchEvent();

  void onPageLoaded();

  void prepareReader();

  void onSwipePrevious();

  void onDocumentLoaded();

  void onSwipeNext();

  void onCentreTap();

  SelectedTextListener getSelectedTextListener();

  PlaybackControls getPlaybackControls();

  void showLoadingProgress(int percent);

  void seekToProgress(double progress);

  void showBookmark();

  void hideBookmark();

  void setLanguage(String language);

  void setAnnotationList(final List<Annotation2> annotations);

  void showReaderError(String message);

  void showProgressText(String s);

  void removeHighlight(String annotationId);

  void showNoteEditor(String note);

  void setFixedLayout(boolean fixedLayout);

  /**
   * ReaderViewActivity.resumeContainer forwards to this.
   */
  void hideToolbarAndOverlay();

  void showTtsPanel();

  ViewMode getNavigationItemState();

  /**
   * ReaderViewActivity.loadBook checks whether the result is a ReadiumContainerItemView and passes
   * that answer to BookReader.openBook.
   */
  ContainerItemView getContainerItemView();

  void setPageProgress(int pageIndex, int pageCount, int progress);

  ContentSource getContentSource();

  /**
   * ReaderViewActivity passes the spine item idref and CFI of the location to open here.
   */
  void openCfi(String idref, String cfi);

  /**
   * Each lookup source (translation, Wikipedia and Wiktionary) has one success callback and one
   * error callback.
   */
  interface SelectedTextListener {

    void showTranslation(TranslationResponse translationResponse);

    void showWikipediaResult(WikiResponse response);

    void onTranslationError();

    void onWikipediaError();

    void onWiktionaryError();

    void showWiktionaryResult(WikiResponse response);
  }

  /**
   * Media overlay controls. setSpeechRate takes a double, and setMediaOverlayPlaying takes the playing state.
   */
  interface PlaybackControls {

    void toggleMediaOverlay();

    void previousMediaOverlay();

    void nextMediaOverlay();

    void setMediaOverlayAvailable(boolean enabled);

    void disableMediaOverlay();

    void setMediaOverlayPlaying(boolean playing);

    void setSpeechRate(double rate);
  }

  /**
   * Calls the text-to-speech player makes on the reader.
   */
  interface ContainerCallback {

    void notifyReaderElements();

    void nextPageForTts();

    void previousPageForTts();
  }
}
