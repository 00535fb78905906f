/*
 * Floating toolbar shown next to a text selection. It offers three highlight colors, plus either
 * an add-note button for a new selection or remove and edit-note buttons for an existing
 * highlight. updatePosition and showHighlightMenu pick the button set, mark the current color and
 * show the window. Every button calls the listener and closeMenu, which resets the listener's
 * selection position before dismiss. lastX and lastY are shared by showAtLocation and dismiss to
 * skip repeat shows at the same spot.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class FloatingMenuSelectedText extends RepositionablePopupWindow {
    private final SelectedTextContractView listener;
    @BindDrawable(R.drawable.background_widget_floating_selected_text)
    Drawable background;

    @BindView(R.id.selected_color_yellow)
    AppCompatImageView btColorYellow;
    @BindView(R.id.selected_color_blue)
    AppCompatImageView btColorBlue;
    @BindView(R.id.selected_color_green)
    AppCompatImageView btColorGreen;
    @BindView(R.id.add_note)
    AppCompatImageView addNote;
    @BindView(R.id.edit_note)
    AppCompatImageView editNote;
    @BindView(R.id.remove_highlight)
    AppCompatImageView removeHighligh;

    @BindDrawable(R.drawable.circle_color_yellow)
    Drawable circleYellow;
    @BindDrawable(R.drawable.circle_color_blue)
    Drawable circleBlue;
    @BindDrawable(R.drawable.circle_color_green)
    Drawable circleGreen;
    @BindDrawable(R.drawable.circle_color_yellow_selected_text)
    Drawable circleSelectedYellow;
    @BindDrawable(R.drawable.circle_color_blue_selected_text)
    Drawable circleSelectedBlue;
    @BindDrawable(R.drawable.circle_color_green_selected_text)
    Drawable circleSelectedGreen;

    /**
     * Coordinates of the last show. They start at 0, and dismiss sets them to -1 so any next
     * position counts as new.
     */
    private int lastX, lastY;

    public FloatingMenuSelectedText(BaseActivity activity, SelectedTextContractView listener) {
        super(activity);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.widget_floating_menu_selected_text, null, false);

        // Binding must come before setBackgroundDrawable, because the background field is only
        // filled by the binding; called earlier, it would pass null.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);

        // Not focusable, so the window underneath keeps input focus. The interceptor returns
        // false, leaving every touch to the menu's own views.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        setTouchInterceptor((v, event) -> false);
        setBackgroundDrawable(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(10f);
        }
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Repeated calls with the same x and y do nothing. For example, (100, 300) twice shows the
        // window once, at y 280, since it is drawn 20 pixels above the requested y. With both
        // fields starting at 0, a first call at (0, 0) is also skipped.
        if (!(x == lastX && y == lastY)) {
            lastX = x;
            lastY = y;
            super.showAtLocation(parent, gravity, x, y - 20);
        }
    }

    public void updatePosition(final int x, final int y) {
        // A new selection gets plain color icons and only the add-note action.
        showAddOnly();
        showAtLocation(getContentView(), Gravity.NO_GRAVITY, x, y);
    }

    public void showHighlightMenu(HighlightColor colorPos, final int x, final int y) {
        // An existing highlight gets the remove and edit actions, with its own color marked.
        showEditOnly();
        updateSelectedColor(colorPos);
        showAtLocation(getContentView(), Gravity.NO_GRAVITY, x, y);
    }

    private void showAddOnly() {
        resetColorIcons();
        addNote.setVisibility(View.VISIBLE);
        removeHighligh.setVisibility(View.GONE);
        editNote.setVisibility(View.GONE);
    }

    private void showEditOnly() {
        addNote.setVisibility(View.GONE);
        removeHighligh.setVisibility(View.VISIBLE);
        editNote.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.selected_color_yellow, R.id.selected_color_blue, R.id.selected_color_green,
            R.id.remove_highlight, R.id.add_note, R.id.edit_note})
    public void onClick(View view) {
        // Color buttons apply the highlight and mark that color before closing. Both note buttons
        // close the menu before asking for the editor.
        switch (view.getId()) {
            case R.id.selected_color_yellow: {
                listener.highlightSelection(HighlightColor.HIGHLIGHT_YELLOW);
                updateSelectedColor(HighlightColor.HIGHLIGHT_YELLOW);
                closeMenu();
                break;
            }
            case R.id.selected_color_blue: {
                listener.highlightSelection(HighlightColor.HIGHLIGHT_BLUE);
                updateSelectedColor(HighlightColor.HIGHLIGHT_BLUE);
                closeMenu();
                break;
            }
            case R.id.selected_color_green: {
                listener.highlightSelection(HighlightColor.HIGHLIGHT_GREEN);
                updateSelectedColor(HighlightColor.HIGHLIGHT_GREEN);
                closeMenu();
                break;
            }
            case R.id.add_note: {
                closeMenu();
                listener.openNoteEditor();
                break;
            }
            case R.id.remove_highlight: {
                listener.removeSelectedHighlight();
                closeMenu();
                break;
            }
            case R.id.edit_note: {
                closeMenu();
                listener.openNoteEditor();
                break;
            }
        }
    }

    private void updateSelectedColor(HighlightColor position) {
        // Resetting first leaves at most one color marked. For example, choosing blue after yellow
        // restores the plain yellow circle and marks only blue.
        resetColorIcons();
        switch (position) {
            case HIGHLIGHT_YELLOW: {
                btColorYellow.setImageDrawable(circleSelectedYellow);
                break;
            }
            case HIGHLIGHT_BLUE: {
                btColorBlue.setImageDrawable(circleSelectedBlue);
                break;
            }
            case HIGHLIGHT_GREEN: {
                btColorGreen.setImageDrawable(circleSelectedGreen);
                break;
            }
        }
    }

    private void resetColorIcons() {
        btColorYellow.setImageDrawable(circleYellow);
        btColorBlue.setImageDrawable(circleBlue);
        btColorGreen.setImageDrawable(circleGreen);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AppUtils.hideKeyboard();
        // Setting -1 clears the skip check in showAtLocation, so reopening at the previous
        // coordinates shows the menu again.
        lastX = -1;
        lastY = -1;
    }

    /**
     * Asks the listener to reset the selection position, if one was given, before dismissing.
     */
    public void closeMenu() {
        // The constructor stores listener without a check; when it is null, only dismiss runs.
        if (listener != null) {
            listener.resetSelectionPosition();
        }
        dismiss();
    }
}
