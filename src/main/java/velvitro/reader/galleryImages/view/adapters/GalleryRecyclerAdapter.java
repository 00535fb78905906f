/*
 * Feeds the horizontal thumbnail strip: each item loads one URL from the adapter's own copy of the
 * list, and a tap reports that position to the listener. It tracks one highlighted thumbnail,
 * moved by selectPosition. Once attached to a RecyclerView it adds a spacing decoration sized by
 * the item width.
 */
package velvitro.reader.galleryImages.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.galleryImages.view.adapters.model.GalleryItemViewHolder;
import velvitro.reader.utils.widgets.recyclerview.HorizontalSpacingDecoration;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryItemViewHolder> {

    /**
     * Pixel width set by the binding class from the gallery_image_item_width dimension.
     */
    @BindDimen(R.dimen.gallery_image_item_width) int itemWidth;
    List<String> urls = new ArrayList<>();
    /**
     * Holder drawn as selected, or null when the selected position is not laid out.
     */
    GalleryItemViewHolder selectedHolder;

    private HorizontalSpacingDecoration decoration;
    private RecyclerView recyclerView;
    /**
     * NO_POSITION until the first selectPosition call.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    private OnItemClickListener listener;

    public GalleryRecyclerAdapter(List<String> urlList, OnItemClickListener listener) {
        // Fills itemWidth from the current activity, so it must run before the decoration below
        // is built.
        ButterKnife.bind(this, App.getCurrentActivity());
        urls.addAll(urlList);
        this.listener = listener;
        decoration = new HorizontalSpacingDecoration(itemWidth);
    }

    @NonNull
    @Override
    public GalleryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public GalleryItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_gallery_recycler_item, parent, false);
        return new GalleryItemViewHolder(view);
    }

    public void bindItem(final GalleryItemViewHolder holder, final int position) {
        // A position past the copied list is skipped, leaving that holder's photo and click
        // listener as they were.
        if (urls.size() > position) {
            holder.loadPhoto(urls.get(position));
            // The lambda captures the position at bind time; a recycled holder gets a new listener
            // on each bind.
            holder.itemView.setOnClickListener((v) -> handleItemClick(position, v));
        }
    }

    private void handleItemClick(final int position, final View v) {
        listener.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Keeps the view for selectPosition, which needs it, so selection must wait until the
        // adapter is attached.
        this.recyclerView.addItemDecoration(decoration);
    }

    public void selectPosition(final int position) {

        // The old highlight is cleared first unless the same position is chosen again. From 2 to
        // 5, holder 2 is cleared and holder 5 is set if laid out; otherwise selectedHolder becomes
        // null.
        if (selectedPosition != position && selectedHolder != null) {
            selectedHolder.setBackgroundSelected(false);
        }

        selectedPosition = position;
        selectedHolder = (GalleryItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

        if (selectedHolder != null) {
            selectedHolder.setBackgroundSelected(true);
        }
    }
}
