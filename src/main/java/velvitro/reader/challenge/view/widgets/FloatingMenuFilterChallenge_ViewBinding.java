/*
 * Connects FloatingMenuFilterChallenge's fields and label click handlers to views in an inflated
 * layout, and undoes this on unbind. The constructor looks up each required id under source and
 * stores the typed view in the target's field. For the two labels it also installs a click
 * listener that calls the matching toggle method. unbind clears those fields and listeners and
 * works only once per binding.
 */
package velvitro.reader.challenge.view.widgets;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FloatingMenuFilterChallenge_ViewBinding implements Unbinder {
    private FloatingMenuFilterChallenge target;

    /**
     * Kept so unbind can detach the click listeners installed here.
     */
    private View viewCheckTextManager;
    private View viewCheckTextOwn;

    public FloatingMenuFilterChallenge_ViewBinding(FloatingMenuFilterChallenge target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method if the layout lacks this id, so binding
        // needs every listed view to be present.
        view = Utils.findRequiredView(source, R.id.check_text_manager, "field 'checkTextManager' and method 'checkManager'");
        target.checkTextManager = Utils.castView(view, R.id.check_text_manager, "field 'checkTextManager'", AppCompatTextView.class);
        viewCheckTextManager = view;
        // The debouncing listener ignores a click that comes before the previous one has finished
        // posting, so a fast double tap toggles the box once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkManager(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_text_own, "field 'checkTextOwn' and method 'checkOwn'");
        target.checkTextOwn = Utils.castView(view, R.id.check_text_own, "field 'checkTextOwn'", AppCompatTextView.class);
        viewCheckTextOwn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkOwn(clicked);
            }
        });

        target.checkManager = Utils.findRequiredViewAsType(source, R.id.check_manager, "field 'checkManager'", CheckBox.class);
        target.checkOwn = Utils.findRequiredViewAsType(source, R.id.check_own, "field 'checkOwn'", CheckBox.class);
    }

    @Override
    public void unbind() {
        FloatingMenuFilterChallenge target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkTextManager = null;
        target.checkTextOwn = null;

        target.checkManager = null;
        target.checkOwn = null;

        viewCheckTextManager.setOnClickListener(null);
        viewCheckTextManager = null;
        viewCheckTextOwn.setOnClickListener(null);
        viewCheckTextOwn = null;
    }
}
