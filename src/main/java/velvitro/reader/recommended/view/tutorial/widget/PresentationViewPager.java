/*
 * A ViewPager whose page animations can run at a fixed duration. setDurationScroll puts a
 * DurationScroller into the pager's private scroller field, and that scroller replaces whatever
 * duration each startScroll asks for.
 */
package velvitro.reader.recommended.view.tutorial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class PresentationViewPager extends ViewPager {
    public PresentationViewPager(Context context) {
        super(context);
    }

    public PresentationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Swaps ViewPager's private scroller for one with a fixed scroll duration
    public void setDurationScroll(int duration) {
        try {
            // The reflection depends on this field name. If the lookup or the set fails, the stack
            // trace is printed and the pager keeps its default scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(getContext(), duration));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public class DurationScroller extends Scroller {
        /**
         * The initial 1 is always replaced by the constructor's value.
         */
        private int duration = 1;

        public DurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        // Ignores the requested duration and always uses the configured one
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
