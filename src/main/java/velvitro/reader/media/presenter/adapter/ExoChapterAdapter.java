/*
 * Lists a book's chapters, highlighting the row at selectedIndex and reporting taps to an
 * OnChapterClickListener with the tapped ChapterContent. A tap first makes that row the selected
 * one and then calls the listener; setSelectedIndex can also be called from outside. Selection and
 * theme changes are redrawn by posting notifyDataSetChanged to the RecyclerView saved on attach,
 * so setPlayerMode needs the adapter attached first.
 */
package velvitro.reader.media.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.findaway.model.network.response.ChapterContent;
import velvitro.reader.media.presenter.adapter.model.ExoChapterViewHolder;

public class ExoChapterAdapter extends RecyclerView.Adapter<ExoChapterViewHolder> {

    private List<ChapterContent> chapters = new ArrayList<>();
    private OnChapterClickListener listener;
    private int playerMode;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectedIndex = -1;
    private RecyclerView recyclerView;

    public interface OnChapterClickListener {
        void onItemClickListener(ChapterContent model);
    }

    public ExoChapterAdapter(List<ChapterContent> chapterContentList, int selectedIndex) {
        chapters = chapterContentList;
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    public void setPlayerMode(int mode) {
        playerMode = mode;
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public ExoChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_findaway_chapter_list_item, parent, false);
        return new ExoChapterViewHolder(view, playerMode);
    }

    @Override
    public void onBindViewHolder(ExoChapterViewHolder holder, final int position) {
        // The listener captures the position this row was bound at; each selection change rebinds
        // all rows through notifyDataSetChanged.
        holder.itemView.setOnClickListener(v -> onItemClick(position));
        holder.applyTheme(playerMode);
        // Comes after applyTheme because setHighlighted reads the mode that applyTheme stores.
        holder.setHighlighted(selectedIndex == position);

        // A null or empty label falls back to the chapter number formatted by the holder.
        if (chapters.get(position).label != null && !chapters.get(position).label.isEmpty()) {
            holder.setLabel(chapters.get(position).label);
        } else {
            holder.setChapterNumber(chapters.get(position).chapterNumber);
        }
        holder.setDuration(chapters.get(position).duration);
    }

    private void onItemClick(int index) {
        // The selection is stored at once; the highlight moves only when the posted refresh runs.
        setSelectedIndex(index);
        if (listener != null) {
            listener.onItemClickListener(chapters.get(index));
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Before the adapter is attached only the index is stored; the first bind then highlights
        // that row.
        if (recyclerView != null) {
            recyclerView.post(this::refresh);
        }
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return chapters.size();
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
        // Ids are row positions, so they are stable only while the chapter list keeps its order.
        return position;
    }
}
