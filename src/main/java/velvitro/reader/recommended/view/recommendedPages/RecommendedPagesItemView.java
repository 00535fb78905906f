/*
 * Displays one recommended record as a pager page: thumbnail, title, author, publisher and a
 * scrollable summary. Tapping the thumbnail toggles an expand and collapse animation on phones. On
 * tablets there is no motion layout, so taps only flip the flag. Hiding the page returns it to the
 * collapsed state.
 */
package velvitro.reader.recommended.view.recommendedPages;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class RecommendedPagesItemView extends BaseFragment {

    @BindView(R.id.recommended_title)
    TextView recommendedTitle;

    @BindView(R.id.recommended_author)
    TextView recommendedAuthor;

    @BindView(R.id.recommended_thumbnail)
    AppCompatImageView recommendedThumbnail;

    @BindView(R.id.recommended_publisher)
    TextView recommendedPublisher;

    @BindView(R.id.recommended_resume)
    TextView recommendedResume;

    /**
     * Not a bound view: it is looked up by hand in onCreateView and stays null on tablets.
     */
    MotionLayout motionLayout;

    private RecommendedRecord item;

    private boolean collapsed = true;

    public RecommendedPagesItemView(RecommendedRecord item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recommended_pages_item,
                container, false);

        ButterKnife.bind(this, view);

        if (!AppUtils.isTablet()) {
            motionLayout = view.findViewById(R.id.motion_recommended);
        }

        bindItem();

        // The scrolling movement method lets the summary TextView scroll its own text inside the
        // page.
        recommendedResume.setMovementMethod(new ScrollingMovementMethod());

        return view;
    }

    private void bindItem() {
        // The thumbnail is loaded through GlideHelper's authenticated loader, with acsm_thumbnail
        // as the drawable argument. The summary gets two trailing line breaks, and the unstripped
        // title is used as the image's content description.
        GlideHelper.getInstance().loadImageWithAuth(item.getImage(), recommendedThumbnail,
                R.drawable.acsm_thumbnail, false);
        recommendedTitle.setText(AppUtils.stripTrailingBracket(item.getTitle()));
        recommendedAuthor.setText(AppUtils.stripTrailingBracket(item.getAuthor()));
        recommendedPublisher.setText(item.getPublisher());
        recommendedResume.setText(item.getResume() + "\n\n");
        recommendedThumbnail.setContentDescription(item.getTitle());
    }

    /**
     * Valid only after onCreateView, because bindItem writes to the bound views.
     */
    public void setItem(RecommendedRecord item) {
        this.item = item;
        bindItem();
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        // collapsed is true when the next tap should expand. Each time the page is hidden it
        // is reset to collapsed.
        if (hidden) {
            collapsed = true;
            collapseItems();
        }
    }

    @OnClick(R.id.recommended_thumbnail)
    public void onClick(View view) {
        // Example: the first tap sees collapsed as true, expands and sets it to false; the second
        // tap collapses and sets it back to true.
        if (collapsed) {
            expandItems();
        } else {
            collapseItems();
        }
        collapsed = !collapsed;
    }

    private void collapseItems() {
        if (motionLayout != null) {
            motionLayout.transitionToStart();
        }
    }

    private void expandItems() {
        if (motionLayout != null) {
            motionLayout.transitionToEnd();
        }
    }

}
