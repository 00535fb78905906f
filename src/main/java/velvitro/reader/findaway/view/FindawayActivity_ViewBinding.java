/*
 * Binds FindawayActivity's widget fields, two click handlers and the chapter format string from
 * the activity's root view, and undoes this in unbind. The constructor does all lookups and
 * listener setup at once. unbind nulls the views, removes both listeners and may run only once.
 */
package velvitro.reader.findaway.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class FindawayActivity_ViewBinding implements Unbinder {
    private FindawayActivity target;
    private View backButtonView;
    private View showBookmarkView;

    public FindawayActivity_ViewBinding(FindawayActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is missing or the view
        // has a different type, so every one of these ids must be present in the layout.
        target.horizontalGuideline = Utils.findRequiredViewAsType(source, R.id.horizontal_guideline, "field 'horizontalGuideline'", Guideline.class);
        target.infoThumbnail = Utils.findRequiredViewAsType(source, R.id.info_thumbnail, "field 'infoThumbnail'", ThumbnailImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.chapterName = Utils.findRequiredViewAsType(source, R.id.chapter_name, "field 'chapterName'", TextView.class);

        target.playerContentController = Utils.findRequiredViewAsType(source, R.id.player_content_controller, "field 'playerContentController'", PlayerContentController.class);
        target.playerController = Utils.findRequiredViewAsType(source, R.id.player_controller, "field 'playerController'", PlayerController.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", ConstraintLayout.class);
        target.exoOverlayView = Utils.findRequiredViewAsType(source, R.id.exo_overlay_view, "field 'exoOverlayView'", ExoPlayerMotionView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        // The method name in the quoted text only labels the error raised if the back button id is
        // missing.
        this.backButtonView = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonClick'");
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled, so a double tap calls the handler once.
        this.backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonClick();
            }
        });

        this.showBookmarkView = Utils.findRequiredView(source, R.id.show_bookmark, "method 'showBookmarkButtonClick'");
        this.showBookmarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBookmarkButtonClick(v);
            }
        });

        // The format string is read from the root view's context, so it matches that context's
        // locale.
        target.chapterFormat = source.getContext().getResources().getString(R.string.STRING_CHAPTER_READ_FORMAT);
    }

    @Override
    public void unbind() {
        FindawayActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horizontalGuideline = null;
        target.infoThumbnail = null;
        target.titleName = null;
        target.chapterName = null;
        target.playerContentController = null;
        target.playerController = null;
        target.mediaController = null;
        target.exoOverlayView = null;
        target.loadingView = null;

        // Removing the listeners drops their references to the activity through target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        showBookmarkView.setOnClickListener(null);
        showBookmarkView = null;
    }
}
