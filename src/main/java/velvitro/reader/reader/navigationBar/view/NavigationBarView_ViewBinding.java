/*
 * Binds NavigationBarView's fields to the views found in a source view and routes clicks on the
 * five buttons to the target's onClick. Each button gets a ButterKnife DebouncingOnClickListener,
 * and the binding keeps its own reference to each of those views so that unbind can detach the
 * listeners later. unbind drops the target and clears each listener and reference; it does not
 * reset the target's fields, so the view keeps its widget references after unbinding.
 */
package velvitro.reader.reader.navigationBar.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CheckableImageButton;

public class NavigationBarView_ViewBinding implements Unbinder {
    /**
     * Set only in the constructor and cleared to null by unbind.
     */
    private NavigationBarView target;

    /**
     * Kept only so unbind can remove the click listener from each button.
     */
    private View loadContentView;
    private View loadContentBookmarksView;
    private View fontSizeView;
    private View themeSelectorView;
    private View mediaOverlayView;

    public NavigationBarView_ViewBinding(NavigationBarView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or has another type; the
        // message names the field being bound.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'progressBar'", SeekBar.class);
        // Each clickable button follows the same steps: find the view, cast it into the target
        // field, remember it, and attach a listener that calls onClick.
        view = Utils.findRequiredView(source, R.id.load_content, "field 'btLoadContent' and method 'onClick'");
        target.btLoadContent = Utils.castView(view, R.id.load_content, "field 'btLoadContent'", ImageButton.class);
        loadContentView = view;
        // The debouncing listener drops any click that arrives before its re-enable step, posted
        // after each handled click, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.load_content_bookmarks, "field 'btLoadContentBookmarks' and method 'onClick'");
        target.btLoadContentBookmarks = Utils.castView(view, R.id.load_content_bookmarks, "field 'btLoadContentBookmarks'", ImageButton.class);
        loadContentBookmarksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_size, "field 'btFontSize' and method 'onClick'");
        target.btFontSize = Utils.castView(view, R.id.font_size, "field 'btFontSize'", CheckableImageButton.class);
        fontSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.theme_selector, "field 'btThemeSelector' and method 'onClick'");
        target.btThemeSelector = Utils.castView(view, R.id.theme_selector, "field 'btThemeSelector'", CheckableImageButton.class);
        themeSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_overlay, "field 'btMediaOverlay' and method 'onClick'");
        // castView throws if the view under this id is not a CheckableImageButton.
        target.btMediaOverlay = Utils.castView(view, R.id.media_overlay, "field 'btMediaOverlay'", CheckableImageButton.class);
        mediaOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        this.target = null;

        // unbind must run only once, because a second call would dereference these nulled fields.
        loadContentView.setOnClickListener(null);
        loadContentView = null;
        loadContentBookmarksView.setOnClickListener(null);
        loadContentBookmarksView = null;
        fontSizeView.setOnClickListener(null);
        fontSizeView = null;
        themeSelectorView.setOnClickListener(null);
        themeSelectorView = null;
        mediaOverlayView.setOnClickListener(null);
        mediaOverlayView = null;
    }
}
