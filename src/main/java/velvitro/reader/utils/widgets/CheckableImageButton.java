/*
 * An image button with a checked state. setChecked and toggle set a flag that adds state_checked
 * to the drawable state, so state-list drawables can show it. An accessibility delegate reports
 * the button as checkable and gives its current state. Only a real change of the flag refreshes
 * the drawables and sends an accessibility event.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import es.velvitro.nswales.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        // Uses the imageButtonStyle theme attribute as the default style, so buttons built from
        // XML get the theme's image button look.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    /**
     * Starts false and is read by onCreateDrawableState and by the accessibility delegate.
     */
    private boolean checked;

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Puts the checked flag on every accessibility event this view sends.
                event.setChecked(isChecked());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(isChecked());
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        if(this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // Tells accessibility services that the content changed, so they read the checked
            // state again.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (checked) {
            // Asks for extra room for the checked state, so mergeDrawableStates has space to
            // append it.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
            return mergeDrawableStates(drawableState, CHECKED_STATE_SET);

        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }
}
