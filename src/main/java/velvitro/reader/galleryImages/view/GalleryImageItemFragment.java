/*
 * Shows one gallery image in a zoomable PhotoView. newInstance stores the page position and URL in
 * the arguments. onCreateView loads the URL through the shared Glide helper's authenticated load
 * when it is present and non-empty. Photo taps go to the host, which must implement
 * ToolbarToggleListener because onAttach casts the context to it.
 */
package velvitro.reader.galleryImages.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;

import es.velvitro.nswales.R;

import velvitro.reader.utils.glide.GlideHelper;

public class GalleryImageItemFragment extends Fragment {
    @BindView(R.id.photo_view) PhotoView photoView;
    /**
     * The hosting activity, set in onAttach; a host without the interface makes that cast throw
     * ClassCastException.
     */
    private ToolbarToggleListener listener;

    public static GalleryImageItemFragment newInstance(int position, String url) {
        Bundle args = new Bundle();
        args.putInt("bundle_image_position", position);
        args.putString("bundle_image_url", url);
        GalleryImageItemFragment fragment = new GalleryImageItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_item, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            if (getArguments().containsKey("bundle_image_url") &&
                !getArguments().getString("bundle_image_url").isEmpty()) {

                GlideHelper.getInstance().loadImageWithAuth(
                        getArguments().getString("bundle_image_url"),
                        photoView, -1, true);
            }
            // The tap listener goes on the PhotoView's attacher, which handles its touches for
            // zooming, not on the view itself.
            photoView.getAttacher().setOnClickListener(this::onImageClicked);
        }
        return view;
    }

    private void onImageClicked(final View view) {
        listener.onToggleToolbar();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        listener = (ToolbarToggleListener) context;
    }

    public interface ToolbarToggleListener {
        void onToggleToolbar();
    }
}
