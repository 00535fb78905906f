/*
 * Splits taps into single and double clicks. A tap under 300 ms after the last recorded tap calls
 * onDoubleClick, and any other tap calls onSingleClick, so a double tap fires single, then double.
 * The first tap is always single.
 */
package velvitro.reader.utils.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < 300) {
            onDoubleClick(v);
            lastClickTime = 0; // ensure 3 clicks don't fire 2 doubles
            return;
        } else {
            onSingleClick(v);
        }

        lastClickTime = currentTime;
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
