/*
 * Connects ExoPlayerActivity's annotated fields and handlers to views under a given root, and
 * unbind undoes this. The constructor looks up each view once: required ones throw if absent, and
 * optional ones are left null. Touch handlers on the player view and media container call
 * hideShowMediaController and consume the event. The back and bookmark buttons get click handlers
 * only when those views are present. unbind nulls every field and listener set here, so the
 * binding cannot be reused.
 */
package velvitro.reader.media.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import es.velvitro.nswales.R;

import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already unbound.
     */
    private ExoPlayerActivity target;

    /**
     * Views that carry listeners are kept so that unbind can remove those listeners.
     */
    private View playerViewSource;

    private View mediaContainerSource;

    private View backButtonSource;

    private View showBookmarkSource;

    public ExoPlayerActivity_ViewBinding(final ExoPlayerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.player_view, "field 'playerView' and method 'hideShowMediaController'");
        target.playerView = Utils.castView(view, R.id.player_view, "field 'playerView'", PlayerView.class);
        playerViewSource = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                target.hideShowMediaController(v, event);
                // Returning true consumes the touch, so the view's own onTouchEvent is not called.
                return true;
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);
        view = Utils.findRequiredView(source, R.id.media_container, "field 'mediaContainer' and method 'hideShowMediaController'");
        target.mediaContainer = Utils.castView(view, R.id.media_container, "field 'mediaContainer'", FrameLayout.class);
        mediaContainerSource = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                target.hideShowMediaController(v, event);
                return true;
            }
        });
        target.exoOverlayView = Utils.findRequiredViewAsType(source, R.id.exo_overlay_view, "field 'exoOverlayView'", ExoPlayerMotionView.class);
        // Optional lookups give null when the current layout lacks the view, so the activity
        // null-checks these four fields.
        target.titleName = Utils.findOptionalViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.chapterName = Utils.findOptionalViewAsType(source, R.id.chapter_name, "field 'chapterName'", TextView.class);
        target.playerController = Utils.findOptionalViewAsType(source, R.id.player_controller, "field 'playerController'", PlayerController.class);
        target.playerContentController = Utils.findOptionalViewAsType(source, R.id.player_content_controller, "field 'playerContentController'", PlayerContentController.class);
        // Looked up without the required check to match the @Optional handlers; a missing view
        // gets no listener.
        view = source.findViewById(R.id.back_button);
        if (view != null) {
            backButtonSource = view;
            // ButterKnife's debouncing listener drops repeated clicks that come in quick
            // succession.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onBackButtonClick(v);
                }
            });
        }

        view = source.findViewById(R.id.show_bookmark);
        if (view != null) {
            showBookmarkSource = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.showBookmarkButtonClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        ExoPlayerActivity target = this.target;
        // A second call to unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.loadingView = null;
        target.mediaContainer = null;
        target.exoOverlayView = null;
        target.titleName = null;
        target.chapterName = null;
        target.playerController = null;
        target.playerContentController = null;

        playerViewSource.setOnTouchListener(null);
        playerViewSource = null;
        mediaContainerSource.setOnTouchListener(null);
        mediaContainerSource = null;
        // The optional buttons may not have been found, so only listeners that were actually set
        // are removed.
        if (backButtonSource != null) {
            backButtonSource.setOnClickListener(null);
            backButtonSource = null;
        }
        if (showBookmarkSource != null) {
            showBookmarkSource.setOnClickListener(null);
            showBookmarkSource = null;
        }
    }
}
