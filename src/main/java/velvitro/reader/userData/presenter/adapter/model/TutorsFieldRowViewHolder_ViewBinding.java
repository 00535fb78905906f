/*
 * Connects a TutorsFieldRowViewHolder to its row view. It finds each required child by id, casts
 * it and assigns it to the holder's fields. It routes clicks on both icons to the holder's onClick
 * through a debouncing listener, and it loads the title string from resources. The constructor
 * must run before the holder is used. unbind reverses everything and may be called only once.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

public class TutorsFieldRowViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private TutorsFieldRowViewHolder target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * holder's own fields are cleared.
     */
    private View addTutorView;
    private View removeTutorView;

    public TutorsFieldRowViewHolder_ViewBinding(TutorsFieldRowViewHolder target, View view) {
        this.target = target;

        // A required lookup throws if the layout lacks the id or the view has a different type,
        // and its message names the field it was meant for.
        target.tutorTitle = Utils.findRequiredViewAsType(view, R.id.tutorTitle, "field 'tutorTitle'", TextInputLayout.class);
        target.tutorEmail = Utils.findRequiredViewAsType(view, R.id.tutorEmail, "field 'tutorEmail'", AppCompatEditText.class);
        View view1 = Utils.findRequiredView(view, R.id.addTutor, "field 'addTutor' and method 'onClick'");
        target.addTutor = Utils.castView(view1, R.id.addTutor, "field 'addTutor'", AppCompatImageView.class);
        addTutorView = view1;
        // The debouncing listener drops repeated clicks that arrive before it re-enables, so a
        // quick double tap on add does not insert two rows.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.removeTutor, "field 'removeTutor' and method 'onClick'");
        target.removeTutor = Utils.castView(view2, R.id.removeTutor, "field 'removeTutor'", AppCompatImageView.class);
        removeTutorView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        Context context = view.getContext();
        // The title is resolved from the row's context at bind time, so setTitleHint gives the
        // right text only after this constructor has run.
        target.title = context.getResources().getString(R.string.TUTORS_EMAIL);
    }

    @Override
    public void unbind() {
        TutorsFieldRowViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tutorTitle = null;
        target.tutorEmail = null;
        target.addTutor = null;
        target.removeTutor = null;

        // Clearing the listeners stops the row views from keeping references to the old holder.
        addTutorView.setOnClickListener(null);
        addTutorView = null;
        removeTutorView.setOnClickListener(null);
        removeTutorView = null;
    }
}
