/*
 * Fills SearchTextView's annotated fields from its inflated view tree and wires the microphone
 * click, for the ButterKnife.bind(this, child) call in SearchTextView.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchTextView_ViewBinding implements Unbinder {
    private SearchTextView target;

    private View viewSearchMic;

    public SearchTextView_ViewBinding(SearchTextView target, View source) {
        this.target = target;

        target.searchSuggestText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchSuggestText'", AppCompatEditText.class);
        // The view is required, and the description string is used in the failure message if the
        // id is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.search_mic, "field 'searchMic' and method 'onClick'");
        target.searchMic = Utils.castView(view, R.id.search_mic, "field 'searchMic'", AppCompatImageView.class);
        viewSearchMic = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        Context context = source.getContext();
        // The drawable is loaded from the source view's context. It is ready before
        // SearchTextView's init attaches its text listener.
        target.icClose = ContextCompat.getDrawable(context, R.drawable.ic_close);
    }

    @Override
    public void unbind() {
    }
}
