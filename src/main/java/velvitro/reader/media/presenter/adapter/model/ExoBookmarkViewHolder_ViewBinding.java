/*
 * Wires an ExoBookmarkViewHolder to its row view: looks up the delete button and three text views
 * by id, stores them into the holder's fields, and routes delete clicks to onClickDelete. unbind
 * reverses this once, clearing the fields and the click listener.
 */
package velvitro.reader.media.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ExoBookmarkViewHolder_ViewBinding implements Unbinder {
    private ExoBookmarkViewHolder target;

    public ExoBookmarkViewHolder_ViewBinding(ExoBookmarkViewHolder target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from the row layout, so a layout missing
        // any of these views fails at holder creation.
        view = Utils.findRequiredView(source, R.id.bookmark_delete, "field 'bookMarkDelete' and method 'onClickDelete'");
        target.bookMarkDelete = Utils.castView(view, R.id.bookmark_delete, "field 'bookMarkDelete'", AppCompatImageButton.class);
        this.deleteView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap calls onClickDelete once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
            }
        });
        target.bookmarkTitle = Utils.findRequiredViewAsType(source, R.id.bookmark_title, "field 'bookmarkTitle'", androidx.appcompat.widget.AppCompatTextView.class);
        target.bookmarkPosition = Utils.findRequiredViewAsType(source, R.id.bookmark_position, "field 'bookmarkPosition'", androidx.appcompat.widget.AppCompatTextView.class);
        target.bookmarkChapter = Utils.findRequiredViewAsType(source, R.id.bookmark_chapter, "field 'bookmarkChapter'", androidx.appcompat.widget.AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ExoBookmarkViewHolder target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookMarkDelete = null;
        target.bookmarkTitle = null;
        target.bookmarkPosition = null;
        target.bookmarkChapter = null;

        // deleteView is kept only so this listener can be detached here.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }

    private View deleteView;
}
