/*
 * Binds the presenter's loan list to library rows in a RecyclerView. Each row's tag holds the
 * Book2 it shows. Rebinding the same record only refreshes its download, reading and expiry state,
 * while a new record first resets the row. Reading progress is worked out per format from the
 * loan's last reading. getItemAt finds a visible row so that download progress can be pushed to
 * it.
 */
package velvitro.reader.library.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.Date;

import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.presenter.LibraryPresenter;
import velvitro.reader.library.presenter.adapter.model.DownloadStateListener;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.utils.AppUtils;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryViewHolder> {

    private final LibraryPresenter presenter;
    /**
     * A model instance owned by this adapter, used to check local availability and to count a
     * loan's resources.
     */
    private final LibraryModelImpl libraryModel;
    /**
     * Set in onAttachedToRecyclerView. getItemAt needs it, so getItemAt must not run before the
     * adapter is attached.
     */
    private RecyclerView recyclerView;

    public LibraryAdapter(LibraryPresenter presenter) {
        super();
        this.presenter = presenter;
        this.libraryModel = new LibraryModelImpl();
        // Ids are switched off, so the position-based getItemId below is not used to track items.
        setHasStableIds(false);
    }

    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_list_item_layout, parent, false);
        return new LibraryViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(LibraryViewHolder holder, int position) {
        // The presenter's loan list and getCount must agree, or this index can fall outside the
        // list.
        Book2 book = presenter.getLoans().get(position);

        timber.log.Timber.d(" onBindLibraryRowViewAtPosition -->  %s", book.getBookInfo().getInfo().getTitle());
        // Record ids are compared ignoring case. If they match, the title, cover and format
        // already set stay as they are and only the state is refreshed.
        if (holder.itemView.getTag() == null || !book.getRecordId().equalsIgnoreCase(((Book2)holder.itemView.getTag()).getRecordId())) {
            timber.log.Timber.d(" onBindLibraryRowViewAtPosition ClearView -->  " + position+" " + book.getBookInfo().getInfo().getTitle());
            holder.resetView();
            bindItem(holder, book);
        } else {
            updateItemState(holder, book);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getCount();
    }

    /**
     * Gives null for an out-of-range position and also for a row that has no laid-out holder.
     * Callers must handle both.
     */
    public DownloadStateListener getItemAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            return (DownloadStateListener) recyclerView.findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    private void bindItem(LibraryViewHolder holder, Book2 book) {
        BookInfo info = book.getBookInfo().getInfo();
        // An empty or null title or author on the loan falls back to the value in its BookInfo.
        String name = book.getTitle() != null && !book.getTitle().isEmpty() ? book.getTitle() : info.getTitle();
        String author = book.getAuthor() != null && !book.getAuthor().isEmpty() ? book.getAuthor() : info.getAuthor();

        /* Field values */
        holder.itemView.setTag(book);
        // The localized date is appended after two spaces to the stripped title.
        holder.setBookName(AppUtils.stripTrailingBracket(name) + "  " + book.getLocalizedDate());
        holder.setAuthorName(AppUtils.stripTrailingBracket(author));
        holder.setThumbnail(book.getCover() != null && !book.getCover().isEmpty() ? book.getCover() : info.getImage());
        // A non-empty special format overrides the format info for the format badge.
        if (book.getSpecialFormat().isEmpty()) {
            holder.setFormat(book.getFormatInfo());
        } else {
            holder.setFormat(new BookFormat(book.getSpecialFormat()));
        }

        updateItemState(holder, book);
    }

    /**
     * Called on every bind, new or reused. Everything it sets must be reset or overwritten here.
     */
    private void updateItemState(LibraryViewHolder holder, Book2 book) {
        LastReading lastReading = book.getLastReading();
        holder.setRenewVisible(book.isRenewable());
        // While a download runs, its progress bar and state are left as the download set them.
        if (!presenter.isDownloading(book)) {
          holder.hideDownloadProgress();
          holder.updateDownloadState(libraryModel.isBookAvailable(book), false);
        }
        holder.setStatusVisible(book.isLocal());

        if (lastReading != null) {
            if (book.getFormatInfo().isFindaway()) {
                holder.setCurrentChapter(parseChapterIndex(book, lastReading.getHref()));
                if (book.getFindawayBook() != null
                    && book.getFindawayBook().parseResources().getAudiobook() != null
                    && book.getFindawayBook().parseResources().getAudiobook().chapters != null
                    && book.getFindawayBook().parseResources().getAudiobook().getChapterCount() > 0) {
                    int totalChapters = (int) book.getFindawayBook().parseResources().getAudiobook().getChapterCount();
                    // The chapter number is used as a count of chapters done. Chapter 3 of 12
                    // gives 3 * 100 / 12 = 25%.
                    holder.setReadingProgress(parseChapterIndex(book, lastReading.getHref()) * 100 / totalChapters);
                } else {
                    holder.setReadingProgress((int) lastReading.getProgress());
                }
            } else if (book.getFormatInfo().isAudioOrVideo()) {
              int totalResources = libraryModel.getResourcesFor(book.getBookInfo().getRecordId()).size();
              // The href's index is 0-based, so +1 makes it a count. Index 4 of 10 resources gives
              // 5 and 50%.
              int currentResource = AppUtils.parseDigitsToInt(lastReading.getHref()) + 1;
              int percent = 0;
              // With no stored resources the percent stays 0, which avoids a division by zero.
              if (totalResources > 0) {
                percent = (int) ((double) currentResource * 100.0 / (double) totalResources);
              }
              holder.setChapterProgress(currentResource, totalResources);
              holder.setReadingProgress(percent);
            } else {
                holder.setCurrentPage((int) lastReading.getProgress());
                holder.setReadingProgress((int) lastReading.getProgress());
            }
            // The stored read time is wrapped in a Date, and isAudioOrVideo selects the
            // audio/video form of the label.
            holder.setLastReading(new Date(lastReading.getDateLastRead()), book.getFormatInfo().isAudioOrVideo());
        } else {
            // With no last reading the label is cleared and the position set to 0, using the plain
            // audio flag.
            holder.setLastReading(null, book.getFormatInfo().isAudio());
            holder.setCurrentPosition (0, book.getFormatInfo().isAudio());
        }

        holder.setExpiredDate(book.getEndTime());
    }

    /**
     * Any failure, such as a non-numeric href, a missing playlist or an index out of range, gives
     * 0. The href is the chapter's 1-based position (FindawayManager stores i + 1); the chapter's
     * number is returned, and -1 is raised to 0.
     */
    private int parseChapterIndex(Book2 book, String href) {
        int chapterIndex = 0;
        try {
            chapterIndex = book.getFindawayBook().parseResources().getAudiobook().chapters[Integer.parseInt(href) - 1].getChapterNumber().intValue();
        } catch (Exception e) {}
        return chapterIndex  == -1 ? 0 : chapterIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
