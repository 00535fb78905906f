/*
 * Loads one book's details and pushes them into a LibraryInformationBookView. It joins two records
 * that share the same id: the library model's Book2, which supplies the expiration time, the
 * format and the last-reading progress, and the stored BookInfo from the database DAO, which
 * supplies the descriptive fields. The view is filled only when the BookInfo record exists; a
 * missing Book2 falls back to zero values.
 */
package velvitro.reader.libraryInformationBook.presenter;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.BookInfoDao;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookView;

public class BookInfoPresenter {

	private final LibraryInformationBookView view;
	private final LibraryModelImpl model;
	private BookInfoDao bookInfoStore;

	public BookInfoPresenter(LibraryInformationBookView view, LibraryModelImpl model) {
		this.view = view;
		this.model = model;
		// The DAO comes from the app-wide database, so App's database must be ready before a
		// presenter is built.
		this.bookInfoStore = App.getDatabase().getBookInfoDao();
	}

	public void loadBook(final String bookId) {
		Book2 book = model.getBook(bookId);
		BookInfo info = bookInfoStore.findByRecordId(bookId);
		LastReading lastReading = book != null ? book.getLastReading() : null;
		if(info!=null) {
			view.showTitle(info.getTitle());
			view.showAuthor(info.getAuthor());
			view.showThumbnail(info.getImage());
			view.showResume(info.getResume());
			view.showIsbn(info.getIsbn());
			view.showSize(info.getFileSize());
			view.showPublisher(info.getPublisher());
			view.showMaterials(info.getMaterials());
			// Expiration is taken from the book's end time; 0 makes the view show "--".
			view.showExpiration(book !=null ? book.getEndTime() : 0);
			if (lastReading != null) {
				// lastReading is non-null only when book is non-null, so book can be dereferenced
				// here. The progress is narrowed to int by the cast.
				view.showLastReading(lastReading.getDateLastRead(), book.getFormatInfo().isAudioOrVideo());
				view.showCurrentPage((int) lastReading.getProgress());
			} else {
				view.showLastReading(0, book != null && book.getFormatInfo().isAudioOrVideo());
				view.showCurrentPage(0);
			}
		}
	}

}
