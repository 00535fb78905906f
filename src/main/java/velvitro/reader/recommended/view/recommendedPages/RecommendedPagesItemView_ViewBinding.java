/*
 * Binds the page's thumbnail, title, author, summary and publisher views, and routes thumbnail
 * clicks to the page's onClick. The motion layout is not bound here, because the page looks it up
 * itself. unbind clears the fields and detaches the click listener.
 */
package velvitro.reader.recommended.view.recommendedPages;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RecommendedPagesItemView_ViewBinding implements Unbinder {
    private RecommendedPagesItemView target;
    private View thumbnailView;

    public RecommendedPagesItemView_ViewBinding(final RecommendedPagesItemView target, View source) {
        this.target = target;

        View view;
        // The thumbnail is both a field and a click source, so it is found once and then cast, and
        // the view is kept so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.recommended_thumbnail, "field 'recommendedThumbnail' and method 'onClick'");
        target.recommendedThumbnail = Utils.castView(view, R.id.recommended_thumbnail, "field 'recommendedThumbnail'", AppCompatImageView.class);
        thumbnailView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the current click has
        // been handled, so a quick double tap toggles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recommendedTitle = Utils.findRequiredViewAsType(source, R.id.recommended_title, "field 'recommendedTitle'", TextView.class);
        target.recommendedAuthor = Utils.findRequiredViewAsType(source, R.id.recommended_author, "field 'recommendedAuthor'", TextView.class);
        target.recommendedResume = Utils.findRequiredViewAsType(source, R.id.recommended_resume, "field 'recommendedResume'", TextView.class);
        target.recommendedPublisher = Utils.findRequiredViewAsType(source, R.id.recommended_publisher, "field 'recommendedPublisher'", TextView.class);
    }

    @Override
    public void unbind() {
        RecommendedPagesItemView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendedThumbnail = null;
        target.recommendedTitle = null;
        target.recommendedAuthor = null;
        target.recommendedResume = null;
        target.recommendedPublisher = null;

        // Removing the listener stops later taps from reaching a page whose fields are now null.
        thumbnailView.setOnClickListener(null);
        thumbnailView = null;
    }

}
