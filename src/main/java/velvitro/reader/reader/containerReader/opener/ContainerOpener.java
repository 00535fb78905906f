/*
 * Picks the page view for a book. It loads the book by id from LibraryModelImpl, keeps it in
 * currentBook and returns a Readium or PDF ContainerItemView built on the app context.
 * isReadiumBook and isPdfBook read currentBook as last set by openContainer. Every path, including
 * a missing book or a NullPointerException, returns a view, with Readium as the default.
 */
package velvitro.reader.reader.containerReader.opener;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.reader.containerReader.view.ContainerItemView;
import velvitro.reader.reader.pdfViewer.view.PdfContainerItemView;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class ContainerOpener {

  private LibraryModelImpl bookRepository = new LibraryModelImpl();
  private Book2 currentBook;

  /**
   * The Readium check runs first and returns true whenever the format chain hits a null. So the
   * PDF view is chosen only when that chain is complete, neither source says EPUB, and at least
   * one says PDF.
   */
  public ContainerItemView openContainer(String bookId) {
    try {
      currentBook = bookRepository.getBook(bookId);
      if (currentBook != null) {
        if (isReadiumBook()) {
          AnalyticsTracker.getInstance().logEvent("reader_open_readium_reader");
          return new ReadiumContainerItemView(App.getAppContext());
        }
        if (isPdfBook()) {
          AnalyticsTracker.getInstance().logEvent("reader_open_pdf_reader");
          return new PdfContainerItemView(App.getAppContext());
        }
        AnalyticsTracker.getInstance().logEvent("reader_open_readium_reader");
      }
      return new ReadiumContainerItemView(App.getAppContext());
    } catch (NullPointerException e) {
      e.printStackTrace();
      return new ReadiumContainerItemView(App.getAppContext());
    }
  }

  /**
   * True when either the format info or the book info's file format says EPUB. A null anywhere in
   * either chain also gives true.
   */
  public boolean isReadiumBook() {
    try {
      BookFormat markAsReadiumBook = new BookFormat(
          currentBook.getBookInfo().getInfo().getFileFormat());
      return (currentBook.getFormatInfo().isEpub() || markAsReadiumBook.isEpub());
    } catch (NullPointerException nullPointer) {
      return true;
    }
  }

  /**
   * Same two sources checked for PDF, and it likewise answers true on a NullPointerException.
   */
  public boolean isPdfBook() {
    try {
      BookFormat markAsPdfBook = new BookFormat(
          currentBook.getBookInfo().getInfo().getFileFormat());
      return (currentBook.getFormatInfo().isPdf() || markAsPdfBook.isPdf());
    } catch (NullPointerException nullPointer) {
      return true;
    }
  }

  public boolean isSettingEnabled() {
    return AppPreferences.getInstance().getConfigurationResponse().getShowAccesibility();
  }
}
