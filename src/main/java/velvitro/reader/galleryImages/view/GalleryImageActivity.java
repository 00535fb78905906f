/*
 * Shows gallery images in a full-screen pager, with a horizontal thumbnail strip below, and keeps
 * the two in step. The URLs and the start index come from extras set by GalleryIntent, and a saved
 * page index takes over after recreation. A page change, a settled drag of the strip and a
 * thumbnail tap all lead to onItemSelected. It scrolls and highlights the strip and moves the
 * pager when it shows another page. Tapping a photo slides the toolbar up and the strip down out
 * of view, or back.
 */
package velvitro.reader.galleryImages.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.galleryImages.view.adapters.GalleryRecyclerAdapter;
import velvitro.reader.galleryImages.view.intent.GalleryIntent;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.PageSnapHelper;

public class GalleryImageActivity extends BaseActivity implements GalleryImageItemFragment.ToolbarToggleListener,
                                                                    GalleryRecyclerAdapter.OnItemClickListener  {

    @BindView(R.id.index_text) TextView indexText;
    @BindView(R.id.toolbar_container) ConstraintLayout toolbarContainer;
    @BindView(R.id.gallery_viewpager) ViewPager galleryViewpager;
    @BindView(R.id.recycler_gallery_view) RecyclerView recyclerGalleryView;

    /**
     * Filled once in onCreate and read by the pager adapter and the page counter; the strip
     * adapter takes its own copy.
     */
    List<String> galleryUrls = new ArrayList<>();
    private boolean toolbarVisible = true;
    private GalleryRecyclerAdapter recyclerAdapter;
    /**
     * Position both widgets should show; setupGallery passes it to the first onItemSelected, so it
     * must be set before setupGallery runs.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);
        ButterKnife.bind(this);
        // Everything below needs the URL array; without it neither the pager nor the strip gets an
        // adapter.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(GalleryIntent.GALLERY_URLS_BUNDLE)) {
            String[] urlArray = (String[]) getIntent().getExtras().get(GalleryIntent.GALLERY_URLS_BUNDLE);
            galleryUrls.addAll(Arrays.asList(urlArray));
            if (savedInstanceState != null) {
                // The saved page wins over the launch index: launched at 0 and rotated on page 3,
                // the gallery reopens on 3.
                currentIndex = savedInstanceState.getInt(GalleryIntent.GALLERY_INDEX_BUNDLE, 0);
            } else {
                currentIndex = getIntent().getIntExtra(GalleryIntent.GALLERY_INDEX_BUNDLE, 0);
            }
            setupGallery();
            updateIndexText(1, galleryUrls.size());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page the pager shows, which onCreate reads back before falling back to the
        // intent extra.
        outState.putInt(GalleryIntent.GALLERY_INDEX_BUNDLE, galleryViewpager.getCurrentItem());
    }

    private void setupGallery() {

        // Captured by the strip's scroll listener, which asks it for the snapped position once a
        // drag settles.
        PageSnapHelper snapHelper = new PageSnapHelper();

        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT; each page is a new fragment built from its
        // index and URL.
        galleryViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 0) {
            @Override
            public Fragment getItem(final int position) {
                return GalleryImageItemFragment.newInstance(position, galleryUrls.get(position));
            }

            @Override
            public int getCount() {
                return galleryUrls.size();
            }
        });

        galleryViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Pager positions start at 0 and the counter at 1, so page 0 of 5 shows 1/5.
                updateIndexText(position + 1, galleryUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                super.onPageScrollStateChanged(state);
                // Syncs the strip only once the pager has come to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    toolbarVisible = true;
                    currentIndex = galleryViewpager.getCurrentItem();
                    onItemSelected(currentIndex);
                }
            }
        });

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerAdapter = new GalleryRecyclerAdapter(galleryUrls, this);
        recyclerGalleryView.setLayoutManager(layoutManager);
        recyclerGalleryView.setAdapter(recyclerAdapter);
        recyclerGalleryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set only by a user drag, so idle states reached by the strip's own
            // smoothScrollToPosition, which never passes through DRAGGING, are ignored.
            private boolean dragging = false;

            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }

                if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragging = false;
                    currentIndex = snapHelper.getSnapPosition();
                    onItemSelected(currentIndex);
                }
            }
        });
        snapHelper.attachToRecyclerView(recyclerGalleryView);
        //Initialize strip background
        onItemSelected(currentIndex);
    }

    private void updateIndexText(final int position, final int size) {
        indexText.setText(String.valueOf(position).concat("/").concat(String.valueOf(size)));
    }

    @OnClick(R.id.back_button)
    public void onViewClicked(final View view) {
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    @Override
    public void onToggleToolbar() {
        toggleToolbar();
    }

    private void toggleToolbar() {

        // Each view switches between resting at 0 and being moved off by its own height, the
        // toolbar up and the strip down. A tap mid-animation sees a non-zero translation and sends
        // the view back to 0.
        toolbarContainer.animate().translationY(
                toolbarContainer.getTranslationY() == 0 ? -toolbarContainer.getHeight() : 0).start();
        recyclerGalleryView.animate().translationY(
                recyclerGalleryView.getTranslationY() == 0 ? recyclerGalleryView.getHeight() : 0).start();

    }

    @Override
    public void onItemSelected(final int position) {
        // Both moves are posted to run after the current callback; the pager is moved only when it
        // is on another page, as after a thumbnail tap.
        recyclerGalleryView.post(() -> scrollRecyclerTo(position));
        if (galleryViewpager.getCurrentItem() != position) {
            galleryViewpager.post(() -> setViewPagerPosition(position));
        }
    }

    private void scrollRecyclerTo(final int position) {
        recyclerGalleryView.smoothScrollToPosition(position);
        // The highlight only lands if that thumbnail is laid out when selectPosition looks up its
        // holder.
        recyclerAdapter.selectPosition(position);
    }

    private void setViewPagerPosition(final int position) {
        // false jumps to the page without animation.
        galleryViewpager.setCurrentItem(position, false);
    }
}
