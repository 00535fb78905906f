/*
 * Defines the calls the reader screen accepts. ReaderViewActivity implements it and passes itself
 * to the BookReader it creates, and getPresenter returns that BookReader. In that implementation,
 * showCoverImage and recordBookError post their UI work to the main thread.
 */
package velvitro.reader.reader.base.view;

import velvitro.reader.reader.base.book.BookReader;
import velvitro.reader.reader.navigationContent.model.Chapter;

public interface ReaderView {

  /**
   * ReaderViewActivity opens the reader page at this spine item idref and CFI.
   */
  void openLocation(String idref, String cfi);

  void hideContainerOverlay();

  void resumeContainer();

  BookReader getPresenter();

  void showCoverImage(String coverUrl);

  void recordBookError(String error);

  void setTitleOnUiThread(String title);

  void onTextSelectionStart(int x, int y, boolean selectionMoved);

  void showTableOfContents();

  void hideOverlayIfAlive();

  void navigateTo(Chapter currentChapter);

  void loadBookContent();

  void showAnnotations();
}
