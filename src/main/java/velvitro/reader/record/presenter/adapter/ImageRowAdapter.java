/*
 * Shows up to maxVisibleCount catalog images in a disabled RecyclerView, and a tap opens the
 * gallery at the tapped image. On attach, the adapter waits for the first layout with a non-zero
 * size, splits the width among the visible cells and refreshes. View holders created after that
 * point are sized to that share. The last shown cell receives the number of images left out.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.galleryImages.view.intent.GalleryIntent;
import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.record.presenter.adapter.model.carousel.ImageRowViewHolder;

public class ImageRowAdapter extends RecyclerView.Adapter {

    private int maxVisibleCount = 4;
    /**
     * This stays zero until the first measured layout; createImageViewHolder applies a size only
     * when it is positive.
     */
    private int itemWidth = 0;
    private List<CatalogRecord> images = new ArrayList<>();
    private RecyclerView recyclerView;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageRowViewHolder) holder, position);
    }

    public ImageRowViewHolder createImageViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_details_image_item_layout, parent, false);
        ImageRowViewHolder holder = new ImageRowViewHolder(view);
        if(itemWidth > 0)
            holder.setImageSize(itemWidth);

        return holder;
    }

    /**
     * Worked count: with 7 images only positions 0 to 3 exist, and position 3 gets 7 - 4 = 3 while
     * the others get -1. With 3 images the last position gets 3 - 4 = -1 as well.
     */
    public void bindImage(ImageRowViewHolder holder, int position){
        if(images.size() > position) {
            holder.itemView.setTag(images);
            holder.loadImage(images.get(position).getImageUrl());
            // The last visible item shows how many images are not displayed
            holder.setMoreImagesCount(position == getItemCount() - 1 ? images.size() - maxVisibleCount : -1);

            holder.itemView.setOnClickListener(v -> onImageClick(holder, position, v));
        }
    }

    private void onImageClick(ImageRowViewHolder holder, int position, View v){

        List<String> urls = new ArrayList<>();
        // Every image's URL is collected, including those beyond the visible cap, so the gallery
        // receives all images and opens at the tapped position.
        for(CatalogRecord current:images){
            urls.add(current.getImageUrl());
        }

        new GalleryIntent(holder.itemView.getContext(), urls, position).launch();
    }

    @Override
    public int getItemCount() {
        if(images.size() <= maxVisibleCount)
            return images.size();
        return maxVisibleCount;
    }

    /**
     * Keeps the caller's list by reference and refreshes the whole row.
     */
    public void setImages(List<CatalogRecord> images) {
        this.images = images;

        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.setEnabled(false);
        // Once the list has been laid out, split its width among the visible images
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Either dimension being positive ends the wait, and the listener removes itself
                // so the width is computed once. Example: a 1080 px wide list gives itemWidth 1080
                // / 4 = 270.
                if(recyclerView.getHeight() > 0
                        || recyclerView.getWidth() > 0){
                    ImageRowAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    itemWidth = recyclerView.getWidth() / maxVisibleCount;
                    notifyDataSetChanged();
                }
            }
        });
    }
}
