/*
 * Contract the presenter uses to fill the book detail screen, with one call per displayed value.
 */
package velvitro.reader.libraryInformationBook.view;

public interface LibraryInformationBookView {

    void showAuthor(String author);

    void showTitle(String title);

    void showPublisher(String publisher);

    void showIsbn(String isbn);

    void showResume(String resume);

    void showSize(long size);

    void showMaterials(String materials);

    void showExpiration(long expiration);

    /**
     * lastReading is a millisecond time, and isAudioOrVideo selects the listening wording instead
     * of the reading wording.
     */
    void showLastReading(long lastReading, boolean isAudioOrVideo);

    void showThumbnail(String thumbnail);

    void showCurrentPage(int currentPage);
}
