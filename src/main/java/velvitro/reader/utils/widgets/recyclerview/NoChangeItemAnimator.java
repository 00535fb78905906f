/*
 * A DefaultItemAnimator with change animations turned off; add, remove and move animations still
 * run.
 */
package velvitro.reader.utils.widgets.recyclerview;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class NoChangeItemAnimator extends DefaultItemAnimator {

    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
