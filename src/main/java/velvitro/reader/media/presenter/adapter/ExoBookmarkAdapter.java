/*
 * Shows the bookmarks stored for one media item as a list, loading them from the app database's
 * bookmark DAO when built and again on reloadBookmarks. Each row is themed by playerMode, labelled
 * with its chapter from the passed chapter list, and passes taps to an OnBookmarkClickListener
 * with the tapped Bookmark. Deletion starts at the row's delete button, which hands the bound
 * bookmark to the presenter; removeBookmark then drops the matching row by id. setPlayerMode posts
 * a full refresh through the RecyclerView saved in onAttachedToRecyclerView, so it needs the
 * adapter to be attached first.
 */
package velvitro.reader.media.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.response.ChapterContent;
import velvitro.reader.media.presenter.PlayerContract;
import velvitro.reader.media.presenter.adapter.model.ExoBookmarkViewHolder;
import velvitro.reader.nubePlayer.model.storage.Bookmark;

public class ExoBookmarkAdapter extends RecyclerView.Adapter<ExoBookmarkViewHolder> {

    private List<Bookmark> bookmarks = new ArrayList<>();
    private List<ChapterContent> chapters = new ArrayList<>();
    private OnBookmarkClickListener listener;
    private PlayerContract presenter;
    private int playerMode;
    private RecyclerView recyclerView;

    public interface OnBookmarkClickListener {
        void onItemClickListener(Bookmark model);
    }

    public ExoBookmarkAdapter(PlayerContract presenter, String mediaId, List<ChapterContent> chapterContentList) {
        this.presenter = presenter;
        chapters = chapterContentList;
        // The DAO result replaces the empty default list; the whole list is fetched again on
        // reloadBookmarks.
        bookmarks = App.getDatabase().getBookmarkDao().getByMediaId(mediaId);
    }

    /**
     * Re-queries the DAO and redraws every row, since the new list may differ at any position.
     */
    public void reloadBookmarks(String mediaId) {
        bookmarks = App.getDatabase().getBookmarkDao().getByMediaId(mediaId);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans for the first bookmark with an equal id, removes it and animates only that row away;
     * if none matches, nothing changes. Matching by id lets a different Bookmark instance for the
     * same record still find its row.
     */
    public void removeBookmark(Bookmark bookmark) {
        for (int i = 0; i < getItemCount(); i++) {
            if (bookmark.getId().equals(bookmarks.get(i).getId())) {
                bookmarks.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
        // Posting defers the refresh to the RecyclerView's message queue instead of running it
        // inside the caller's stack.
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public ExoBookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_bookmarks_list_item, parent, false);
        // playerMode is handed to the holder, which picks the video or
        // default colours.
        return new ExoBookmarkViewHolder(view, playerMode, presenter);
    }

    @Override
    public void onBindViewHolder(ExoBookmarkViewHolder holder, final int position) {
        Bookmark bookmark = bookmarks.get(position);
        // The theme is reapplied on every bind, before the early return, so a reused holder picks
        // up a playerMode changed since it was created.
        holder.applyTheme(playerMode);
        // The holder already shows this bookmark, or the bookmark is not to be shown
        if ((holder.itemView.getTag() == bookmark) || bookmark.getPendingDel())
            return;

        holder.itemView.setTag(bookmark);
        // The listener reads the holder's current position at click time.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION)
                onItemClick(current);
        });
        holder.setTitle(bookmark.getTitle());
        // With a chapter list, the bookmark's chapter is an index into it, clamped to the last
        // chapter: with 5 chapters, chapter 2 shows chapters[2].label and chapter 7 shows
        // chapters[4].label. Without a list, the chapter number is formatted into the chapter
        // string resource.
        if (chapters != null && chapters.size() > 0) {
            holder.setChapter(chapters.size() > bookmark.getChapter() ? chapters.get((int) bookmark.getChapter()).label : chapters.get(chapters.size() - 1).label);
        } else {
            holder.setChapter(String.format(App.getStringResource(R.string.STRING_CHAPTER_READ_FORMAT), bookmark.getChapter()));
        }
        holder.setPosition(bookmark.getCueTime());
    }

    private void onItemClick(int index) {
        if (listener != null) {
            listener.onItemClickListener(bookmarks.get(index));
        }
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only recycles a holder into a row
        // at the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not bookmark ids, so they shift when a row is removed.
        return position;
    }
}
