/*
 * Packs a URL list and a start index into extras for GalleryImageActivity and starts it only when
 * there is at least one URL. A null list becomes an empty array, so launch then does nothing.
 */
package velvitro.reader.galleryImages.view.intent;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import velvitro.reader.galleryImages.view.GalleryImageActivity;

public class GalleryIntent extends Intent {

    public static final String GALLERY_URLS_BUNDLE = "extras_gallery_urls";
    public static final String GALLERY_INDEX_BUNDLE = "extras_gallery_index";
    private final Context context;
    private final String[] urls;

    public GalleryIntent(Context context, List<String> urlsList, int index) {
        super(context, GalleryImageActivity.class);
        this.context = context;
        urls = urlsList == null ? new String[0] : urlsList.toArray(new String[urlsList.size()]);
        // REORDER_TO_FRONT brings an existing gallery instance in the task to the top instead of
        // creating a new one.
        setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        putExtra(GALLERY_URLS_BUNDLE, urls);
        putExtra(GALLERY_INDEX_BUNDLE, index);
    }

    public void launch() {
        if (urls != null && urls.length > 0) {
            context.startActivity(this);
        }
    }
}
