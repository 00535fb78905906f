/*
 * Connects RecommendedTutorialView to its inflated children. Each required view is looked up by id
 * and cast to the field's type, and a missing one throws an exception that names the field. The
 * close, next and exit views also get click listeners that call onClick. Their references are kept
 * here so that unbind can detach those listeners and null the fields.
 */
package velvitro.reader.recommended.view.tutorial;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import velvitro.reader.recommended.view.tutorial.widget.PresentationViewPager;

public class RecommendedTutorialView_ViewBinding implements Unbinder {

    private RecommendedTutorialView target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View icCloseView;
    private View icNextView;
    private View txExitView;

    public RecommendedTutorialView_ViewBinding(RecommendedTutorialView target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.tutorial_pager, "field 'pager'", PresentationViewPager.class);

        View icCloseView = Utils.findRequiredView(source, R.id.ic_close, "field 'icClose' and method 'onClick'");
        target.icClose = Utils.castView(icCloseView, R.id.ic_close,"field 'icClose'", AppCompatImageView.class);
        this.icCloseView = icCloseView;
        // The debouncing listener drops further clicks until a re-enable step posted after the
        // first click has run. A double tap within that window therefore calls onClick once.
        icCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               // This captures the constructor's target parameter, which is unaffected when unbind
               // clears the field. Only removing the listener stops these calls.
               target.onClick(clicked);
            }
        });

        target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);

        View icNextView = Utils.findRequiredView(source, R.id.ic_next, "field 'icNext' and method 'onClick'");
        target.icNext = Utils.castView(icNextView, R.id.ic_next,"field 'icNext'", AppCompatImageView.class);
        this.icNextView = icNextView;
        icNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View txExitView = Utils.findRequiredView(source, R.id.text_exit, "field 'txExit' and method 'onClick'");
        target.txExit = Utils.castView(txExitView, R.id.text_exit,"field 'txExit'", TextView.class);
        this.txExitView = txExitView;
        txExitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendedTutorialView target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.icClose = null;
        target.tabDots = null;
        target.icNext = null;
        target.txExit = null;

        icCloseView.setOnClickListener(null);
        icCloseView = null;
        icNextView.setOnClickListener(null);
        icNextView = null;
        txExitView.setOnClickListener(null);
        txExitView = null;
    }
}
